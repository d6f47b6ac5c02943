/*
 * Shows a paged list of kaomoji for one tag, loaded through IDVerifyItemListPageAdapter. loadData
 * chooses the request by the login state read at construction. Guests call getKaomojiListByTag,
 * and signed-in users call getKaomojiListByTagWithFavorite with a bearer token, whose items also
 * carry like and favorite flags. Each response goes to its own process method, which builds
 * Kaomoji and Tag objects, appends them to the shared list and reports empty, success or failure
 * to the base class. init switches the tag and calls refresh with a blank Kaomoji.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.IDVerifyItemListPageAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetKaomojiListByTag
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetKaomojiListByTagWithFavorite
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.ReloadViewHolder
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IDVerifyItemRecyclerViewPageAdapter : IDVerifyItemListPageAdapter<Kaomoji> {
    private val mContext: Context
    /**
     * Both request builders read this at call time, so a changed tag affects only requests made
     * after init sets it.
     */
    private var tagID: Int
    /**
     * Holds false only until the constructor reads the stored login state, and it is not read
     * again afterwards.
     */
    private var isLogin = false

    constructor(context: Context, tagID: Int) : super(context) {
        mContext = context
        isLogin = AuthStateManager.getInstance(mContext).current.isLogin
        this.tagID = tagID
    }

    /**
     * Every item uses v6_cardview_kaomoji with KaomojiCardItem, and this adapter has no keyboard
     * variant.
     */
    override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.v6_cardview_kaomoji, parent, false)
        return KaomojiCardItem(v)
    }

    /**
     * The tag is set before refresh so that any request following the refresh uses the new tag.
     */
    fun init(tagID: Int) {
        this.tagID = tagID
        refresh(Kaomoji())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The helper is called for every holder, including a ReloadViewHolder, and gets false
        // where HistoryListRecyclerviewPageAdapter passes true; the reload button is wired only
        // after that call.
        ViewHolderHelper(mContext, this).bindKaomojiHolder(holder, position, list, isLogin, false)
        if (holder is ReloadViewHolder) {
            holder.setOnBtnClickListener {
                setReload()
                addPage()
            }
        }
    }

    override fun loadData() {
        // Since isLogin is fixed at construction, a user who signs in later still gets the guest
        // request and no like or favorite flags.
        if (!isLogin) {
            setGuestLayout()
        } else {
            setUserLayout()
        }
    }

    private fun setGuestLayout() {
        // The guest request sends the tag and page as strings with no token.
        RetrofitHelper.newInstance().service().getKaomojiListByTag(tagID.toString(), page.toString())
            .enqueue(object : Callback<GetKaomojiListByTag?> {
                override fun onResponse(call: Call<GetKaomojiListByTag?>, response: Response<GetKaomojiListByTag?>) {
                    processGuestData(response)
                }

                override fun onFailure(call: Call<GetKaomojiListByTag?>, t: Throwable) {
                    setOnFailure()
                }
            })
    }

    private fun setUserLayout() {
        // The access token is fetched from AuthStateManager at request time, unlike isLogin, so it
        // reflects whatever token is stored when the page is requested.
        RetrofitHelper.newInstance().service().getKaomojiListByTagWithFavorite(
            tagID.toString(),
            page.toString(), "Bearer " + AuthStateManager.getInstance(mContext).current.accessToken
        ).enqueue(object : Callback<GetKaomojiListByTagWithFavorite?> {
            override fun onResponse(
                call: Call<GetKaomojiListByTagWithFavorite?>,
                response: Response<GetKaomojiListByTagWithFavorite?>
            ) {
                processUserData(response)
            }

            override fun onFailure(call: Call<GetKaomojiListByTagWithFavorite?>, t: Throwable) {
                setOnFailure()
            }
        })
    }

    private fun processGuestData(response: Response<GetKaomojiListByTag?>) {
        if (response.isSuccessful) {
            if (response.body() != null) {
                // An empty data array ends with setOnEmpty before anything is appended or
                // isLoading is cleared.
                if (response.body()?.data?.data?.isEmpty()!!) {
                    setOnEmpty()
                    return
                }
                for (tmp in response.body()!!.data.data) {
                    val tagList = ArrayList<Tag>()
                    for (tmpTag in tmp.tags) {
                        // Category is converted to Int, and a null createdAt or updatedAt becomes
                        // an empty string.
                        tagList.add(
                            Tag(
                                tmpTag.id, tmpTag.name,
                                tmpTag.category.toInt(),
                                if (tmpTag.createdAt != null) tmpTag.createdAt.toString() else "",
                                if (tmpTag.updatedAt != null) tmpTag.updatedAt.toString() else ""
                            )
                        )
                    }
                    // The guest Kaomoji is built without the like and favorite arguments, so those
                    // keep whatever the Kaomoji constructor gives them.
                    val tmpKaomoji = Kaomoji(
                        tmp.id,
                        tmp.text,
                        if (tmp.description != null) tmp.description.toString() else "",
                        tmp.createdAt,
                        tmp.updatedAt,
                        tagList,
                        tmp.likes
                    )
                    list.add(tmpKaomoji)
                }
                // Items are appended even when isLoading is false; for example, page 2 with 5
                // items and a nextPageUrl appends 5 entries and calls setOnReceiveSuccess.
                if (isLoading) {
                    isLoading = false
                    // No next page means the list has been fully loaded
                    if (response.body()?.data?.nextPageUrl == null) {
                        setOnEmpty()
                    } else {
                        setOnReceiveSuccess()
                    }
                }
            }
        } else {
            // A status outside 200 to 299 reports failure, while a successful response with a null
            // body leaves the state unchanged.
            setOnFailure()
        }
    }

    /**
     * Works like processGuestData, except that each item's isInLike and isInFav are converted with
     * toBoolean and passed as the last two Kaomoji arguments.
     */
    private fun processUserData(response: Response<GetKaomojiListByTagWithFavorite?>) {
        if (response.isSuccessful) {
            if (response.body() != null) {
                if (response.body()?.data?.data?.isEmpty()!!) {
                    setOnEmpty()
                    return
                }
                for (tmp in response.body()!!.data.data) {
                    val tagList = ArrayList<Tag>()
                    for (tmpTag in tmp.tags) {
                        tagList.add(
                            Tag(
                                tmpTag.id, tmpTag.name,
                                tmpTag.category.toInt(),
                                if (tmpTag.createdAt != null) tmpTag.createdAt.toString() else "",
                                if (tmpTag.updatedAt != null) tmpTag.updatedAt.toString() else ""
                            )
                        )
                    }
                    val tmpKaomoji = Kaomoji(
                        tmp.id,
                        tmp.text,
                        if (tmp.description != null) tmp.description.toString() else "",
                        tmp.createdAt,
                        tmp.updatedAt,
                        tagList,
                        tmp.likes,
                        tmp.isInLike.toBoolean(),
                        tmp.isInFav.toBoolean()
                    )
                    list.add(tmpKaomoji)
                }
                if (isLoading) {
                    isLoading = false
                    // No next page means the list has been fully loaded
                    if (response.body()?.data?.nextPageUrl == null) {
                        setOnEmpty()
                    } else {
                        setOnReceiveSuccess()
                    }
                }
            }
        } else {
            // An unsuccessful user request is reported the same way as a guest one.
            setOnFailure()
        }
    }
}
