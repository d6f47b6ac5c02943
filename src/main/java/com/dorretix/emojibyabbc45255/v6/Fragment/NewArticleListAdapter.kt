/*
 * Loads the first page of news articles from the server and shows each as a card in a RecyclerView
 * built on KaomojiListSingleAdapter. The owner calls init once; Retrofit then runs the request and
 * calls back, on Android's main thread, with the parsed response. Each server item is copied into
 * an Article and appended to the inherited list. The adapter is then refreshed and
 * onDataReceiveSuccess is called. Binding hands each Article to a NewsKaomojiCardItem holder.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.KaomojiListSingleAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.Article
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetNews

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewArticleListAdapter (private val mContext: Context) : KaomojiListSingleAdapter<Article>(mContext) {
    private var isLogin = false
    /**
     * Each call appends to list without clearing it, so calling init twice shows every article
     * twice.
     */
    fun init() {
        isLogin = AuthStateManager.getInstance(mContext).current.isLogin
        val client = RetrofitHelper.newInstance().service()
        // Only page "1" is requested here; the call is asynchronous, so the list is still empty
        // when init returns.
        client.getNews("1").enqueue(object : Callback<GetNews> {
            override fun onResponse(call: Call<GetNews>, response: Response<GetNews>) {
                if (response.isSuccessful) {
                    val res = response.body()
                    // A successful response with no body leaves the list unchanged and calls
                    // neither onDataReceiveSuccess nor onDataReceiveFailure.
                    if (res != null) {
                        for (data in res.data.data) {
                            val article = Article(data.id, data.title, data.content, data.thumbnail, data.createdAt, data.updatedAt, data.likes)
                            list.add(article)
                        }
                        // The adapter is notified before the success callback, so code reacting to
                        // success already sees the filled list.
                        notifyDataSetChanged()
                        onDataReceiveSuccess()
                    }
                } else {
                    // An HTTP error status and a network failure (onFailure below) both end in the
                    // same failure callback.
                    onDataReceiveFailure()
                }
            }

            override fun onFailure(call: Call<GetNews>, t: Throwable) {
                onDataReceiveFailure()
            }

        })
    }

    override fun setItemViewHolder(parent: ViewGroup , viewType : Int) : RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.v6_cardview_news_2, parent, false)
        return NewsKaomojiCardItem(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound by this method.
        if (holder is NewsKaomojiCardItem) {
            holder.bind(mContext, list[position])
        }
    }
}
