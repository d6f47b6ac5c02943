/*
 * Shows a list of suggested kaomoji in a RecyclerView backed by SuggestIDVerifyItemListAdapter,
 * with a floating button for adding a new one. onCreateView wires everything in order: it binds
 * the views, attaches the adapter, and adds a scroll listener that toggles the gap shadow and asks
 * the adapter for another page. It then sets the button handler and only after that calls
 * adapter.init(). The button checks AuthStateManager at click time and either shows a login
 * snackbar or opens AddSuggestKaomojiFragment.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Listener.RecyclerViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.Utility.SnackbarUtil
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * A simple [Fragment] subclass.
 * Use the [SuggestKaomojiFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SuggestKaomojiFragment : Fragment() {
    /**
     * Nullable because it is looked up on the host activity rather than in this fragment's own
     * layout; it is read with !! only when the login snackbar is shown.
     */
    private var mCoorView: CoordinatorLayout? = null
    private lateinit var mView: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFab: ExtendedFloatingActionButton
    private lateinit var gap: AnimatedShadow
    /**
     * Created in onCreateView, so using it before the view exists would fail on the uninitialised
     * lateinit.
     */
    private lateinit var adapter: SuggestIDVerifyItemListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.v6_fragment_suggest_kaomoji, container, false)
        mRecyclerView = mView.findViewById(R.id.rv_kaomojiList)
        mFab = mView.findViewById(R.id.fab_add)
        gap = mView.findViewById(R.id.gap)
        adapter = SuggestIDVerifyItemListAdapter(mView.context)

        mRecyclerView.layoutManager = LinearLayoutManager(mView.context)
        mRecyclerView.adapter = adapter

        // The snackbar target lives in the activity, so this lookup depends on the fragment being
        // hosted by an activity whose layout has main_coorView.
        mCoorView = activity?.findViewById(R.id.main_coorView)

        val listener = RecyclerViewLoadMoreListener()
        // The shadow is hidden when the list reports it is back at the top and shown again once it
        // scrolls down from there; reaching the end asks the adapter for its next page.
        listener.setOnLoadMoreListener(object : RecyclerViewLoadMoreListener.OnLoadMoreListener {
            override fun onScrollToTop() {
                gap.hide()
            }

            override fun onTopScrollDown() {
                gap.show()
            }

            override fun onLoadMore() {
                // load next page
                adapter.addPage()
            }

        })

        mRecyclerView.addOnScrollListener(listener)

        mFab.setOnClickListener {
            // Login is checked on every tap rather than cached, so signing in while this screen is
            // open takes effect on the next click.
            if (!AuthStateManager.getInstance(mView.context).current.isLogin) {
                SnackbarUtil.makeAnchorSnackbar(
                    mCoorView!!,
                    mView.context.getString(R.string.message_loginToContinue),
                    R.id.bottom_sheet,
                    BaseTransientBottomBar.LENGTH_SHORT
                );
            } else {
                val addSuggestKaomojiFragment: AddSuggestKaomojiFragment =
                    AddSuggestKaomojiFragment.newInstance()
                // The dialog is shown through parentFragmentManager, the manager that holds this
                // fragment.
                addSuggestKaomojiFragment.show(parentFragmentManager, AddSuggestKaomojiFragment.TAG)
            }
        }

        // Called last, after the adapter is attached and the scroll listener is registered.
        adapter.init()

        return mView
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment SuggestKaomojiFragment.
         */
        @JvmStatic
        fun newInstance() =
            SuggestKaomojiFragment().apply {
                // An empty Bundle is set, so arguments is non-null even though it carries no
                // values.
                arguments = Bundle()
            }
    }
}
