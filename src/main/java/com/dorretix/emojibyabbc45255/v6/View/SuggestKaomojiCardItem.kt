/*
 * Fills one suggested-kaomoji row from a SuggestKaomoji, showing its text, id, name, shortened
 * creation time and a status label. The status label comes from the numeric status code: 0, 1 and
 * 2 map to pending, added and rejected.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.SuggestKaomoji

class SuggestKaomojiCardItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tv_text: TextView = itemView.findViewById(R.id.tv_text)
    private val tv_id: TextView = itemView.findViewById(R.id.tv_id)
    private val tv_created_at: TextView = itemView.findViewById(R.id.tv_created_at)
    private val tv_status: TextView = itemView.findViewById(R.id.tv_status)
    private val tv_name: TextView = itemView.findViewById(R.id.tv_name)

    fun bind(mContext: Context, suggestKaomoji: SuggestKaomoji){
        tv_text.text = suggestKaomoji.text
        tv_id.text = suggestKaomoji.id.toString()
        // createdAt must be non-null and at least ten characters long; otherwise the `!!` or
        // substring throws. Only the first ten characters are shown.
        tv_created_at.text = suggestKaomoji.createdAt!!.substring(0,10)
        tv_name.text = suggestKaomoji.name


        // Any status other than 0, 1 or 2 leaves tv_status untouched, so a recycled row keeps the
        // previous item's label.
        when (suggestKaomoji.status) {
            0 -> {
                tv_status.text = mContext.getText(R.string.text_pending)
            }

            1 -> {
                tv_status.text = mContext.getText(R.string.text_added)
            }

            2 -> {
                tv_status.text = mContext.getText(R.string.text_rejected)
            }
        }
    }
}
