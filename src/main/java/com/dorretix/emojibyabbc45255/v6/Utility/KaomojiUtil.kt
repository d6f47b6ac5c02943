/*
 * Handles kaomoji actions for a Context. Copying puts text on the clipboard and records it in
 * history, with an optional notification. The network methods send the user's like, favourite and
 * history changes to the server. Each one builds a Bearer header from AuthStateManager's current
 * access token and enqueues an asynchronous Retrofit call whose callbacks ignore the outcome, so
 * callers never learn whether the server accepted the change. All network methods except
 * userSendHistory first check login and throw before any request when nobody is signed in.
 */
package com.dorretix.emojibyabbc45255.v6.Utility

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppHistoryData
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostFavoriteRest
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostLikeRest
import com.dorretix.emojibyabbc45255.v6.Service.NotificationService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps only the Context. Each call fetches AuthStateManager, RetrofitHelper or SettingManager
 * afresh, so the class holds no other state between calls.
 */
open class KaomojiUtil(val context: Context) {

    /**
     * Replaces the primary clip with the text as plain text, then records the copy through
     * sendCopyData.
     */
    fun copy(text: String){
        //copy text to clipboard
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label only describes the clip; the pasted content is the text itself.
        val clip = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)
        sendCopyData(text)
    }

    /**
     * Adds the text to the copy history through AppHistoryData, then posts a notification only
     * when the notification setting is on.
     */
    fun sendCopyData(text: String) {
        AppHistoryData.newInstance().add(text,context)
        if (SettingManager(context).notification)
            NotificationService.notifyNotification(context)
        if (AuthStateManager.getInstance(context).current.isLogin){
        }
    }

    /**
     * Sends the kaomoji's id as a string to historyAdd. Unlike the methods below, it does no login
     * check first, so it never throws for a signed-out user.
     */
    fun userSendHistory(kaomoji: Kaomoji){
        RetrofitHelper.newInstance().service().historyAdd(
            kaomoji.id.toString(),
            "Bearer ${AuthStateManager.getInstance(context).current.accessToken}"
        ).enqueue(object : Callback<PostFavoriteRest> {
            override fun onResponse(
                call: Call<PostFavoriteRest>,
                response: Response<PostFavoriteRest>
            ) {

            }

            override fun onFailure(call: Call<PostFavoriteRest>, t: Throwable) {

            }

        })
    }



    /**
     * Throws a plain Exception when no user is logged in, and callers must catch it. Otherwise it
     * sends the id as a string to likeAdd with the Bearer token, and the call completes later on
     * Retrofit's callback.
     */
    fun like(id:Int){
        if (!AuthStateManager.getInstance(context).current.isLogin) throw Exception("Not Login yet!")
        RetrofitHelper.newInstance().service().likeAdd(
            id.toString(),
            "Bearer ${AuthStateManager.getInstance(context).current.accessToken}"
        ).enqueue(object : Callback<PostLikeRest> {
            override fun onResponse(
                call: Call<PostLikeRest>,
                response: Response<PostLikeRest>
            ) {

            }

            override fun onFailure(call: Call<PostLikeRest>, t: Throwable) {

            }

        })
    }
    /**
     * Same login rule and exception as like, but calls likeDelete to undo the like.
     */
    fun removeLike(id:Int){
        if (!AuthStateManager.getInstance(context).current.isLogin) throw Exception("Not Login yet!")
        RetrofitHelper.newInstance().service().likeDelete(
            id.toString(),
            "Bearer ${AuthStateManager.getInstance(context).current.accessToken}"
        ).enqueue(object : Callback<PostLikeRest> {
            override fun onResponse(
                call: Call<PostLikeRest>,
                response: Response<PostLikeRest>
            ) {

            }

            override fun onFailure(call: Call<PostLikeRest>, t: Throwable) {

            }

        })

    }

    /**
     * Same login rule and exception as like; sends the id to favoriteAdd.
     */
    fun favorite(id:Int){
        if (!AuthStateManager.getInstance(context).current.isLogin) throw Exception("Not Login yet!")
        RetrofitHelper.newInstance().service().favoriteAdd(
            id.toString(),
            "Bearer ${AuthStateManager.getInstance(context).current.accessToken}"
        ).enqueue(object : Callback<PostFavoriteRest> {
            override fun onResponse(
                call: Call<PostFavoriteRest>,
                response: Response<PostFavoriteRest>
            ) {

            }

            override fun onFailure(call: Call<PostFavoriteRest>, t: Throwable) {

            }

        })

    }

    /**
     * Same login rule and exception as like; sends the id to favoriteDelete.
     */
    fun removefavorite(id:Int){
        if (!AuthStateManager.getInstance(context).current.isLogin) throw Exception("Not Login yet!")
        RetrofitHelper.newInstance().service().favoriteDelete(
            id.toString(),
            "Bearer ${AuthStateManager.getInstance(context).current.accessToken}"
        ).enqueue(object : Callback<PostFavoriteRest> {
            override fun onResponse(
                call: Call<PostFavoriteRest>,
                response: Response<PostFavoriteRest>
            ) {

            }

            override fun onFailure(call: Call<PostFavoriteRest>, t: Throwable) {

            }

        })

    }

    /**
     * Same login rule and exception as like; sends the id to historyDelete. It reuses
     * PostFavoriteRest as the response type.
     */
    fun removeHistory(id: Int){
        if (!AuthStateManager.getInstance(context).current.isLogin) throw Exception("Not Login yet!")
        RetrofitHelper.newInstance().service().historyDelete(
            id.toString(),
            "Bearer ${AuthStateManager.getInstance(context).current.accessToken}"
        ).enqueue(object : Callback<PostFavoriteRest> {
            override fun onResponse(
                call: Call<PostFavoriteRest>,
                response: Response<PostFavoriteRest>
            ) {
            }

            override fun onFailure(call: Call<PostFavoriteRest>, t: Throwable) {
            }

        })
    }
}
