package com.dorretix.emojibyabbc45255.v6.Listener

import androidx.core.widget.NestedScrollView

open class NestScrollViewLoadMoreListener: NestedScrollView.OnScrollChangeListener  {

    /**
     * Must be set before the first scroll change, or the callbacks below throw on access.
     */
    private lateinit var mOnLoadMoreListener: OnLoadMoreListener

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }
    private var isOnTop = true
    var scrolledToEnd = false

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Example: scrollY 1000, child 1800, viewport 800 gives 1050 >= 1000, so onLoadMore fires,
        // and again on every later event in range while scrolledToEnd stays false.
        val totalHeight = scrollY + 50
        val childContent = v?.getChildAt(0)?.measuredHeight
        // Request more content within 50px of the bottom, unless the end was already reached
        if (totalHeight >= childContent!! - v!!.measuredHeight && !scrolledToEnd) {
            mOnLoadMoreListener.onLoadMore()
        }
        // Only the exact top offset counts, unlike the RecyclerView listeners, which go by the
        // scroll delta.
        val ifScrollTop = (scrollY ==0)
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
