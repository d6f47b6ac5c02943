/*
 * Fills a grid with kaomoji strings. Tapping a cell inserts its string into the activity's
 * EditText, which is looked up by id at click time. Each row's view type equals its position, so
 * every row has a type of its own.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R

class CustomKaomojiRecyclerViewAdapter(private val activity: Activity, private val mData: List<String>, tabPostion: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTextView: TextView = itemView.findViewById(R.id.textview)
        val cardView: CardView = itemView.findViewById(R.id.cardView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // inflate v6_cardview_kaomoji_3.xml 到view
        val view = layoutInflater.inflate(R.layout.v6_cardview_kaomoji_3, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val viewHolder = holder as CustomViewHolder
        // The text is read by adapterPosition at bind time, and the click handler inserts the
        // view's current text, so what gets inserted always matches what the cell shows.
        viewHolder.mTextView.text = mData[viewHolder.adapterPosition]
        viewHolder.itemView.setOnClickListener {
            val editText = activity.findViewById<EditText>(R.id.customkaomoji_editText)
            // Inserting at selectionStart places the kaomoji at the cursor. When a range is
            // selected, the selected text stays and the kaomoji goes in front of it.
            editText.text.insert(editText.selectionStart,viewHolder.mTextView.text.toString())
        }
    }

    /**
     * * getItemCount 方法預設為 Java 資料陣列的長度
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, rows 0 to 9 get view types 0 to 9, so no two rows share a type.
        return position
    }
}
