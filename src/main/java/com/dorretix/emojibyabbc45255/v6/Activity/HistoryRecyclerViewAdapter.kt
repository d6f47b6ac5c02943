/*
 * Shows the locally stored kaomoji history as cards. The list is read once from AppHistoryData
 * when the adapter is created, so later history changes show only in a new adapter. Each holder is
 * given its item together with its position.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppHistoryData
import com.dorretix.emojibyabbc45255.v6.Fragment.HistoryKaomojiViewHolder

class HistoryRecyclerViewAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val list: List<TextKaomoji> = AppHistoryData.newInstance().getList(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.v6_cardview_kaomoji_3, parent, false)
        return HistoryKaomojiViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is HistoryKaomojiViewHolder) {
            holder.bind(context, list[position], position)
        }
    }

    override fun getItemCount(): Int = list.size
}
