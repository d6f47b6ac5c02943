/*
 * Builds a search screen with a query box above a result list backed by SearchRecyclerViewAdapter.
 * Submitting a non-empty query calls the adapter's init with that text. Further pages come from
 * addPage when the scroll listener calls onLoadMore. The same listener shows or hides a shadow
 * view depending on whether the list is at its top. Tapping the card around the search box focuses
 * it and forces the soft keyboard open.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Listener.RecyclerViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow

/**
 * A simple [Fragment] subclass.
 * Use the [SearchFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SearchFragment : Fragment() {
    /**
     * These views are assigned only in onCreateView, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSearchView: SearchView
    private lateinit var mSearchViewCardVIew: CardView

    /**
     * One listener exists per fragment instance, and it is attached to the RecyclerView each time
     * the view is created.
     */
    private val reLoadMoreListener = RecyclerViewLoadMoreListener()
    private lateinit var adapter: SearchRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.v6_fragment_search, container, false)
        mView = view
        mRecyclerView = view.findViewById(R.id.rv_kaomojiList)
        mSearchView = mView.findViewById(R.id.sv_search)
        mSearchViewCardVIew = mView.findViewById(R.id.cardview_search)
        mRecyclerView.layoutManager = LinearLayoutManager(mView.context)
        adapter = SearchRecyclerViewAdapter(mView.context)
        mRecyclerView.adapter = adapter
        // Keeps the search field expanded instead of collapsed to an icon.
        mSearchView.setIconifiedByDefault(false)


        val noContentLayout = mView.findViewById<View>(R.id.no_content_layout)

        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Every submit hides the no-content layout, even when the text is empty and no search
            // starts. Returning true tells SearchView the submit was handled.
            override fun onQueryTextSubmit(query: String?): Boolean {

                // 當搜尋框送出時會執行的工作
                noContentLayout.visibility = View.INVISIBLE
                if (query!!.isNotEmpty())
                    adapter.init(query)

                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false leaves typing to SearchView's default handling, so results only
                // change on submit.
                return false
            }
        })
        mSearchViewCardVIew.setOnClickListener {

            // Focus is requested before the keyboard is toggled so the forced input goes to the
            // search field. The nullable cast skips the toggle if the service is unavailable.
            mSearchView.requestFocusFromTouch()

            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }


        val gap = mView.findViewById<AnimatedShadow>(R.id.gap)
        reLoadMoreListener.setOnLoadMoreListener(object:RecyclerViewLoadMoreListener.OnLoadMoreListener{
            // The gap shadow is hidden at the list top and shown again once the list scrolls down.
            override fun onScrollToTop() {

                gap.visibility = View.GONE
            }

            override fun onTopScrollDown() {
                gap.visibility = View.VISIBLE
            }

            override fun onLoadMore() {

                // Asks the adapter for the next page of the current query.
                adapter.addPage()
            }

        })
        mRecyclerView.addOnScrollListener(reLoadMoreListener)

        return mView
    }

    companion object {

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        @JvmStatic
        fun newInstance() =
            SearchFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
