/*
 * Loads the signed-in user's first page of favorites from the server into a card list for the
 * index screen. init sends the request with a bearer token. Its callback turns each server entry
 * and its tags into app Kaomoji and Tag objects and appends them to the inherited list. It then
 * refreshes the RecyclerView and reports success or failure through the base adapter's hooks.
 * Binding passes each card to ViewHolderHelper along with the login state read when the adapter
 * was built.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.KaomojiListSingleAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetFavoriteList
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IndexFavoriteKaomojiListAdapter(private val mContext: Context) :
    KaomojiListSingleAdapter<Kaomoji>(mContext) {

    /**
     * Read once, when the adapter is built; a later sign-in or sign-out is not seen by this
     * adapter.
     */
    private var isLogin: Boolean = AuthStateManager.getInstance(mContext).current.isLogin

    /**
     * Always asks for page "1" and appends to list without clearing it, so calling init twice
     * leaves every entry in the list twice.
     */
    fun init() {
        RetrofitHelper.newInstance().service().getFavoriteList(
            "Bearer ${AuthStateManager.getInstance(mContext).current.accessToken}", "1"
        )
            .enqueue(object : Callback<GetFavoriteList> {
                override fun onFailure(call: Call<GetFavoriteList>, t: Throwable) {
                    onDataReceiveFailure()
                }

                override fun onResponse(
                    call: Call<GetFavoriteList>,
                    response: Response<GetFavoriteList>
                ) {
                    if (response.isSuccessful) {
                        // The !! requires both the body and its data to be non-null; otherwise a
                        // NullPointerException is thrown inside the callback and neither hook
                        // runs.
                        response.body()?.data!!.data.forEach { data ->
                            val tags: MutableList<Tag> = mutableListOf()
                            // A null tag timestamp becomes an empty string, and so does a null
                            // description below.
                            data.tags.forEach { tag ->
                                tags.add(
                                    Tag(
                                        tag.id, tag.name, tag.category.toInt(),
                                        tag.createdAt?.toString() ?: "",
                                        tag.updatedAt?.toString() ?: ""
                                    )
                                )
                            }
                            // Every entry of the favorite list is favorited by definition
                            val kaomoji = Kaomoji(
                                data.id, data.text, data.description?.toString() ?: "",
                                data.createdAt, data.updatedAt,
                                tags, data.likes, data.isInLike.toBoolean(), true
                            )
                            list.add(kaomoji)
                        }
                        // The views are refreshed before onDataReceiveSuccess, so whatever reacts
                        // to success already sees the filled list.
                        notifyDataSetChanged()
                        onDataReceiveSuccess()
                    } else onDataReceiveFailure()
                }
            })
    }

    override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.v6_cardview_kaomoji_2, parent, false)
        return KaomojiCardItem(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val helper = ViewHolderHelper(mContext, this)
        helper.bindKaomojiHolder(holder, position, list, isLogin, false)
    }
}
