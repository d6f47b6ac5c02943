/*
 * Hosts the history list: a RecyclerView inside a NestedScrollView, filled by
 * HistoryListRecyclerviewPageAdapter. onCreateView inflates the layout, attaches the adapter,
 * calls its init, and then registers a NestScrollViewLoadMoreListener on the scroll view. That
 * listener hides the AnimatedShadow gap at the top, shows it once the user scrolls down, and asks
 * the adapter for another page at the bottom.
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
import com.dorretix.emojibyabbc45255.v6.Listener.NestScrollViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow

private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"

class HistoryFragment : Fragment() {
    private lateinit var mView: View//畫面(View)

    /* Data */
    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mRecyclerView:RecyclerView
    private lateinit var gap: AnimatedShadow
    private lateinit var adapter: HistoryListRecyclerviewPageAdapter
    
    /* Listener */
    private var nestScrollViewLoadMoreListener = NestScrollViewLoadMoreListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.v6_fragment_history, container, false)
        mRecyclerView = mView.findViewById(R.id.rv_kaomojiList)
        gap = mView.findViewById(R.id.gap)

        // Each created view gets a new adapter, so a recreated view starts again from init rather
        // than from earlier pages.
        adapter = HistoryListRecyclerviewPageAdapter(mView.context, false)
        mRecyclerView.layoutManager = LinearLayoutManager(mView.context)
        mRecyclerView.adapter = adapter

        // This is called only after the layout manager and adapter are both set on the
        // RecyclerView.
        adapter.init()

        mNestedScrollView = mView.findViewById(R.id.nestScrollView_main)
        nestScrollViewLoadMoreListener.setOnLoadMoreListener(object:NestScrollViewLoadMoreListener.OnLoadMoreListener{
            /**
             * 到最頂端 ! 將 水平線遮蓋
             */
            override fun onScrollToTop() {
                gap.hide();
            }

            /**
             * 往下滑 ! 將 水平線顯示
             */
            override fun onTopScrollDown() {
                gap.show()
            }

            /**
             * 當到底部時候
             */
            override fun onLoadMore() {
                // The RecyclerView sits inside the NestedScrollView, so the scroll view, not the
                // list, reports reaching the end, and each report adds a page.
                adapter.addPage()
            }

        })
        // Registration comes last, once the gap view, the adapter and the callbacks all exist.
        mNestedScrollView.setOnScrollChangeListener(nestScrollViewLoadMoreListener)



        return mView
    }

    companion object {
        @JvmStatic
        fun newInstance() = HistoryFragment().apply {
            // The fragment is created with an empty arguments Bundle; no parameters are passed in.
            arguments = Bundle()
        }
    }
}
