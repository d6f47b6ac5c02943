/*
 * Shows the kaomoji tags of one category as chips and a paged list of items for the checked tag.
 * onCreate reads the category from the arguments, and onCreateView binds the views, picks a
 * starting tagID and builds the adapter before calling setView and then setTagList. setTagList
 * enqueues a Retrofit call, and its callback turns the response into chips with translated names.
 * Checking a chip replaces the adapter, runs setView again and initialises the new adapter. One
 * scroll listener is shared by every adapter: its scrolledToEnd flag is set by the adapter's
 * onNoMoreData and cleared on each tag change.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.view.get
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.ListReceiveListener
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.AppManager
import com.dorretix.emojibyabbc45255.v6.Helper.I18nTagManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.Listener.NestScrollViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetTagList
import com.dorretix.emojibyabbc45255.v6.Utility.getColorFromAttr
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// argument key for the category passed to the fragment
private const val ARG_CATEGORY = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [KaomojiFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class KaomojiFragment : Fragment() {
    /**
     * Stays null when the fragment has no arguments, so both category switches fall through to
     * their defaults.
     */
    private var argCategory: Int? = null
    private lateinit var mView: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mChipGroup: ChipGroup
    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var layout_failed: View
    private lateinit var btn_reload: Button
    private lateinit var gap: AnimatedShadow
    /**
     * Each Tag built from a server response is appended here, and nothing in this class removes
     * one.
     */
    private var tagList: MutableList<Tag> = mutableListOf()
    /**
     * Holds the category's starting tag at first, then the id of the checked chip, which is the
     * tag id.
     */
    var tagID :Int = 1
    /**
     * One instance lives as long as the fragment, so its scrolledToEnd flag carries over between
     * adapters until a chip change resets it.
     */
    private var nestScrollViewLoadMoreListener: NestScrollViewLoadMoreListener =
        NestScrollViewLoadMoreListener()
    /**
     * Must be assigned before setView runs, because setView attaches listeners to it and puts it
     * in the list.
     */
    lateinit var adapter :IDVerifyItemRecyclerViewPageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing, which matches none of the category
            // constants unless one of them is 0.
            argCategory = it.getInt(ARG_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.v6_fragment_kaomoji, container, false)
        mRecyclerView = mView.findViewById(R.id.rv_kaomojiList)
        mChipGroup = mView.findViewById(R.id.chipGroup_tagList)
        mNestedScrollView = mView.findViewById(R.id.nestScrollView_main)
        layout_failed = mView.findViewById(R.id.layout_failed)
        btn_reload = mView.findViewById(R.id.btn_reload)
        gap = mView.findViewById(R.id.gap)
        // Only the four category views change the starting tag; any other value keeps tagID at 1.
        when (argCategory) {
            AppManager.VIEW_MOOD -> tagID = 1

            AppManager.VIEW_ACTION -> tagID = 18

            AppManager.VIEW_ANIMAL -> tagID = 39

            AppManager.VIEW_MISC -> tagID = 46
        }
        // Built here, before the click listener and the first setView, so the lateinit adapter is
        // set before anything uses it.
        adapter = IDVerifyItemRecyclerViewPageAdapter(mView.context, tagID)
        //get the data, set the adapter, and output the result
        btn_reload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The failure layout hides before the retry, and a second failure makes it visible
                // again.
                layout_failed.visibility = View.GONE
                // Attaches the listeners to the current adapter again, then fetches the tags
                // again.
                setView()
                setTagList()
            }
        })

        // setView needs the adapter built above, and setTagList's callback later replaces that
        // adapter once the first chip is checked.
        setView()
        setTagList()

        return mView
    }

    /**
     * Fetches the tag list for the category asynchronously, and the callback builds the chips on
     * the main thread.
     */
    private fun setTagList() {
        val callback = object : Callback<GetTagList> {
            override fun onFailure(call: Call<GetTagList>, t: Throwable) {
                // Any network or conversion error shows the failure layout, whose button retries.
                layout_failed.visibility = View.VISIBLE
            }

            override fun onResponse(
                call: Call<GetTagList>,
                response: Response<GetTagList>
            ) {
                // An unsuccessful or empty response returns quietly: no chips are added and the
                // failure layout stays hidden. So does one that comes after the view is gone.
                if (!response.isSuccessful || response.body() == null || view == null)
                    return

                // Cannot be null here, because the check above returned on a null body.
                val body = response.body()!!
                // Each server tag becomes one Tag and one chip, in the order of the response.
                for(data in body.data) {
                    var name = ""

                    //get the translated name from i18n by id
                    for(i18nTag in I18nTagManager.getInstance(mView.context, SettingManager(mView.context).localeI18nTagFile).getTagList(data.category.toInt()).data){
                        // Matching is by numeric id. For example, with data.id 18 the name comes
                        // from the i18n entry whose id is "18"; with no match the name stays
                        // empty.
                        if(data.id == i18nTag.id.toInt()) {
                            name = i18nTag.name
                            break
                        } else name = ""
                    }
                    // Missing timestamps become empty strings, and the category string is parsed
                    // to an Int.
                    val tag = Tag(
                        data.id,
                        name,
                        data.category.toInt(),
                        data.createdAt?.toString() ?: "",
                        data.updatedAt?.toString() ?: ""
                    )

                    tagList.add(tag)
                    //建浮動標籤
                    val chip = Chip(mView.context)
                    // The chip id is the tag id, so the ChipGroup reports the tag id as the
                    // checked id.
                    chip.id = tag.id
                    chip.isCheckable = true
                    // No check mark is drawn, so only the colours show which chip is checked.
                    chip.checkedIcon = null
                    // ColorStateList takes the first matching state: a checked chip gets the first
                    // colour of each array, and any other chip gets the second.
                    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
                    val colors = intArrayOf(mView.context.getColorFromAttr(R.attr.colorPrimaryDark), mView.context.getColorFromAttr(R.attr.appChipBackgroundColor))
                    val colors2 = intArrayOf(mView.context.getColorFromAttr(R.attr.appChipSelectedTextColor), mView.context.getColorFromAttr(R.attr.appChipTextColor))
                    val colorStateList = ColorStateList(states, colors)
                    val colorStateList2 = ColorStateList(states, colors2)
                    chip.chipBackgroundColor = colorStateList
                    chip.setTextColor(colorStateList2)
                    chip.text = tag.name
                    if (requireView().findViewById<ChipGroup>(R.id.chipGroup_tagList) != null) {
                        requireView().findViewById<ChipGroup>(R.id.chipGroup_tagList).addView(chip)
                    }
                }
                //選標籤切換事件
                if (requireView().findViewById<ChipGroup>(R.id.chipGroup_tagList) != null) {
                    // The listener is registered before the first chip is checked below, so that
                    // check fires it and loads the first tag without a tap.
                    requireView().findViewById<ChipGroup>(R.id.chipGroup_tagList).setOnCheckedChangeListener(
                        object : ChipGroup.OnCheckedChangeListener{
                        override fun onCheckedChanged(group: ChipGroup, i: Int) {
                            // Switching single selection on clears the check, which reports
                            // View.NO_ID here: no tag to load.
                            if (i == View.NO_ID) return
                            // Without this reset, a tag whose predecessor had reached its last
                            // page would never ask for more.
                            nestScrollViewLoadMoreListener.scrolledToEnd = false

                            tagID = i
                            // A fresh adapter per tag keeps pages of the previous tag out of the
                            // list; setView gives it the receive listener and the list.
                            adapter = IDVerifyItemRecyclerViewPageAdapter(mView.context, tagID)
                            setView()
                            // Called only after setView, so the new adapter already has its
                            // receive listener and its list when init runs.
                            adapter.init(tagID)
                        }
                    })
                    //單選
                    requireView().findViewById<ChipGroup>(R.id.chipGroup_tagList).isSingleSelection = true
                    // Tapping the checked chip keeps it checked, so a tag is always chosen.
                    requireView().findViewById<ChipGroup>(R.id.chipGroup_tagList).isSelectionRequired = true
                    //讓初始畫面選到第一個標籤
                    requireView().findViewById<ChipGroup>(R.id.chipGroup_tagList).check(requireView().findViewById<ChipGroup>(R.id.chipGroup_tagList)[0].id)
                }
            }
        }

        // Category chooses the endpoint; null or unknown values use the mood list.
        when (argCategory) {
            AppManager.VIEW_MOOD -> RetrofitHelper.newInstance().service().getMoodTagList().enqueue(callback)

            AppManager.VIEW_ACTION -> RetrofitHelper.newInstance().service().getActionTagList().enqueue(callback)

            AppManager.VIEW_ANIMAL -> RetrofitHelper.newInstance().service().getAnimalTagList().enqueue(callback)

            AppManager.VIEW_MISC -> RetrofitHelper.newInstance().service().getMiscagList().enqueue(callback)

            else -> RetrofitHelper.newInstance().service().getMoodTagList().enqueue(callback)
        }
    }

    /**
     * Runs at creation, on retry and on every tag change; each call rebinds the current adapter
     * and the scroll listener.
     */
    private fun setView() {
        adapter.setOnReceiveDataListener(object : ListReceiveListener {
            override fun onSuccess() {
                //do nothing
            }

            override fun onNoMoreData() {
                // Stays set until another chip is checked.
                nestScrollViewLoadMoreListener.scrolledToEnd = true
            }

            override fun onFailure() {
                //do nothing
            }
        })

        val flexboxLayoutManager = FlexboxLayoutManager(mView.context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        // A single vertical column.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView.layoutManager = staggeredGridLayoutManager
        mRecyclerView.adapter = adapter

        nestScrollViewLoadMoreListener.setOnLoadMoreListener(
            object : NestScrollViewLoadMoreListener.OnLoadMoreListener {
            override fun onScrollToTop() {
                // The shadow is hidden while the scroll view sits at the top and shown once it
                // scrolls down.
                gap.hide()
            }

            override fun onTopScrollDown() {
                gap.show()
            }

            override fun onLoadMore() {
                // The adapter property is read at call time, so new pages always go to the adapter
                // of the checked tag.
                adapter.addPage()
            }
        })
        // The same listener object is set on each call, so repeated calls only replace it with
        // itself.
        mNestedScrollView.setOnScrollChangeListener(nestScrollViewLoadMoreListener)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param category Parameter 1.
         * @return A new instance of fragment KaomojiFragment.
         */
        @JvmStatic
        fun newInstance(category: Int) =
            KaomojiFragment().apply {
                // The category is kept in the fragment's arguments, so onCreate reads it back,
                // even after the fragment is recreated.
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY, category)
                }
            }
    }
}
