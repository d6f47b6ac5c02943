/*
 * Loads the signed-in user's first page of history from the server into a card list on the index
 * screen. init sends the request with the stored access token as a bearer header. The callback
 * turns each entry and its tags into app Kaomoji and Tag objects, appends them to the inherited
 * list, refreshes the views and then calls the base adapter's success or failure hook. The
 * favorite flag of each card comes from the entry's isInFav field rather than being fixed.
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
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetHistoryList
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IndexHistoryKaomojiListAdapter(private val mContext: Context) :
    KaomojiListSingleAdapter<Kaomoji>(mContext) {

    /**
     * Captured once when the adapter is built and passed to every bind; later sign-in changes are
     * not reflected.
     */
    private var isLogin: Boolean = AuthStateManager.getInstance(mContext).current.isLogin

    /**
     * Requests page "1" only. Entries are appended and list is never cleared here, so a second
     * init duplicates them.
     */
    fun init() {
        RetrofitHelper.newInstance().service().getHistoryList(
            "Bearer ${AuthStateManager.getInstance(mContext).current.accessToken}", "1"
        )
            .enqueue(object : Callback<GetHistoryList> {
                override fun onFailure(call: Call<GetHistoryList>, t: Throwable) {
                    onDataReceiveFailure()
                }

                override fun onResponse(
                    call: Call<GetHistoryList>,
                    response: Response<GetHistoryList>
                ) {
                    if (response.isSuccessful) {
                        // Both body and data must be non-null because of !!; a null throws inside
                        // onResponse before either hook is called.
                        response.body()?.data!!.data.forEach { data ->
                            val tags: MutableList<Tag> = mutableListOf()
                            data.tags.forEach { tag ->
                                tags.add(
                                    Tag(
                                        tag.id, tag.name, tag.category.toInt(),
                                        tag.createdAt?.toString() ?: "",
                                        tag.updatedAt?.toString() ?: ""
                                    )
                                )
                            }
                            // A null description or tag timestamp becomes an empty string, and the
                            // like and favorite flags come from isInLike and isInFav through
                            // toBoolean.
                            val kaomoji = Kaomoji(
                                data.id, data.text, data.description?.toString() ?: "",
                                data.createdAt, data.updatedAt,
                                tags, data.likes, data.isInLike.toBoolean(), data.isInFav.toBoolean()
                            )
                            list.add(kaomoji)
                        }
                        // The refresh happens before the success hook, so the list is already
                        // populated when success is reported.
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

    /**
     * Builds a fresh ViewHolderHelper on each bind, giving it this adapter and the shared list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val helper = ViewHolderHelper(mContext, this)
        helper.bindKaomojiHolder(holder, position, list, isLogin, false)
    }
}
