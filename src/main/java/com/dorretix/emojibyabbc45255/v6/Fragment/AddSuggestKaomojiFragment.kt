/*
 * A bottom sheet for suggesting a new kaomoji: the user types the text, picks tags from four
 * categories, and submits. onCreateView binds the views and starts four asynchronous tag-list
 * requests. Each response turns server tags into checkable chips labelled with localized names,
 * then adds them to that category's list and chip group. Toggling a chip adds or removes its id in
 * a shared selection set. The commit button sends those ids as strings, along with the typed text
 * and a bearer token, and shows the result in a toast.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.I18nTagManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetTagList
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostAddNewSuggestKaomoji
import com.dorretix.emojibyabbc45255.v6.Utility.getColorFromAttr
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddSuggestKaomojiFragment : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "param1"

        @JvmStatic
        fun newInstance(): AddSuggestKaomojiFragment {
            // An empty Bundle is attached so that `arguments` is non-null, even though no keys are
            // read from it.
            return AddSuggestKaomojiFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    /**
     * The theme comes from user settings on every call, so this needs the fragment to be attached
     * to a context.
     */
    override fun getTheme(): Int {
        return SettingManager(requireContext()).getBottomTheme()
    }

    /**
     * The network callbacks use mView for their context, so it must be inflated before any
     * callback runs.
     */
    lateinit var mView : View
    private lateinit var fab_commit: ExtendedFloatingActionButton
    private lateinit var textInputEditText_text: TextInputEditText

    lateinit var chipGroup1: ChipGroup
    lateinit var chipGroup2: ChipGroup
    lateinit var chipGroup3: ChipGroup
    lateinit var chipGroup4: ChipGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(
            R.layout.v6_bottom_sheet_dialog_add_suggest_kaomoji,
            container,
            false
        )
        chipGroup1 = mView.findViewById(R.id.chipGroup_mood)
        chipGroup2 = mView.findViewById(R.id.chipGroup_action)
        chipGroup3 = mView.findViewById(R.id.chipGroup_animal)
        chipGroup4 = mView.findViewById(R.id.chipGroup_misc)
        textInputEditText_text = mView.findViewById(R.id.textInputEditText_text)

        fab_commit = mView.findViewById(R.id.fab_commit)
        // These calls must come after the chip groups are bound, because their callbacks add chips
        // to them. Responses can arrive in any order, and each one fills only its own group.
        setTagList(1)
        setTagList(2)
        setTagList(3)
        setTagList(4)

        fab_commit.setOnClickListener {
            commit()
        }

        return mView
    }

    private fun commit() {
        // The text is read when the button is tapped. An empty field is still sent; nothing checks
        // it first.
        val emoticon = textInputEditText_text.text.toString()
        val tagList = arrayListOf<String>()
        // Chip ids equal tag ids, so the selected ids are sent directly as decimal strings, in the
        // order they were first selected.
        selecteedTagList.forEach { tagList.add(it.toString()) }
        RetrofitHelper.newInstance().service().addSuggestKaomoji(
            tagList,
            emoticon,
            "Bearer ${AuthStateManager.getInstance(mView.context).current.accessToken}"
        ).enqueue(
            object : Callback<PostAddNewSuggestKaomoji> {
                override fun onResponse(
                    call: Call<PostAddNewSuggestKaomoji>,
                    response: Response<PostAddNewSuggestKaomoji>
                ) {
                    // Any non-2xx status shows "Failed", the same toast shown when the request
                    // itself fails in onFailure.
                    if (response.isSuccessful) Toast.makeText(mView.context, "OK", Toast.LENGTH_SHORT).show()
                    else Toast.makeText(mView.context, "Failed", Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(call: Call<PostAddNewSuggestKaomoji>, t: Throwable) {
                    Toast.makeText(mView.context, "Failed", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
    /**
     * Each list collects the Tag objects for one category in the order they arrive. A second
     * setTagList call for the same category would append duplicates.
     */
    var tagList1: MutableList<Tag> = mutableListOf()
    var tagList2: MutableList<Tag> = mutableListOf()
    var tagList3: MutableList<Tag> = mutableListOf()
    var tagList4: MutableList<Tag> = mutableListOf()

    /**
     * A set, so an id can be selected at most once. Chip listeners add to it and commit reads from
     * it.
     */
    var selecteedTagList: MutableSet<Int> = mutableSetOf()

    /**
     * tagId 1 to 4 selects the mood, action, animal or misc endpoint. Any other value fetches mood
     * tags, but the when blocks below have no branch for it, so those tags go into no list or
     * group.
     */
    private fun setTagList(tagId: Int) {
        val callback = object : Callback<GetTagList> {
            override fun onResponse(
                call: Call<GetTagList>,
                response: Response<GetTagList>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    response.body()!!.data.forEach {
                        // Localized name of the first i18n tag whose id matches
                        var tagName = ""
                        // For each server tag, the localized list for its category is scanned for
                        // a matching id. For example, tag id 7 in category 1 takes its name from
                        // the first entry in category 1 whose id parses to 7. If nothing matches,
                        // the name stays empty and the chip shows no text.
                        for (i18nTag in I18nTagManager.getInstance(
                            mView.context,
                            SettingManager(mView.context).localeI18nTagFile
                        ).getTagList(it.category.toInt()).data) {
                            if (it.id == i18nTag.id.toInt()) {
                                tagName = i18nTag.name
                                break
                            }
                        }
                        val mTag = Tag(
                            it.id,
                            tagName,
                            it.category.toInt(),
                            it.createdAt?.toString() ?: "",
                            it.updatedAt?.toString() ?: ""
                        )
                        when (tagId) {
                            1 -> tagList1.add(mTag)
                            2 -> tagList2.add(mTag)
                            3 -> tagList3.add(mTag)
                            4 -> tagList4.add(mTag)
                        }
                        val mChip = Chip(mView.context)
                        // The chip id is set to the tag id, which lets the selection set and
                        // commit work with tag ids directly.
                        mChip.id = mTag.id
                        mChip.isCheckable = true
                        mChip.checkedIcon = null
                        // ColorStateList uses the first state that matches. Checked chips
                        // therefore get colorPrimary and the selected text color, and unchecked
                        // chips get the app's chip colors.
                        val states = arrayOf(
                            intArrayOf(
                                android.R.attr.state_checked
                            ), intArrayOf(
                                -android.R.attr.state_checked
                            )
                        )

                        val colors_background = intArrayOf(
                            mView.context.getColorFromAttr(R.attr.colorPrimary),
                            mView.context.getColorFromAttr(R.attr.appChipBackgroundColor)
                        )

                        val colors_text = intArrayOf(
                            mView.context.getColorFromAttr(R.attr.appChipSelectedTextColor),
                            mView.context.getColorFromAttr(R.attr.appChipTextColor)
                        )

                        val csl_background = ColorStateList(states, colors_background)
                        val csl_text = ColorStateList(states, colors_text)

                        mChip.chipBackgroundColor = csl_background
                        mChip.setTextColor(csl_text)

                        mChip.text = mTag.name
                        // This toggles on set membership instead of reading the checked flag. It
                        // stays correct only while every check change goes through this listener.
                        mChip.setOnCheckedChangeListener { _, _ ->
                            if (selecteedTagList.contains(mChip.id)) {
                                selecteedTagList.remove(mChip.id)
                            } else {
                                selecteedTagList.add(mChip.id)
                            }
                        }
                        when (tagId) {
                            1 -> chipGroup1.addView(mChip)
                            2 -> chipGroup2.addView(mChip)
                            3 -> chipGroup3.addView(mChip)
                            4 -> chipGroup4.addView(mChip)
                        }
                    }
                }
            }

            // Failures are ignored, so that category's group simply stays empty.
            override fun onFailure(call: Call<GetTagList>, t: Throwable) {
            }
        }

        when (tagId) {
            1 -> RetrofitHelper.newInstance().service().getMoodTagList().enqueue(callback)
            2 -> RetrofitHelper.newInstance().service().getActionTagList().enqueue(callback)
            3 -> RetrofitHelper.newInstance().service().getAnimalTagList().enqueue(callback)
            4 -> RetrofitHelper.newInstance().service().getMiscagList().enqueue(callback)
            else -> RetrofitHelper.newInstance().service().getMoodTagList().enqueue(callback)
        }
    }
}
