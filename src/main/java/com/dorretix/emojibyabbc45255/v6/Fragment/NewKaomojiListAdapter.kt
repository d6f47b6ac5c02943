/*
 * Fills a kaomoji list with the first batch the server returns, choosing the endpoint by login
 * state. A guest gets plain items from getFirst12. A logged-in user's request carries a bearer
 * token, and its items also say whether the user liked or saved each kaomoji. Both paths turn each
 * server item and its tags into app models, append them to the inherited list, refresh the adapter
 * and report success or failure. Binding goes through ViewHolderHelper with the same login flag.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.KaomojiListSingleAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetFIrst12WithFavorite
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetFirst12
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewKaomojiListAdapter (private val mContext: Context) : KaomojiListSingleAdapter<Kaomoji>(mContext) {
    /**
     * This is read once, when the adapter is built, so a later login or logout does not change the
     * endpoint or the binding for this instance.
     */
    private var isLogin = AuthStateManager.getInstance(mContext).current.isLogin

    /**
     * Each call appends another batch to list, so it should run once per adapter.
     */
    fun init() {
        val client = RetrofitHelper.newInstance().service()

        if (!isLogin) {
            client.getFirst12().enqueue(object : Callback<GetFirst12> {
                override fun onResponse(call: Call<GetFirst12>, response: Response<GetFirst12>) {
                    if (response.isSuccessful) {
                        // The non-null assertion throws if a successful response carries no body.
                        val res = response.body()!!
                        for (data in res.data) {// 一個data開始
                            val tagArray = ArrayList<Tag>()
                            for (tag in data.tags) {// 一個tag開始
                                // A missing tag timestamp becomes an empty string, and so does a
                                // missing description below, so the app models never hold null
                                // there.
                                tagArray.add(Tag(tag.id, tag.name, tag.category.toInt(),
                                    tag.createdAt?.toString() ?: "", tag.updatedAt?.toString() ?: ""))
                            }// 一個tag結束
                            // This guest path builds the Kaomoji without the like and favorite
                            // flags.
                            val kaomoji = Kaomoji(data.id, data.text, data.description?.toString() ?: "", data.createdAt, data.updatedAt, tagArray ,data.likes)
                            list.add(kaomoji)
                        }// 一個data結束
                        notifyDataSetChanged()
                        onDataReceiveSuccess()
                    } else onDataReceiveFailure()
                }

                override fun onFailure(call: Call<GetFirst12>, t: Throwable) {
                    onDataReceiveFailure()
                }
            })
        } else {
            // The token comes from the current auth state when the request is sent, in the form
            // "Bearer <token>".
            client.getFirst12WithFavorite("Bearer ${AuthStateManager.getInstance(mContext).current.accessToken}").enqueue(object : Callback<GetFIrst12WithFavorite> {
                override fun onResponse(call: Call<GetFIrst12WithFavorite>, response: Response<GetFIrst12WithFavorite>) {
                    if (response.isSuccessful) {
                        val res = response.body()!!
                        for (data in res.data) {// 一個data開始
                            val tagArray = ArrayList<Tag>()
                            for (tag in data.tags) {// 一個tag開始
                                tagArray.add(Tag(tag.id, tag.name, tag.category.toInt(),
                                    tag.createdAt?.toString() ?: "", tag.updatedAt?.toString() ?: ""))
                            }// 一個tag結束
                            // The two extra arguments carry the server's like and favorite state,
                            // converted with toBoolean.
                            val kaomoji = Kaomoji(data.id, data.text, data.description?.toString() ?: "", data.createdAt, data.updatedAt, tagArray, data.likes, data.isInLike.toBoolean(),  data.isInFav.toBoolean())
                            list.add(kaomoji)
                        }// 一個data結束
                        notifyDataSetChanged()
                        onDataReceiveSuccess()
                    } else onDataReceiveFailure()
                }

                override fun onFailure(call: Call<GetFIrst12WithFavorite>, t: Throwable) {
                    onDataReceiveFailure()
                }
            })
        }
    }

    override fun setItemViewHolder(parent: ViewGroup , viewType : Int) : RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.v6_cardview_kaomoji_2, parent, false)
        return KaomojiCardItem(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A new helper is built for every bind and receives this adapter, the shared list, the
        // login flag read at construction, and false.
        ViewHolderHelper(mContext, this).bindKaomojiHolder(holder, position, list, isLogin, false)
    }
}
