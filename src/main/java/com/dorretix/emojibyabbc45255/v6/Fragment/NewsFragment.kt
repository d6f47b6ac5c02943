/*
 * Shows a scrolling news list and links scrolling to a shadow view at the top of the screen.
 * onCreateView inflates the layout, fills the four lateinit fields and attaches a
 * NewsRecyclerViewAdapter to a vertical LinearLayoutManager. It then asks the adapter for its
 * first content. A RecyclerViewLoadMoreListener hides the shadow at the top, shows it once the
 * user scrolls down, and asks the adapter for another page near the end.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Article
import com.dorretix.emojibyabbc45255.v6.Listener.RecyclerViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [NewsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class NewsFragment : Fragment() {
    /**
     * These four fields are set only in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView : View
    private lateinit var mRecyclerView : RecyclerView
    private lateinit var adapter : NewsRecyclerViewAdapter
    private lateinit var gap : AnimatedShadow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.v6_fragment_news, container, false)
        mRecyclerView = mView.findViewById<RecyclerView>(R.id.rv_news)
        // The list uses NewsRecyclerViewAdapter, not NewArticleListAdapter.
        adapter = NewsRecyclerViewAdapter(requireContext())

        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
        // The first load passes refresh a freshly built default Article.
        adapter.refresh(Article())
        gap = mView.findViewById(R.id.gap)
        // The listener must be attached to the RecyclerView below, or none of these callbacks run.
        val loadMoreListener = RecyclerViewLoadMoreListener()
        loadMoreListener.setOnLoadMoreListener(object : RecyclerViewLoadMoreListener.OnLoadMoreListener {
            override fun onScrollToTop() {
                gap.hide()
            }

            override fun onTopScrollDown() {
                gap.show()
            }

            // Each load-more event asks the adapter for one more page.
            override fun onLoadMore() {
                adapter.addPage()
            }
        })
        mRecyclerView.addOnScrollListener(loadMoreListener)

        return mView
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment NewsFragment.
         */
        @JvmStatic
        fun newInstance() =
            NewsFragment().apply {
                // An empty Bundle is set, so arguments is not null for instances built this way.
                arguments = Bundle()
            }
    }
}
