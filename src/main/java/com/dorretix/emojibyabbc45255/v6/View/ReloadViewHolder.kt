/*
 * Holds a list row with a reload button. Each call to setOnBtnClickListener replaces the earlier
 * handler, so a tap runs only the last function passed.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.R

class ReloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val btn_reload: Button = itemView.findViewById(R.id.btn_reload)

    fun setOnBtnClickListener(listener: () -> Unit) {
        btn_reload.setOnClickListener { listener() }
    }
}
