/*
 * Loads the kaomoji attached to one article and shows them as cards. It picks one of two endpoints
 * by the login state, which is read once at construction. Guests get the plain list. Logged-in
 * users send their access token and also get each item's like and favourite flags. Both callbacks
 * turn server items and their tags into Kaomoji entries in the inherited list and refresh the
 * view. They call onDataReceiveFailure on a network error or an unsuccessful response. Binding
 * goes through ViewHolderHelper, which receives the same login flag.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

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
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetArticleKaomoji
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetArticleKaomojiWithFav
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArticleKaomojiRecyclerViewAdapter(val mContext: Context, val articleID: Int) : KaomojiListSingleAdapter<Kaomoji>(mContext) {
    /**
     * Set only in init, so a later login or logout does not change which request was made or how
     * rows are bound.
     */
    private var isLogin = false
    init {
        isLogin = AuthStateManager.getInstance(mContext).current.isLogin
        if (!isLogin) setGuestLayout()
        else setUserLayout()
    }

    private fun setGuestLayout() {
        RetrofitHelper.newInstance().service().getArticleKaomoji(articleID.toString())
            .enqueue(object : Callback<GetArticleKaomoji> {
                override fun onFailure(call: Call<GetArticleKaomoji>, t: Throwable) {
                    onDataReceiveFailure()
                }

                override fun onResponse(call: Call<GetArticleKaomoji>, response: Response<GetArticleKaomoji>) {
                    processGuestData(response)
                }
            })
    }
    private fun setUserLayout() {
        // The header is "Bearer " followed by the current token; for example, a token abc gives
        // "Bearer abc".
        RetrofitHelper.newInstance().service().getArticleKaomojiWithFav(articleID.toString(),"Bearer "+ AuthStateManager.getInstance(mContext).current.accessToken)
            .enqueue(object : Callback<GetArticleKaomojiWithFav> {
                override fun onFailure(call: Call<GetArticleKaomojiWithFav>, t: Throwable) {
                    onDataReceiveFailure()
                }

                override fun onResponse(call: Call<GetArticleKaomojiWithFav>, response: Response<GetArticleKaomojiWithFav>) {
                    processUserData(response)
                }
            })
    }

    private fun processGuestData(response: Response<GetArticleKaomoji>) {
        if (response.isSuccessful) {
            // A null body here skips notifyDataSetChanged entirely. This differs from the comment
            // adapter.
            if (response.body() != null) {
                response.body()!!.data.forEach { k ->
                    val tags = ArrayList<Tag>()
                    // Each tag's category is converted with toInt, and a missing timestamp becomes
                    // an empty string.
                    k.tags.forEach { tag ->
                        tags.add(Tag(tag.id,tag.name, tag.category.toInt(), tag.createdAt?.toString()?:"", tag.updatedAt?.toString()?:""))
                    }
                    // A missing description becomes an empty string, and no like or favourite
                    // flags are passed for guests.
                    list.add(Kaomoji(k.id, k.text, k.description?.toString()?: "", k.createdAt, k.updatedAt, tags, k.likes))
                }
                notifyDataSetChanged()
            }
        } else {
            onDataReceiveFailure()
        }
    }
    private fun processUserData(response: Response<GetArticleKaomojiWithFav>) {
        if (response.isSuccessful) {
            if (response.body() != null) {
                response.body()!!.data.forEach { k ->
                    val tags = ArrayList<Tag>()
                    k.tags.forEach { tag ->
                        tags.add(Tag(tag.id,tag.name, tag.category.toInt(), tag.createdAt?.toString()?:"", tag.updatedAt?.toString()?:""))
                    }
                    // Same conversion as the guest path, plus the like and favourite flags
                    // converted with toBoolean.
                    list.add(Kaomoji(k.id, k.text, k.description?.toString()?: "", k.createdAt, k.updatedAt, tags, k.likes, k.isInLike.toBoolean(), k.isInFav.toBoolean()))
                }
                notifyDataSetChanged()
            }
        } else {
            onDataReceiveFailure()
        }
    }

    override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.v6_cardview_kaomoji, parent, false)
        return KaomojiCardItem(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every position goes through ViewHolderHelper whatever the holder type, with the current
        // list and login flag.
        ViewHolderHelper(mContext, this).bindKaomojiHolder(holder, position, list, isLogin, false)
    }
}
