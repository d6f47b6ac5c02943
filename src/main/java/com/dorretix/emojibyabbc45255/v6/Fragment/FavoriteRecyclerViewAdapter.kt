/*
 * Shows a mutable list of saved kaomoji as cards and applies each row's remove and edit events
 * back to that list. onBindViewHolder binds a FavoriteViewHolder and gives it a listener. A
 * removal deletes the entry through AppKaomojiData, drops it from mData and animates the slot
 * away. An edit copies the new text into the list entry and redraws that row.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppKaomojiData

class FavoriteRecyclerViewAdapter(private val context: Activity, private val mData:MutableList<TextKaomoji>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.v6_cardview_kaomoji_3, viewGroup,false)
        return FavoriteViewHolder(view)
    }

    /**
     * Holders of any other type are left unbound; this adapter only creates FavoriteViewHolder, so
     * every row takes this branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FavoriteViewHolder){
            holder?.apply {
                bind(context, mData[position], position)
                // A new listener is set on each bind, so a recycled holder reports against this
                // adapter's current list.
                setOnDataListener(object : FavoriteViewHolder.DataListener{

                    override fun onRemove(position: Int) {
                        // The delete runs before removeAt because it reads the entry at position
                        // while that entry is still in the list.
                        AppKaomojiData.newInstance().delete(mData[position], context)
                        mData.removeAt(position)
                        // notifyItemRemoved shifts later rows without rebinding them, which is why
                        // the holder looks up its position at click time.
                        notifyItemRemoved(position)
                    }

                    override fun onEdit(textKaomoji: TextKaomoji, position: Int) {
                        mData.get(position).text = textKaomoji.text
                        notifyItemChanged(position)
                    }

                })
            }

        }
    }

    override fun getItemCount(): Int {
        return  mData.size
    }

    /**
     * Each position gets its own view type, so holders are pooled per position rather than shared.
     * onCreateViewHolder ignores the type and inflates the same card either way.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
