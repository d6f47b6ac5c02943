/*
 * Shows the stored kaomoji history as cards in a RecyclerView, with each row bound through
 * HistoryKaomojiViewHolder. The list is read once, when the adapter is built, so history saved
 * later appears only in a new adapter.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppHistoryData
import com.dorretix.emojibyabbc45255.v6.Fragment.HistoryKaomojiViewHolder

class AppHistoryRecyclerViewAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reversed, so the last item AppHistoryData returns is shown at position 0.
     */
    val list: List<TextKaomoji> = AppHistoryData.newInstance().getList(context).reversed()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.v6_cardview_kaomoji_3, parent, false)
        return HistoryKaomojiViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is HistoryKaomojiViewHolder ->
                holder.bind(context, list[position], position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
