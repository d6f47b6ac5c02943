/*
 * Shows a paged list of the signed-in user's kaomoji history, in either a card layout or a
 * keyboard layout chosen at construction. init starts it through refresh in
 * IDVerifyItemListPageAdapter with a blank Kaomoji. loadData then requests the current page with
 * the stored access token. processUserData turns each server item and its tags into Kaomoji and
 * Tag objects, appends them to the shared list, and reports empty, success or failure back to the
 * base class.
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
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetHistoryList
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardKeyboardItemHistory
import com.dorretix.emojibyabbc45255.v6.View.ReloadViewHolder
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryListRecyclerviewPageAdapter(private val mContext: Context, val isKeyboardMode: Boolean) : IDVerifyItemListPageAdapter<Kaomoji>(mContext) {
    /**
     * Read once when the adapter is built, so a later sign-in or sign-out does not change what is
     * passed to the bind helpers.
     */
    private var isLogin = AuthStateManager.getInstance(mContext).current.isLogin
    fun init() {
        refresh(Kaomoji())
    }

    /**
     * isKeyboardMode decides the holder type, and onBindViewHolder uses that type to choose the
     * matching ViewHolderHelper bind method.
     */
    override fun setItemViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder{
        if(!isKeyboardMode){
            val v = LayoutInflater.from(parent.context)
                .inflate(KaomojiCardItem.layoutRes, parent, false)
            return KaomojiCardItem(v)
        }else{
            val v = LayoutInflater.from(parent.context)
                .inflate(KaomojiCardKeyboardItemHistory.layoutRes, parent, false)
            return KaomojiCardKeyboardItemHistory(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is KaomojiCardItem){
            ViewHolderHelper(mContext, this).bindKaomojiHolder(holder, position, list, isLogin, true)
        }else if (holder is KaomojiCardKeyboardItemHistory){
            ViewHolderHelper(mContext, this).bindKaomojiKeyboardHistoryHolder(holder, position , list, isLogin, true)
        }else if(holder is ReloadViewHolder){
            // The reload button runs setReload before addPage; IDVerifyItemRecyclerViewPageAdapter
            // wires the same pair in the same order.
            holder.setOnBtnClickListener {
                setReload()
                addPage()
            }
        }
    }

    override fun loadData() {
        // The page number is sent as text, and the token argument is "Bearer " followed by the
        // current access token; HTTP responses go to processUserData and call failures go to
        // setOnFailure.
        RetrofitHelper.newInstance().service().getHistoryList("Bearer " + AuthStateManager.getInstance(mContext).current.accessToken
            ,page.toString()).enqueue(object : Callback<GetHistoryList?> {
            override fun onResponse(call: Call<GetHistoryList?>, response: Response<GetHistoryList?>) {
                processUserData(response)
            }

            override fun onFailure(call: Call<GetHistoryList?>, t: Throwable) {
                setOnFailure()
            }
        })
    }

    private fun processUserData(response: Response<GetHistoryList?>) {
        if (response.isSuccessful) {
            if (response.body() != null) {
                val historyList = response.body()
                // An empty page ends with setOnEmpty and returns before anything is appended or
                // isLoading is cleared.
                if (historyList?.data?.data?.isEmpty()!!) {
                    setOnEmpty()
                    return
                }
                for (tmp in response.body()!!.data.data) {
                    val tagList = ArrayList<Tag>()
                    for (tmpTag in tmp.tags) {
                        // Tag fields are copied with category converted to Int, and a missing
                        // createdAt or updatedAt is stored as an empty string.
                        tagList.add(Tag(tmpTag.id, tmpTag.name,
                            tmpTag.category.toInt(),tmpTag.createdAt?.toString()?:"",
                            tmpTag.updatedAt?.toString()?:""))
                    }
                    val tmpKaomoji = Kaomoji(tmp.id, tmp.text, tmp.description?.toString()?:"",
                        tmp.createdAt, tmp.updatedAt, tagList, tmp.likes, tmp.isInLike.toBoolean(), tmp.isInFav.toBoolean())
                    list.add(tmpKaomoji)
                }
                // Items are appended whether or not isLoading is set, because the flag only gates
                // the state report; for example, a page of 3 items with no nextPageUrl adds 3
                // entries and then calls setOnEmpty.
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
        }else{
            // A status outside 200 to 299 reports failure, while a successful response with a null
            // body reports nothing.
            setOnFailure()
        }
    }

}
