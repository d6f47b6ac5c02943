/*
 * Binds one tag's page: a vertical list of that tag's kaomoji backed by its own KaoAdapter, with
 * infinite scroll and pull to refresh. Each bind builds a new adapter, wires scroll and refresh to
 * it and starts the first load.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Listener.RecyclerViewLoadMoreListener

class KaomojiKeyboardListViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private var kaomoji_recyclerview: RecyclerView = itemView.findViewById(R.id.kaomoji_recyclerview)
    private var swipe_refresh: SwipeRefreshLayout = itemView.findViewById(R.id.swipe_refresh)
    fun bind(mContext: Context, tag: Tag) {
        // A fresh adapter on each bind keeps one tag's items out of another tag's list when the
        // holder is reused.
        val adapter = KaoAdapter(mContext, tag.id)
        kaomoji_recyclerview.layoutManager = LinearLayoutManager(mContext)
        kaomoji_recyclerview.adapter = adapter
        val listener =
            RecyclerViewLoadMoreListener()
        listener.setOnLoadMoreListener(object :
            RecyclerViewLoadMoreListener.OnLoadMoreListener {
            // Reaching the end asks the adapter for its next page; the two top-scroll callbacks do
            // nothing.
            override fun onLoadMore() = adapter.addPage()
            override fun onTopScrollDown() {}
            override fun onScrollToTop() {}
        })
        // The listener of the holder's last tag goes, so only this adapter is paged.
        kaomoji_recyclerview.clearOnScrollListeners()
        kaomoji_recyclerview.addOnScrollListener(listener)
        swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // The spinner is hidden at once, since init only starts an asynchronous load.
            override fun onRefresh() {
                adapter.init(tag.id)
                swipe_refresh.isRefreshing = false
            }
        })
        // Starts loading the first page.
        adapter.init(tag.id)
    }
}
