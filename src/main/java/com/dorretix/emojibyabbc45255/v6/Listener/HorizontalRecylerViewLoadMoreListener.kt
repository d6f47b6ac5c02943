/*
 * Turns horizontal RecyclerView scroll events into callbacks on one registered OnLoadMoreListener:
 * a load-more request near the right end, and single notices when the scroll direction flips
 * between back (dx <= 0) and forward. The listener must be set before the first scroll event,
 * because the lateinit field is read on every event.
 */
package com.dorretix.emojibyabbc45255.v6.Listener

import androidx.recyclerview.widget.RecyclerView

open class HorizontalRecylerViewLoadMoreListener : RecyclerView.OnScrollListener() {

    private lateinit var mOnLoadMoreListener: OnLoadMoreListener

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }

    private var isOnTop = true
    /**
     * Only read here; the owner sets it to true to stop further onLoadMore calls.
     */
    var isScrolledToEnd = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The scrolled offset and the whole content's width, which need no attached child.
        val totalWidth = recyclerView.computeHorizontalScrollOffset() + 50
        val contentWidth = recyclerView.computeHorizontalScrollRange()
        // isOnTop starts true, so the first forward scroll fires onTopScrollDown, and each later
        // flip fires its callback just once.
        val ifScrollTop = dx <= 0
        // Request more items within 50px of the end, unless the end was already reached
        if (totalWidth >= contentWidth - recyclerView.width && !isScrolledToEnd) {
            mOnLoadMoreListener.onLoadMore()
        }
        if (ifScrollTop) {
            if (!isOnTop) {
                isOnTop = true
                mOnLoadMoreListener.onScrollToTop()
            }
        } else {
            if (isOnTop) {
                mOnLoadMoreListener.onTopScrollDown()
                isOnTop = false
            }
        }
    }

    interface OnLoadMoreListener {
        fun onLoadMore()

        fun onTopScrollDown()

        fun onScrollToTop()
    }
}
