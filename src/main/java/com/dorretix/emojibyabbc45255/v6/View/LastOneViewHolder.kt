/*
 * A list row holder with no views or behavior of its own.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LastOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
