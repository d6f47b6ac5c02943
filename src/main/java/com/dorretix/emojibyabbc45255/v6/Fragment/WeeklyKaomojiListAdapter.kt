/*
 * Loads the weekly hot kaomoji list from the server and shows each entry as a leaderboard card.
 * The login state is read once, at construction, and decides both which endpoint init() calls and
 * how rows are bound. The anonymous endpoint gives entries without per-user flags. The logged-in
 * endpoint is called with a Bearer access token and also gives whether the user liked or saved
 * each kaomoji. Both paths convert server items into Kaomoji and Tag models, append them to the
 * inherited list, refresh the whole view and report success or failure to the base class.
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
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetWeeklyHot2
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetWeeklyHotUser2
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WeeklyKaomojiListAdapter (private val mContext: Context) :
    KaomojiListSingleAdapter<Kaomoji>(mContext) {

    /**
     * Captured once, so if the user logs in or out later, this adapter keeps the old value for
     * both init() and binding until a new adapter is built.
     */
    private var isLogin: Boolean = AuthStateManager.getInstance(mContext).current.isLogin

    fun init() {
        if (!isLogin) {
            // Without a login no token is sent, so the public weekly endpoint is used; the call is
            // asynchronous and its result arrives in the callback below.
            RetrofitHelper.newInstance().service().getWeeklyHot()
                .enqueue(object: Callback<GetWeeklyHot2> {
                    override fun onFailure(call: Call<GetWeeklyHot2>, t: Throwable) {
                        // Transport errors land here and are reported to the base class the same
                        // way as a non-successful reply.
                        onDataReceiveFailure()
                    }

                    override fun onResponse(call: Call<GetWeeklyHot2>, response: Response<GetWeeklyHot2>) {
                        if (response.isSuccessful) {
                            val data = response.body()!!.data
                            for (item in data) {
                                // Each server tag becomes a Tag; a missing createdAt or updatedAt
                                // turns into an empty string, so a tag whose createdAt is null is
                                // stored with createdAt "".
                                val tags: MutableList<Tag> = mutableListOf()
                                for (i in item.tags) {
                                    tags.add(Tag(i.id,
                                        i.name,
                                        i.category.toInt(),
                                        i.createdAt?.toString() ?: "",
                                        i.updatedAt?.toString() ?: ""))
                                }
                                val kaomoji = Kaomoji(item.kaomojiId,
                                    item.text,
                                    item.description?.toString() ?: "",
                                    item.kaomojiCreatedAt,
                                    item.kaomojiUpdatedAt,
                                    tags,
                                    item.likes
                                )
                                // Entries are appended to the inherited list without clearing it
                                // first.
                                list.add(kaomoji)
                            }
                            // One full refresh covers every row appended in the loop, and
                            // onDataReceiveSuccess runs only after it.
                            notifyDataSetChanged()
                            onDataReceiveSuccess()
                        } else onDataReceiveFailure()
                    }

                })
        } else {
            // The token is read at call time and sent in the form "Bearer <token>".
            val accessToken = AuthStateManager.getInstance(mContext).current.accessToken
            RetrofitHelper.newInstance().service().getWeeklyHotUser("Bearer $accessToken")
                .enqueue(object: Callback<GetWeeklyHotUser2> {
                    override fun onFailure(call: Call<GetWeeklyHotUser2>, t: Throwable) {
                        onDataReceiveFailure()
                    }

                    override fun onResponse(
                        call: Call<GetWeeklyHotUser2>,
                        response: Response<GetWeeklyHotUser2>
                    ) {
                        if (response.isSuccessful) {
                            val data = response.body()!!.data
                            for (item in data) {
                                val tags: MutableList<Tag> = mutableListOf()
                                for (i in item.tags) {
                                    tags.add(Tag(i.id,
                                        i.name,
                                        i.category.toInt(),
                                        i.createdAt?.toString() ?: "",
                                        i.updatedAt?.toString() ?: ""))
                                }
                                // Same mapping as the public path, plus the two per-user like and
                                // favourite flags converted with toBoolean.
                                val kaomoji = Kaomoji(item.kaomojiId,
                                    item.text,
                                    item.description?.toString() ?: "",
                                    item.kaomojiCreatedAt,
                                    item.kaomojiUpdatedAt,
                                    tags,
                                    item.likes,
                                    item.isInLike.toBoolean(),
                                    item.isInFav.toBoolean()
                                )
                                list.add(kaomoji)
                            }
                            notifyDataSetChanged()
                            onDataReceiveSuccess()
                        } else onDataReceiveFailure()
                    }

                })
        }
    }

    /**
     * Every row uses the leaderboard card layout, inflated without attaching to parent so that
     * RecyclerView can add it itself.
     */
    override fun setItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return KaomojiCardItem(
            LayoutInflater.from(parent.context).inflate(
                R.layout.v6_cardview_kaomoji_2_leaderboard,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A new ViewHolderHelper is created for each bind and receives the full list, the position
        // and the login state captured at construction.
        ViewHolderHelper(mContext, this)
            .bindKaomojiLeaderHolder(holder, position, list, isLogin, false)
    }

}
