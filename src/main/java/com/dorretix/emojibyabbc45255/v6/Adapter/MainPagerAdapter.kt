/*
 * Feeds a ViewPager2 with one page per tag: the item count is the tag list size, each page
 * inflates the kaomoji keyboard layout into a KaomojiKeyboardListViewHolder, and binding hands
 * that holder the stored context and the tag at its position.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag

class MainPagerAdapter(
    val mContext: Context,
    val tagList: List<Tag>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return tagList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return KaomojiKeyboardListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.v6_keyboard_kaomoji_view,
                parent,
                false
            )
        )
    }

    /**
     * Holders of any other type are left unbound; only the one type is ever created above.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is KaomojiKeyboardListViewHolder) {
            holder.bind(mContext, tagList[position])
        }
    }
}
