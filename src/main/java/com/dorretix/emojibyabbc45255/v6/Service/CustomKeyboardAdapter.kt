/*
 * Shows a locally stored kaomoji list as RecyclerView rows, one v6_cardview_kaomoji_3 card per
 * entry, each bound through KeyboardFavoriteViewHolder. The list is read once when the adapter is
 * built, so later storage changes only appear in a new adapter.
 */
package com.dorretix.emojibyabbc45255.v6.Service

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppKaomojiData

class CustomKeyboardAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getList's result is copied in reverse order, so stored [a, b, c] shows as c, b, a, and
     * position 0 holds the last stored entry.
     */
    val mData: List<TextKaomoji> = AppKaomojiData.newInstance().getList(context).reversed()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.v6_cardview_kaomoji_3, parent, false)
        return KeyboardFavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates KeyboardFavoriteViewHolder, so this branch handles
        // every row; the item and its position are both passed to bind.
        when (holder) {
            is KeyboardFavoriteViewHolder -> {
                holder.bind(context, mData[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
