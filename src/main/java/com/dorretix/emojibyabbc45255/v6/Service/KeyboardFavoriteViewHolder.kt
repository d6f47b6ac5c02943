/*
 * Shows one kaomoji in a list row and, when the row is tapped while the bound context is an input
 * method, types that kaomoji into the field being edited.
 */
package com.dorretix.emojibyabbc45255.v6.Service

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji

class KeyboardFavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mTextView: TextView = itemView.findViewById(R.id.textview)
    fun bind(context: Context, textKaomoji: TextKaomoji, position: Int) {
        mTextView.text = textKaomoji.text
        itemView.setOnClickListener {
            // Any other kind of context makes the tap do nothing.
            if (context is InputMethodService)
                context.currentInputConnection.commitText(textKaomoji.text, 1)
        }
    }

}
