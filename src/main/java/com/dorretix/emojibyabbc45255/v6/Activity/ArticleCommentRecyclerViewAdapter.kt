/*
 * Fetches one article's comments from the server as soon as the adapter is built and shows them as
 * cards. The init block enqueues the request, and its callback either copies each returned item
 * into the inherited list as a Comment and refreshes the view, or reports failure through
 * onDataReceiveFailure. Binding hands each list entry to a CommentCardItem.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.KaomojiListSingleAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.Comment
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetArticleComments

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArticleCommentRecyclerViewAdapter(val mContext:Context, val articleID: Int) : KaomojiListSingleAdapter<Comment>(mContext) {

    /**
     * The request starts in the constructor, so the list stays empty until the callback runs, and
     * rows appear only after notifyDataSetChanged.
     */
    init {
        RetrofitHelper.newInstance().service()
            .getArticleComments(articleID.toString()).enqueue(object : Callback<GetArticleComments> {
                override fun onFailure(call: Call<GetArticleComments>, t: Throwable) {
                    onDataReceiveFailure()
                }

                override fun onResponse(
                    call: Call<GetArticleComments>,
                    response: Response<GetArticleComments>
                ) {
                    if (response.isSuccessful) {
                        // A successful response with a null body adds nothing but still refreshes
                        // the view.
                        if (response.body() != null) {
                            response.body()!!.data.forEach {
                                list.add(
                                    Comment(
                                        it.id,it.content,it.articleId,
                                    it.userId,it.userName,it.createdAt,it.updatedAt)
                                )
                            }
                        }
                        notifyDataSetChanged()
                    } else {
                        onDataReceiveFailure()
                    }
                }
            })

    }

    override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.v6_cardview_comment, parent, false)
        return CommentCardItem(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is CommentCardItem) {
            holder.bind(mContext, list[position])
        }
    }
}
