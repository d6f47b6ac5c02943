/*
 * Holds one comment card's two text views, looked up once when the holder is created. On bind it
 * fills them with the comment's user name and content.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Comment

class CommentCardItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tv_user = itemView.findViewById<TextView>(R.id.tv_user)
    private val tv_content = itemView.findViewById<TextView>(R.id.tv_content)

    fun bind(mContext:Context, comment: Comment) {
        tv_user.text = comment.userName
        tv_content.text = comment.content
    }
}
