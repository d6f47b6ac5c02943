/*
 * Shows a list of OpenSource.Data records as cards, one card per entry. Each card fills its three
 * text views from its record and passes that record to the supplied click callback when tapped.
 * RecyclerView calls onCreateViewHolder to inflate a card and then onBindViewHolder to bind the
 * record at that position, and getItemCount keeps the row count equal to the list size.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.OpenSource

class OpenSourceAdapter(private val openSource: List<OpenSource.Data>, val clickListener: (OpenSource.Data)->Unit) :  RecyclerView.Adapter<OpenSourceAdapter.ItemViewHolder>() {
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_author: TextView = itemView.findViewById(R.id.tv_author)
        val tv_url: TextView = itemView.findViewById(R.id.tv_url)
        /**
         * Each bind sets a new click listener, so a recycled card reports the record it now shows
         * rather than the one it showed before.
         */
        fun bind(openSource: OpenSource.Data){
            tv_name.text = openSource.name
            tv_author.text = openSource.author
            tv_url.text = openSource.url
            itemView.setOnClickListener {
                clickListener(openSource)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.v6_cardview_open_source, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return openSource.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(openSource[position])
    }
}
