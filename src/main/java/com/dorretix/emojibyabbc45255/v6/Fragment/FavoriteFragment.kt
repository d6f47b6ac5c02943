/*
 * Hosts the user's favourite kaomoji list, which FavoriteListRecyclerviewPageAdapter loads page by
 * page in non-keyboard mode. The surrounding NestedScrollView drives the paging. Its
 * NestScrollViewLoadMoreListener asks the adapter for another page on each load-more callback and
 * shows or hides the gap shadow near the top. The adapter reports back through
 * ListReceiveListener. When it signals that no more data exists, the scroll listener is marked as
 * scrolled to the end.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.ListReceiveListener
import com.dorretix.emojibyabbc45255.v6.Listener.NestScrollViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow

class FavoriteFragment : Fragment() {
    private lateinit var mView:View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var gap: AnimatedShadow
    private lateinit var nestScrollViewLoadMoreListener: NestScrollViewLoadMoreListener
    private lateinit var adapter: FavoriteListRecyclerviewPageAdapter
    private lateinit var mNestedScrollView:NestedScrollView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.v6_fragment_favorite, container, false)
        mRecyclerView = mView.findViewById(R.id.rv_kaomojiList)
        gap = mView.findViewById(R.id.gap)
        // false selects the full card layout rather than the keyboard card layout.
        adapter = FavoriteListRecyclerviewPageAdapter(mView.context, false)
        mRecyclerView.layoutManager = LinearLayoutManager(mView.context)
        mRecyclerView.adapter = adapter
        // init() calls refresh with an empty Kaomoji, so this runs before the receive and scroll
        // listeners below are attached.
        adapter.init()
        mNestedScrollView = mView.findViewById(R.id.nestScrollView_main)
        // This must be assigned before the receive listener can fire, because onNoMoreData writes
        // to it and reading an unassigned lateinit field throws.
        nestScrollViewLoadMoreListener = NestScrollViewLoadMoreListener()
        adapter.setOnReceiveDataListener(object : ListReceiveListener {
            override fun onSuccess() {
            }

            override fun onNoMoreData() {
                nestScrollViewLoadMoreListener.scrolledToEnd = true
            }

            override fun onFailure() {

            }
        })

        nestScrollViewLoadMoreListener.setOnLoadMoreListener(object : NestScrollViewLoadMoreListener.OnLoadMoreListener {
            override fun onLoadMore() {
                // Each load-more event asks the adapter for one further page.
                adapter.addPage()
            }

            override fun onTopScrollDown() {
                // The gap shadow appears once the content is scrolled down from the top and hides
                // again when it returns to the top.
                gap.show()
            }
            override fun onScrollToTop() {
                gap.hide()
            }
        })
        // Scroll positions come from the NestedScrollView, not from the RecyclerView inside it.
        mNestedScrollView.setOnScrollChangeListener(nestScrollViewLoadMoreListener)
        return mView
    }

    companion object {
        @JvmStatic
        fun newInstance(): FavoriteFragment {
            return FavoriteFragment()
        }
    }
}
