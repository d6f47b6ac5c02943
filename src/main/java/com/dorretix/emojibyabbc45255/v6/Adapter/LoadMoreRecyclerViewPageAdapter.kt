/*
 * Adds a list and page-by-page control to the load-more base: refresh restarts from a single seed
 * item, and addPage starts only one load at a time.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class LoadMoreRecyclerViewPageAdapter<T>(private val mContext: Context) :
    LoadMoreRecyclerViewAdapter() {

    protected var list: MutableList<T> = ArrayList()

    companion object {
        const val LOADING: Int = -1
        const val LAST_ONE: Int = -2
        const val RELOAD: Int = -3
    }

    abstract override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun setOnReceiveSuccess()
    abstract fun setOnEmpty()
    abstract fun setOnFailure()
    abstract override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    fun refresh(t: T) {
        // Page is set to 0 so that the addPage call below raises it to 1, the first page.
        page = 0
        list = ArrayList()
        list.add(t)
        notifyDataSetChanged()
        addPage()
    }

    override fun addPage() {
        // While a load is already running this returns at once, so repeated scroll events send
        // only one request.
        if (isLoading) return
        page++
        isLoading = true
        // Right after a refresh the list holds only the seed, so this is 0.
        loadingIndex = list.size - 1
        loadData()
    }

    override fun getItemCount(): Int = list.size
}
