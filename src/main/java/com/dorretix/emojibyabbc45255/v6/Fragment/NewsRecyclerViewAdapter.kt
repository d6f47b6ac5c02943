/*
 * Fetches news articles page by page through Retrofit and shows them as cards, with a reload row
 * for retries. loadData sends the inherited page number as a string. Each returned entry is copied
 * into an Article and appended to the inherited list. The outcome is then reported through the
 * inherited setOnEmpty, setOnReceiveSuccess or setOnFailure calls. onBindViewHolder tells article
 * cards apart from the reload row by holder type.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.IDVerifyItemListPageAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.Article
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetNews
import com.dorretix.emojibyabbc45255.v6.View.ReloadViewHolder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsRecyclerViewAdapter(val mContext: Context) : IDVerifyItemListPageAdapter<Article>(mContext) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsKaomojiCardItem)
            holder.bind(mContext, list[position])
        if (holder is ReloadViewHolder)
            // The reload button calls setReload and then addPage to request the page again.
            holder.setOnBtnClickListener {
                setReload()
                addPage()
            }
    }

    override fun loadData() {
        RetrofitHelper.newInstance().service().getNews(page.toString())
            .enqueue(object : Callback<GetNews> {
                override fun onFailure(call: Call<GetNews>, t: Throwable) {
                    setOnFailure()
                }

                override fun onResponse(call: Call<GetNews>, response: Response<GetNews>) {
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            // An empty article list goes to setOnEmpty and returns before anything
                            // is appended or isLoading is touched.
                            if (response.body()?.data?.data?.isEmpty()!!) {
                                setOnEmpty()
                                return
                            }
                            response.body()!!.data.data.forEach {
                                // Copies the server fields one to one, in the order the Article
                                // constructor takes them.
                                val item = Article(
                                    it.id,
                                    it.title,
                                    it.content,
                                    it.thumbnail,
                                    it.createdAt,
                                    it.updatedAt,
                                    it.likes
                                )
                                list.add(item)
                            }

                            // Items are appended whatever the flag says, but the state is only
                            // chosen while isLoading is set. A null nextPageUrl marks the last
                            // page, so a final page of five items appends all five and then calls
                            // setOnEmpty.
                            if (isLoading) {
                                isLoading = false
                                if (response.body()
                                        ?.data
                                        ?.nextPageUrl == null
                                )
                                    setOnEmpty()
                                else
                                    setOnReceiveSuccess()
                            }

                        }

                    } else {
                        // A non-2xx reply takes the same path as a network error in onFailure.
                        setOnFailure()
                    }
                }

            })
    }

    /**
     * Every non-reload row uses the v6_cardview_news layout, inflated without attaching to the
     * parent because RecyclerView adds it itself.
     */
    override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.v6_cardview_news, parent, false)
        return NewsKaomojiCardItem(view)
    }

}
