/*
 * Base for paged RecyclerView adapters. It holds the paging state and builds the item, last-one,
 * reload or loading row for each view type. It forwards results to an optional
 * ListReceiveListener. Subclasses decide the view type of each position, the item count, and how
 * data is loaded and bound.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.View.LastOneViewHolder
import com.dorretix.emojibyabbc45255.v6.View.LoadingViewHolder
import com.dorretix.emojibyabbc45255.v6.View.ReloadViewHolder

abstract class LoadMoreRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Current page number; subclasses change it as they load.
     */
    var page: Int = 1
    /**
     * True while a page request is in flight, so further load requests can be dropped.
     */
    var isLoading: Boolean = false
    /**
     * Index of the last row at the moment the current load began.
     */
    var loadingIndex: Int = 0
    private var viewHolder: RecyclerView.ViewHolder? = null
    private var mObjectReceiveListener: ListReceiveListener? = null

    companion object {
        const val VIEW_TYPE_LOADING: Int = 1
        const val VIEW_TYPE_ITEM: Int = 2
        const val VIEW_TYPE_LAST_ONE: Int = 3
        const val VIEW_TYPE_RELOAD: Int = 4
    }

    abstract fun addPage()
    abstract fun loadData()
    abstract fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    abstract override fun getItemViewType(position: Int): Int
    abstract override fun getItemCount(): Int

    /**
     * Any type not matched, including VIEW_TYPE_LOADING, gets the loading row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_ITEM -> setItemViewHolder(parent, viewType)
            VIEW_TYPE_LAST_ONE -> LastOneViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.v6_last_one, parent, false)
            )
            VIEW_TYPE_RELOAD -> ReloadViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.v6_cardview_reload, parent, false)
            )
            else -> LoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.v6_loading, parent, false)
            )
        }

    fun setOnReceiveDataListener(listener: ListReceiveListener) {
        mObjectReceiveListener = listener
    }

    /**
     * Each forwarder does nothing when no listener is set.
     */
    fun onNoMoreData() {
        if (mObjectReceiveListener != null) mObjectReceiveListener!!.onNoMoreData()
    }

    fun onDataReceiveSuccess() {
        if (mObjectReceiveListener != null) mObjectReceiveListener!!.onSuccess()
    }

    fun onDataReceiveFailure() {
        if (mObjectReceiveListener != null) mObjectReceiveListener!!.onFailure()
    }
}
