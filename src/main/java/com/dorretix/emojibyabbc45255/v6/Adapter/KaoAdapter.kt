/*
 * Shows kaomoji for one tag as keyboard cards and fills the list page by page from the server.
 * Each load picks either the guest endpoint or the endpoint with favorites, based on the login
 * state read when the adapter is built. The Retrofit callback turns each server item into a
 * Kaomoji with its Tag list and appends it to list. It then reports success or the end of the data
 * through the parent's hooks. init switches to a new tag and starts over, and the reload card's
 * button asks for another load.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetKaomojiListByTag
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetKaomojiListByTagWithFavorite
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardKeyboardItem
import com.dorretix.emojibyabbc45255.v6.View.ReloadViewHolder
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KaoAdapter(private val mContext: Context, private var tagID: Int) :
    IDVerifyItemListPageAdapter<Kaomoji>(mContext) {

    /**
     * Read once at construction, so a later login or logout only takes effect in a new adapter.
     */
    private var isLogin = AuthStateManager.getInstance(mContext).current.isLogin

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A new ViewHolderHelper binds each keyboard card from the shared list and is passed the
        // cached login state.
        if (holder is KaomojiCardKeyboardItem) ViewHolderHelper(
            mContext,
            this
        ).bindKaomojiKeyboardHolder(
            holder,
            position,
            list,
            isLogin,
            false
        )
        // Tapping the reload card calls setReload and then addPage to ask for another load.
        if (holder is ReloadViewHolder) holder.setOnBtnClickListener {
            setReload()
            addPage()
        }
    }

    /**
     * The tag is switched before refresh, because the load that refresh starts reads tagID; a
     * blank Kaomoji is passed as the single starting item.
     */
    fun init(tagID: Int) {
        this.tagID = tagID
        refresh(Kaomoji())
    }

    override fun loadData() {
        // Both branches are asynchronous, so results arrive later in the Retrofit callbacks below.
        if (!isLogin) setGuestLayout()
        else setUserLayout()
    }

    private fun setGuestLayout() {
        // tagID and page are sent as strings; a network error and an unsuccessful HTTP response
        // both end in setOnFailure.
        RetrofitHelper.newInstance().service().getKaomojiListByTag(
            tagID.toString(), page.toString()
        ).enqueue(object : Callback<GetKaomojiListByTag> {
            override fun onFailure(call: Call<GetKaomojiListByTag>, t: Throwable) = setOnFailure()
            override fun onResponse(
                call: Call<GetKaomojiListByTag>,
                response: Response<GetKaomojiListByTag>
            ) {
                if (!response.isSuccessful) {
                    setOnFailure()
                    return
                }
                processGuestData(response)
            }
        })
    }

    private fun setUserLayout() {
        // Same request as the guest one plus a Bearer header built from the access token, which is
        // read at call time rather than cached.
        RetrofitHelper.newInstance().service().getKaomojiListByTagWithFavorite(
            tagID.toString(),
            page.toString(),
            "Bearer " + AuthStateManager.getInstance(mContext).current.accessToken
        ).enqueue(object : Callback<GetKaomojiListByTagWithFavorite> {
            override fun onFailure(
                call: Call<GetKaomojiListByTagWithFavorite>,
                t: Throwable
            ) = setOnFailure()

            override fun onResponse(
                call: Call<GetKaomojiListByTagWithFavorite>,
                response: Response<GetKaomojiListByTagWithFavorite>
            ) {
                if (!response.isSuccessful) {
                    setOnFailure()
                    return
                }
                processUserData(response)
            }
        })
    }

    private fun processGuestData(response: Response<GetKaomojiListByTag>) {
        // An empty page ends paging through setOnEmpty and leaves list unchanged.
        if (response.body()?.data?.data?.isEmpty()!!) {
            setOnEmpty()
            return
        }
        for (data in response.body()!!.data.data) {
            val tags = ArrayList<Tag>()
            // The server's tag category is converted to Int, and a null createdAt or updatedAt
            // becomes an empty string.
            for (tag in data.tags) tags.add(
                Tag(
                    id = tag.id,
                    name = tag.name,
                    category = tag.category.toInt(),
                    createdAt = tag.createdAt?.toString() ?: "",
                    updatedAt = tag.updatedAt?.toString() ?: ""
                )
            )
            val kaomoji = Kaomoji(
                id = data.id,
                text = data.text,
                description = data.description?.toString() ?: "",
                createdAt = data.createdAt,
                updatedAt = data.updatedAt,
                tags = tags,
                likes = data.likes
            )
            list.add(kaomoji)
        }
        // Only a load still marked in flight is finished here: isLoading is cleared, and a null
        // nextPageUrl means this was the last page, so setOnEmpty runs; otherwise
        // setOnReceiveSuccess runs. For example, page 3 of 3 has no next URL and stops paging.
        if (isLoading) {
            isLoading = false
            if (response.body()?.data?.nextPageUrl == null) setOnEmpty()
            else setOnReceiveSuccess()
        }
    }

    /**
     * Same mapping as processGuestData, but it also copies the like and favorite flags through
     * toBoolean so cards can show them for a signed-in user.
     */
    private fun processUserData(response: Response<GetKaomojiListByTagWithFavorite>) {
        if (response.body()?.data?.data?.isEmpty()!!) {
            setOnEmpty()
            return
        }
        for (data in response.body()!!.data.data) {
            val tags = ArrayList<Tag>()
            for (tag in data.tags) tags.add(
                Tag(
                    id = tag.id,
                    name = tag.name,
                    category = tag.category.toInt(),
                    createdAt = tag.createdAt?.toString() ?: "",
                    updatedAt = tag.updatedAt?.toString() ?: ""
                )
            )
            val kaomoji = Kaomoji(
                id = data.id,
                text = data.text,
                description = data.description?.toString() ?: "",
                createdAt = data.createdAt,
                updatedAt = data.updatedAt,
                tags = tags,
                likes = data.likes,
                isInLike = data.isInLike.toBoolean(),
                isInFav = data.isInFav.toBoolean()
            )
            list.add(kaomoji)
        }
        if (isLoading) {
            isLoading = false
            if (response.body()?.data?.nextPageUrl == null) setOnEmpty()
            else setOnReceiveSuccess()
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        KaomojiCardKeyboardItem(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.v6_cardview_kaomoji_keyboard, parent, false)
        )
}
