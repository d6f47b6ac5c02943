/*
 * Turns vertical RecyclerView scroll events into callbacks on a registered OnLoadMoreListener: a
 * load-more request near the bottom, and single notices when scrolling flips between up (dy <= 0)
 * and down. setOnLoadMoreListener must run before scrolling starts, since the lateinit field is
 * read on each event.
 */
package com.dorretix.emojibyabbc45255.v6.Listener

import androidx.recyclerview.widget.RecyclerView

open class RecyclerViewLoadMoreListener : RecyclerView.OnScrollListener() {

    private var isOnTop = true
    /**
     * Nothing here sets this; the owner turns it on to stop load requests.
     */
    var isScrolledToEnd = false
    private lateinit var mOnLoadMoreListener: OnLoadMoreListener

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The scrolled offset and the whole content's height, which need no attached child.
        val totalHeight = recyclerView.computeVerticalScrollOffset() + 50
        val contentHeight = recyclerView.computeVerticalScrollRange()
        // Direction, not position: any upward or zero step counts as top.
        val ifScrollTop = (dy <=0 )
        // Request more items within 50px of the end, unless the end was already reached
        if (totalHeight >= contentHeight - recyclerView.measuredHeight && !isScrolledToEnd) {
            mOnLoadMoreListener.onLoadMore()
        }
        if(ifScrollTop ){
            if (!isOnTop) {
                isOnTop = true
                mOnLoadMoreListener.onScrollToTop()
            }
        }
        else{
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
