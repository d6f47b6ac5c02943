/*
 * Base adapter for a plain list with a single item view type. Subclasses supply the view holder
 * and the binding, while this class counts items from list and forwards load results to an
 * optional listener.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class KaomojiListSingleAdapter<T>(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val list: MutableList<T> = ArrayList()

    private var mObjectReceiveListener: ObjectReceiveListener? = null

    companion object {
        const val VIEW_TYPE_ITEM = 1
    }

    abstract fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Both branches call setItemViewHolder, since getItemViewType always returns VIEW_TYPE_ITEM.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_ITEM -> setItemViewHolder(parent, viewType)
        else -> setItemViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_ITEM

    override fun getItemCount(): Int = list.size

    fun setOnReceiveDataListener(listener: ObjectReceiveListener) {
        mObjectReceiveListener = listener
    }

    /**
     * Nothing happens when no listener is set; failure works the same way.
     */
    fun onDataReceiveSuccess() {
        if (mObjectReceiveListener != null) mObjectReceiveListener!!.onSuccess()
    }

    fun onDataReceiveFailure() {
        if (mObjectReceiveListener != null) mObjectReceiveListener!!.onFailure()
    }
}
