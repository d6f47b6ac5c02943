/*
 * Fetches the user's favourite kaomoji from the server one page at a time with Retrofit. Each
 * server record becomes a Kaomoji with its Tag list and is appended to the paging base class's
 * list. Every request sends the stored access token as a bearer credential together with the
 * current page number. The response then moves the base class state through setOnEmpty,
 * setOnReceiveSuccess or setOnFailure. Rows are bound as full cards or as keyboard cards,
 * depending on isKeyboardMode.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.v6.Adapter.IDVerifyItemListPageAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetFavoriteList
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardKeyboardItem
import com.dorretix.emojibyabbc45255.v6.View.ReloadViewHolder
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteListRecyclerviewPageAdapter
    (
    private val mContext: Context, val isKeyboardMode: Boolean) : IDVerifyItemListPageAdapter<Kaomoji>(mContext) {
    // The login state is read once, at construction, so a login or logout afterwards does not
    // reach bound rows until a new adapter is created.
    private var isLogin = AuthStateManager.getInstance(mContext).current.isLogin
    fun init() {
        refresh(Kaomoji())
    }

    override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // isKeyboardMode alone decides the row layout; the reload row is not created here.
        if (!isKeyboardMode) {
            val v = LayoutInflater.from(parent.context)
                .inflate(KaomojiCardItem.layoutRes, parent, false)
            return KaomojiCardItem(v)
        }
        val v = LayoutInflater.from(parent.context)
            .inflate(KaomojiCardKeyboardItem.layoutRes, parent, false)
        return KaomojiCardKeyboardItem(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is KaomojiCardItem) {
            ViewHolderHelper(mContext, this).bindKaomojiHolder(holder, position, list, isLogin, false)
        } else if (holder is KaomojiCardKeyboardItem) {
            ViewHolderHelper(mContext, this).bindKaomojiKeyboardHolder(holder, position, list, isLogin, false)
        } else if (holder is ReloadViewHolder) {
            // A retry calls setReload first and then addPage to request the page again.
            holder.setOnBtnClickListener {
                setReload()
                addPage()
            }
        }
    }

    override fun loadData() {
        // The page counter is sent as a string, and the callback runs once per request with either
        // a response or a network failure.
        RetrofitHelper.newInstance().service().getFavoriteList("Bearer " + AuthStateManager.getInstance(
            mContext).current.accessToken, page.toString())
            .enqueue(object : Callback<GetFavoriteList?> {
            override fun onResponse(
                call: Call<GetFavoriteList?>,
                response: Response<GetFavoriteList?>
            ) {
                processUserData(response)
            }

            override fun onFailure(call: Call<GetFavoriteList?>, t: Throwable) {
                setOnFailure()
            }
        })
    }
    private fun processUserData(response: Response<GetFavoriteList?>) {
        if (response.isSuccessful) {
            // A successful response with no body returns without calling any state method and
            // leaves isLoading as it was.
            if (response.body() == null) {
                return
            }
            // An empty data array ends paging at once through setOnEmpty and adds nothing to the
            // list.
            if (response.body()!!.data.data.isEmpty() == true) {
                setOnEmpty()
                return
            }
            for (i in response.body()!!.data.data.indices) {
                val tagList =
                    java.util.ArrayList<Tag>()
                for (tag in response.body()!!.data.data[i].tags) {
                    // Nullable tag timestamps become empty strings rather than null.
                    tagList.add(
                        Tag(
                            tag.id,
                            tag.name,
                            tag.category.toInt(),
                            tag.createdAt?.toString()?:"",
                            tag.updatedAt?.toString()?:""
                        )
                    )
                }
                // A null description becomes an empty string; the other fields are copied from the
                // record as they are.
                val kaomoji =
                    Kaomoji(
                        response.body()!!.data.data[i].id,
                        response.body()!!.data.data[i].text,
                        response.body()!!.data.data[i].description?.toString()?:"",
                        response.body()!!.data.data[i].createdAt,
                        response.body()!!.data.data[i].updatedAt,
                        tagList,
                        response.body()!!.data.data[i].likes,
                        response.body()!!.data.data[i].isInLike.toBoolean(),
                        true)
                list.add(kaomoji)
            }

            // Items are appended either way, but the state callbacks fire only while a load is
            // marked in progress. For example, a page of 20 items with a null nextPageUrl still
            // appends all 20 and then calls setOnEmpty, while a non-null nextPageUrl calls
            // setOnReceiveSuccess.
            if (isLoading) {
                isLoading = false
                if (response.body()?.data?.nextPageUrl == null) {
                    setOnEmpty()
                } else {
                    setOnReceiveSuccess()
                }
            }
        } else {
            // A non-2xx HTTP status is handled the same way as a network failure.
            setOnFailure()
        }
    }
}
