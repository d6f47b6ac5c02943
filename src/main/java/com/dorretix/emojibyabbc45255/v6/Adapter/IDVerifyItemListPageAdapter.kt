package com.dorretix.emojibyabbc45255.v6.Adapter

import android.content.Context

import com.dorretix.emojibyabbc45255.v6.AppModel.IDVerifyItem

abstract class IDVerifyItemListPageAdapter<T : IDVerifyItem>(private val mContext: Context) : LoadMoreRecyclerViewPageAdapter<T>(mContext) {

    /**
     * The id holds a sentinel: -1 gives type 1 (reload), -2 gives type 3 (no more data), -3 gives
     * type 4 (failure). Any other id is a normal item of type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list[position].id == LOADING) {
            VIEW_TYPE_LOADING
        } else if (list[position].id == LAST_ONE) {
            VIEW_TYPE_LAST_ONE
        } else if (list[position].id == RELOAD) {
            VIEW_TYPE_RELOAD
        } else {
            VIEW_TYPE_ITEM
        }
    }

    fun setReload() {
        list[loadingIndex].id = LOADING
        this.notifyItemChanged(loadingIndex)
    }

    /**
     * The index check skips the update when no item is at loadingIndex. Decrementing page makes
     * the next load request the same page again.
     */
    override fun setOnFailure() {
        if (loadingIndex < list.size) {
            onDataReceiveFailure()
            page--
            isLoading = false
            val item = list[loadingIndex]
            list.removeAt(loadingIndex)
            item.id = RELOAD
            list.add(item)
            notifyItemChanged(loadingIndex)
        }
    }

    override fun setOnEmpty() {
        if (loadingIndex < list.size) {
            onNoMoreData()
            isLoading = false
            val item = list[loadingIndex]
            list.removeAt(loadingIndex)
            item.id = LAST_ONE
            list.add(item)
            // The page's first row stands where the loading row stood, the rest and the end row
            // come after it.
            notifyItemChanged(loadingIndex)
            notifyItemRangeInserted(loadingIndex + 1, list.size - 1 - loadingIndex)
        }
    }

    override fun setOnReceiveSuccess() {
        if (loadingIndex < list.size) {
            onDataReceiveSuccess()
            isLoading = false
            // The item at loadingIndex moves to the end of the list with its id unchanged: the
            // page's first row takes its place, the rest and the loading row come after it.
            val item = list[loadingIndex]
            list.removeAt(loadingIndex)
            list.add(item)
            notifyItemChanged(loadingIndex)
            notifyItemRangeInserted(loadingIndex + 1, list.size - 1 - loadingIndex)
        }
    }
}
