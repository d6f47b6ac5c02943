/*
 * Holds one history card: bind shows the kaomoji text, and a tap on the card copies it through
 * KaomojiUtil and shows a short snackbar with the copied text.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Utility.KaomojiUtil
import com.google.android.material.snackbar.Snackbar

/**
 * 歷史頁面
 */
class HistoryKaomojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mTextView = itemView.findViewById<TextView>(R.id.textview)
    val cardView = itemView.findViewById<CardView>(R.id.cardView)
    var dataListener: DataListener? = null

    fun setOnDataListener(onDataChangeListener: DataListener){
        dataListener = onDataChangeListener
    }

    /**
     * Each bind replaces the card's click listener, so a recycled holder copies the text of the
     * item it was last bound to; position is not used.
     */
    fun bind(context: Context, textKaomoji: TextKaomoji, position: Int){
        mTextView.text = textKaomoji.text;
        cardView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                KaomojiUtil(context).copy(textKaomoji.text)
                // The snackbar is made from the card itself, so Snackbar finds its parent
                // container from there instead of the activity's coordinator layout used by the
                // favorite rows.
                Snackbar.make(cardView, textKaomoji.text + " " + context.getString(R.string.message_copied), Snackbar.LENGTH_SHORT).show()
            }
        })
    }

    interface DataListener{
        fun onRemove(position: Int)
        fun onEdit(textKaomoji: TextKaomoji, position: Int)
    }
}
