/*
 * Shows the custom kaomoji kept in the local store as a list, with a bottom sheet for typing new
 * ones and buttons that upload or download the whole list through the server API. onCreateView
 * binds every view and wires the scroll shadow, the download and upload buttons and the main
 * button. onStart then runs on each start: it reloads `list` from AppKaomojiData, builds a fresh
 * adapter, sets the empty-text visibility and rebuilds the sheet. The `list` field and the current
 * adapter are shared state: the add button appends to `list` and notifies the adapter, while a
 * restore replaces both. onCreateView must run before onStart and onResume, since they read the
 * lateinit views it assigns.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.CustomKaomojiViewpagerAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppKaomojiData
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Listener.RecyclerViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetCustomKaomojiList
import com.dorretix.emojibyabbc45255.v6.Utility.SnackbarUtil
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow
import com.dorretix.emojibyabbc45255.v6.View.UserLockBottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomFavoriteFragment : Fragment() {
    /**
     * Passed to each new FavoriteRecyclerViewAdapter. It is replaced on every start and after a
     * restore, and the add button appends to it.
     */
    private var list: MutableList<TextKaomoji> = ArrayList()
    private lateinit var adapter: FavoriteRecyclerViewAdapter
    /**
     * Root view inflated in onCreateView. onResume, onStart and the network callbacks take their
     * context from it, so they need onCreateView to have run first.
     */
    lateinit var mView: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Looked up in the host activity's layout, not in this fragment's. Every snackbar call uses it
     * with !!, so the activity must contain main_coorView.
     */
    var mCoorView: CoordinatorLayout? = null
    /**
     * Set from requireActivity() in onCreateView. It is the context for every adapter and for
     * AppKaomojiData.add.
     */
    private lateinit var activity: Activity
    private lateinit var emptyTextView: TextView
    private lateinit var coordinatorLayout: View
    private lateinit var linearLayout: LinearLayout
    /**
     * Filled in onCreateView by casting the sheet's behavior. The cast throws ClassCastException
     * if the layout gives fav_bottom_sheet any other behavior class.
     */
    private lateinit var sheet: UserLockBottomSheetBehavior<*>
    private lateinit var editText: EditText
    private lateinit var btn_add: Button
    /**
     * Unlike the other buttons, this one is bound in initSheet rather than in onCreateView.
     */
    private lateinit var btn_clear: Button
    private lateinit var img_backButton: ImageView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var mainFab: ExtendedFloatingActionButton
    private lateinit var btn_custom_download: Button
    private lateinit var btn_custom_upload: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onResume() {
        super.onResume()
        // The root must hold focus, or the key listener below never receives the back key.
        mView.isFocusableInTouchMode = true
        mView.requestFocus()
        // setOnKeyListener keeps a single listener, so attaching it on every resume replaces the
        // last one. Only the back key's ACTION_UP counts. When the sheet is expanded it is
        // collapsed and the event is consumed. In every other case the listener returns false, so
        // the back press goes on to the activity as usual.
        mView.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == event.keyCode) { // 對返回鍵進行監聽
                if (sheet.state == BottomSheetBehavior.STATE_EXPANDED) {
                    sheet.state = BottomSheetBehavior.STATE_COLLAPSED
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val instance = AppKaomojiData.newInstance()
        // Reloaded on every start, so entries stored while the fragment was stopped appear when it
        // comes back.
        list = instance.getList(requireContext())
        initRecyclerView()
        initEmptyTextView()
        initSheet()

        // With the reversed layout, position 0 sits at the bottom, so this shows the bottom end of
        // the list.
        recyclerView.scrollToPosition(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_favorite, container, false)
        activity = requireActivity()
        mCoorView = activity.findViewById(R.id.main_coorView)
        recyclerView = mView.findViewById(R.id.favorite_recyclerView)
        emptyTextView = mView.findViewById(R.id.favorite_empty_textview)
        coordinatorLayout = mView.findViewById(R.id.favorite_contain_layout)
        linearLayout = mView.findViewById(R.id.fav_peek_content)
        // BottomSheetBehavior.from returns the base type; the cast is needed to reach the
        // subclass.
        sheet = UserLockBottomSheetBehavior.from(mView.findViewById<LinearLayout?>(R.id.fav_bottom_sheet)) as UserLockBottomSheetBehavior<*>
        editText = mView.findViewById(R.id.customkaomoji_editText)
        btn_add = mView.findViewById(R.id.customkaomoji_button)
        img_backButton = mView.findViewById(R.id.fav_bottomsheet_backbutton)
        tabLayout = mView.findViewById(R.id.customkaomoji_tablayout)
        viewPager = mView.findViewById(R.id.customkaomoji_viewpager)
        mainFab = mView.findViewById(R.id.main_fab)
        btn_custom_download = mView.findViewById(R.id.btn_custom_download)
        btn_custom_upload = mView.findViewById(R.id.btn_custom_upload)
        val animationShadow: AnimatedShadow = mView.findViewById(R.id.gap)
        val mLayoutManager = LinearLayoutManager(activity)
        // Item 0 is drawn at the bottom and the last item at the top. For a list [a, b, c], c
        // shows at the top, and a newly added entry appears above it.
        mLayoutManager.reverseLayout = true
        recyclerView.layoutManager = mLayoutManager
        // Hides the shadow view once the list is scrolled to the top and shows it again when
        // scrolling down from there. Load-more is given no action, because the whole list is
        // handed to the adapter at once.
        val listener = RecyclerViewLoadMoreListener()
        listener.setOnLoadMoreListener(object : RecyclerViewLoadMoreListener.OnLoadMoreListener {
            override fun onScrollToTop() {
                animationShadow.hide()
            }

            override fun onLoadMore() {

            }

            override fun onTopScrollDown() {
                animationShadow.show()
            }

        })
        recyclerView.addOnScrollListener(listener)

        // A user who is not logged in only gets a snackbar anchored to bottom_sheet. Otherwise a
        // confirm dialog opens, and only its Yes button calls restoreByApi; No just closes it.
        btn_custom_download.setOnClickListener {
            if (!AuthStateManager.getInstance(mView.context).current.isLogin) {
                SnackbarUtil.makeAnchorSnackbar(mCoorView!!, mView.context.getString(R.string.message_loginToContinue),
                    R.id.bottom_sheet, Snackbar.LENGTH_SHORT)
            } else {
                AlertDialog.Builder(mView.context)
                    .setTitle(getString(R.string.text_download_data_title))
                    .setNegativeButton(getString(R.string.text_no)) { _, _ -> }
                    .setPositiveButton(getString(R.string.text_yes)) { _, _ ->
                        restoreByApi()
                    }.show()
            }
        }

        // Same login check and confirm dialog as the download button, but Yes calls upload.
        btn_custom_upload.setOnClickListener {
            if (!AuthStateManager.getInstance(mView.context).current.isLogin) {
                SnackbarUtil.makeAnchorSnackbar(mCoorView!!, mView.context.getString(R.string.message_loginToContinue),
                    R.id.bottom_sheet, Snackbar.LENGTH_SHORT)
            } else {
                AlertDialog.Builder(mView.context)
                    .setTitle(getString(R.string.text_upload_data_title))
                    .setNegativeButton(getString(R.string.text_no)) { _, _ -> }
                    .setPositiveButton(getString(R.string.text_yes)) { _, _ ->
                        upload()
                    }.show()
            }
        }

        // Makes the main button visible every time the view is created.
        mainFab.show()
        mainFab.setOnClickListener {
            sheet.state = BottomSheetBehavior.STATE_EXPANDED
            if (sheet.state == BottomSheetBehavior.STATE_EXPANDED) {
                mainFab.show()
                sheet.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                mainFab.hide()
                sheet.state = BottomSheetBehavior.STATE_EXPANDED
            }

        }
        return mView
    }

    /**
     * Reads the list back from the store rather than using the `list` field, so the upload sends
     * exactly what is stored. The whole list goes as one JSON string, with the access token in the
     * form "Bearer <token>". Only the HTTP status decides which snackbar appears, since the
     * response body is never read.
     */
    private fun upload(){
        val instance = AppKaomojiData.newInstance()
        val context = requireContext()
        val list:List<TextKaomoji> = instance.getList(context)
        // Gson turns the list into a JSON array string; an empty store gives "[]".
        val json = Gson().toJson(list)
        val apiService = RetrofitHelper.newInstance().service()
        // enqueue runs the call asynchronously, and the result arrives in one of the two callbacks
        // below.
        apiService.uploadCustomKaomojiList(json,
            "Bearer " + AuthStateManager.getInstance(mView.context).current.accessToken)
            .enqueue(object:Callback<Any>{
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    if (response.isSuccessful) {
                        SnackbarUtil.makeAnchorSnackbar(mCoorView!!,
                            mView.context.getString(R.string.text_upload_completed), R.id.bottom_sheet,Snackbar.LENGTH_SHORT)
                    } else {
                        SnackbarUtil.makeAnchorSnackbar(mCoorView!!, mView.context.getString(R.string.message_error),
                            R.id.bottom_sheet, Snackbar.LENGTH_SHORT)
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    SnackbarUtil.makeAnchorSnackbar(mCoorView!!, mView.context.getString(R.string.message_error),
                        R.id.bottom_sheet, Snackbar.LENGTH_SHORT)
                }

            })
    }

    /**
     * Fetches the server's copy of the list with the bearer token and, on a successful response
     * with a body, overwrites the local store with it. A failed status or a network failure only
     * shows the error snackbar and leaves local data as it was.
     */
    private fun restoreByApi() {
        val apiService = RetrofitHelper.newInstance().service()
        apiService.getCustomKaomojiList("Bearer " + AuthStateManager.getInstance(mView.context).current.accessToken)
            .enqueue(object : Callback<GetCustomKaomojiList> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<GetCustomKaomojiList>,
                    response: Response<GetCustomKaomojiList>
                ) {
                    if (response.isSuccessful) {
                        // A successful response with a null body changes nothing and shows no
                        // snackbar.
                        val body = response.body()
                        if (body != null) {
                            // The local list is replaced only once the server's list has come.
                            // Each server item is written to the store one at a time. The
                            // displayed list is then read back from the store rather than built
                            // from the response body.
                            AppKaomojiData.newInstance().deleteAll(mView.context)
                            for (item in body.data) {
                                // Maps each server item's id, text, createdAt and updatedAt, in
                                // that order, into the local model.
                                val textKaomoji = TextKaomoji(item.id, item.text, item.createdAt, item.updatedAt)
                                AppKaomojiData.newInstance().addByObject(textKaomoji,mView.context)
                            }
                            val data = AppKaomojiData.newInstance()
                            list = data.getList(mView.context)
                            // A new adapter is set because `list` now refers to a different object
                            // from the one the old adapter was given.
                            adapter = FavoriteRecyclerViewAdapter(activity, list)
                            recyclerView.adapter = adapter
                            SnackbarUtil.makeAnchorSnackbar(mCoorView!!,
                                mView.context.getString(R.string.text_download_completed), R.id.bottom_sheet,Snackbar.LENGTH_SHORT)
                            // Same check as initEmptyTextView, repeated because the list was just
                            // replaced.
                            if (list.size == 0) {
                                emptyTextView.visibility = View.VISIBLE
                            } else {
                                emptyTextView.visibility = View.GONE
                            }
                        }
                    } else {
                        SnackbarUtil.makeAnchorSnackbar(mCoorView!!, mView.context.getString(R.string.message_error),
                            R.id.bottom_sheet, Snackbar.LENGTH_SHORT)
                    }
                }

                override fun onFailure(call: Call<GetCustomKaomojiList>, t: Throwable) {
                    SnackbarUtil.makeAnchorSnackbar(mCoorView!!, mView.context.getString(R.string.message_error),
                        R.id.bottom_sheet, Snackbar.LENGTH_SHORT)
                }

            })
    }

    private fun initRecyclerView() {
        // Rebuilt on each start, since onStart has just replaced `list`.
        adapter = FavoriteRecyclerViewAdapter(activity, list)
        recyclerView.adapter = adapter

    }

    @SuppressLint("SetTextI18n")
    private fun initEmptyTextView() {
        // The placeholder shows only when there are zero entries. For example, 0 entries make it
        // VISIBLE and 1 or more make it GONE.
        if (list.size == 0) {
            emptyTextView.visibility = View.VISIBLE
        } else {
            emptyTextView.visibility = View.GONE
        }
    }

    private fun initSheet() {

        // A peek height of 0 plus the hidden state keeps the sheet fully off screen until
        // something opens it.
        sheet.peekHeight = 0
        sheet.state = BottomSheetBehavior.STATE_HIDDEN
        sheet.isHideable = true
        // initSheet runs on every start: the listeners of the last start go first.
        tabLayout.clearOnTabSelectedListeners()
        viewPager.clearOnPageChangeListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Keeps the pager on the page that matches the tab the user taps.
                viewPager.currentItem = tab!!.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Gets a new adapter on every start, with pages managed by childFragmentManager.
        viewPager.adapter = CustomKaomojiViewpagerAdapter(mView.context, childFragmentManager)
        viewPager.isSaveEnabled = false
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                viewPager.requestFocus()
            }

            override fun onPageSelected(position: Int) {
                (tabLayout.getTabAt(position))!!.select()
                viewPager.requestFocus()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // Builds the tabs from the pager adapter and adds its own listeners. Those listeners are
        // removed as well by the clear calls at the top of the next start.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.requestFocus()
        // This setter holds a single callback, so repeated starts replace it rather than stacking
        // more. Once the sheet is fully expanded, focus moves to the input field.
        sheet.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        editText.requestFocus()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        // Acts as a toggle. An expanded sheet is hidden and the main button shown again; in any
        // other state the sheet is expanded.
        img_backButton.setOnClickListener {
            if (sheet.state == BottomSheetBehavior.STATE_EXPANDED) {
                sheet.state = BottomSheetBehavior.STATE_HIDDEN
                mainFab.show()
            } else {
                sheet.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        btn_clear = mView.findViewById(R.id.customkaomoji_clear_button)
        btn_clear.setOnClickListener {
            editText.setText("")
        }
        // Collapses the sheet, shows the main button, and passes the typed text to the store as it
        // stands. Only a non-null result from add is appended to `list`. After the append,
        // itemCount - 1 is the new last index: with 3 entries, itemCount becomes 4 and position 3
        // is notified. The input is cleared whether or not anything was added.
        btn_add.setOnClickListener {
            mainFab.show()
            sheet.state = BottomSheetBehavior.STATE_COLLAPSED
            val text: String = editText.text.toString()
            AppKaomojiData.newInstance().add(text,activity)?.let { it1 ->
                list.add(it1)
                adapter.notifyItemInserted(adapter.itemCount - 1)
                emptyTextView.visibility = View.GONE
            }
            editText.setText("")
        }
    }
}
