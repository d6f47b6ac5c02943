/*
 * Holds one news card. bind fills the title and date, loads the thumbnail with a cross-fade, and
 * makes the whole card open ArticleActivity with the bound Article.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.ArticleActivity
import com.dorretix.emojibyabbc45255.v6.AppModel.Article
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import engineer.kaobei.util.ext.viewLoadingWithTransition

class NewsKaomojiCardItem (itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tv_title : TextView = itemView.findViewById(R.id.tv_title)
    private val tv_date : TextView = itemView.findViewById(R.id.tv_date)
    private val img_thumbnail : ImageView = itemView.findViewById(R.id.img_thumbnail)

    fun bind(mContext: Context, article: Article) {
        tv_title.text = article.title
        // Only the first ten characters are kept, for example the date part of a timestamp that
        // starts with a yyyy-MM-dd form. A string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        tv_date.text = article.createdAt.substring(0, 10)
        img_thumbnail.viewLoadingWithTransition(article.thumbnail, DrawableTransitionOptions.withCrossFade())
        // The click listener is replaced on every bind, so a recycled holder opens the article it
        // currently shows.
        itemView.setOnClickListener {
            val intent = Intent(it.context, ArticleActivity::class.java)
            // Android can pass the Article as an Intent extra only if it is Parcelable or
            // Serializable.
            intent.putExtra(ArticleActivity.ARTICLE_KEY, article)
            it.context.startActivity(intent)
        }
    }
}
