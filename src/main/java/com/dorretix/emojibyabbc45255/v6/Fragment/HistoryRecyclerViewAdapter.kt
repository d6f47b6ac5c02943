/*
 * Binds a fixed list of TextKaomoji into one card layout, v6_cardview_kaomoji_3, and
 * HistoryKaomojiViewHolder displays each item from the context, the item and its position.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji

class HistoryRecyclerViewAdapter(val context:Context,val list: List<TextKaomoji>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.v6_cardview_kaomoji_3, viewGroup, false)
        return HistoryKaomojiViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is HistoryKaomojiViewHolder)
            holder.bind(context,list[position], position)
    }

    /**
     * The count follows the list passed in, so a change to that list shows up only after the
     * adapter is notified.
     */
    override fun getItemCount(): Int {
        return list.size
    }

}
