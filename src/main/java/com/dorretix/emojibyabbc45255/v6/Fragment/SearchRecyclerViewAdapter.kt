/*
 * Pages kaomoji search results into the shared `list` for a RecyclerView. `init` stores the query
 * and calls `refresh`, and every later `loadData` sends that query with the current `page`. The
 * login state decides which endpoint is called and what each card shows. Callbacks turn each
 * response item and its tags into `Kaomoji` and `Tag` objects and append them. They then report
 * progress through `setOnEmpty`, `setOnReceiveSuccess` or `setOnFailure`, and the reload card's
 * button asks for the next page again.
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
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetSearchGuest
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetSearchUser
import com.dorretix.emojibyabbc45255.v6.View.KaomojiCardItem
import com.dorretix.emojibyabbc45255.v6.View.ReloadViewHolder
import com.dorretix.emojibyabbc45255.v6.View.ViewHolderHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchRecyclerViewAdapter(private val mContext: Context) : IDVerifyItemListPageAdapter<Kaomoji>(mContext) {
    private var mParameter: String = ""
    /**
     * Read once, when the adapter is built: logging in or out later does not change this adapter's
     * endpoint or its card bindings.
     */
    private var isLogin: Boolean = AuthStateManager.getInstance(mContext).current.isLogin

    /**
     * Must run before any page loads, since `loadData` sends `mParameter` as the search text; it
     * starts out as an empty string.
     */
    fun init(mParameter: String) {
        this.mParameter = mParameter
        refresh(Kaomoji())
    }

    override fun setItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = KaomojiCardItem(LayoutInflater.from(parent.context).inflate(R.layout.v6_cardview_kaomoji,parent,false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder is bound by `ViewHolderHelper` from the shared `list`, using the login flag
        // captured above and a fixed `false`.
        ViewHolderHelper(mContext,this).bindKaomojiHolder(holder,position,list,isLogin,false)
        if(holder is ReloadViewHolder){
            // The retry button calls `setReload` and then `addPage`, in that order.
            holder.setOnBtnClickListener {
                setReload()
                addPage()
            }
        }
    }


    override fun loadData() {
        // Logged-in users send the stored access token as a Bearer header, and the page number
        // goes as a string; guests send only the query and page.
        if (isLogin) RetrofitHelper.newInstance().service().getSearchUser(mParameter,page.toString(),"Bearer ${AuthStateManager.getInstance(mContext).current.accessToken}").enqueue(object : Callback<GetSearchUser> {
            override fun onResponse(
                call: Call<GetSearchUser>,
                response: Response<GetSearchUser>
            ) {
                processUserData(response)
            }

            override fun onFailure(call: Call<GetSearchUser>, t: Throwable) {
                setOnFailure()
            }

        })
        else RetrofitHelper.newInstance().service().getSearchGuest(mParameter,page.toString()).enqueue(object : Callback<GetSearchGuest> {
            override fun onResponse(
                call: Call<GetSearchGuest>,
                response: Response<GetSearchGuest>
            ) {
                processGuestData(response)
            }

            override fun onFailure(call: Call<GetSearchGuest>, t: Throwable) {
                setOnFailure()
            }

        })
    }

    /**
     * An HTTP error calls `setOnFailure`, and a successful response with a null body changes
     * nothing. An empty result calls `setOnEmpty` and appends nothing.
     */
    private fun processUserData(response: Response<GetSearchUser>){
        if (response.isSuccessful) {
            if (response.body() != null){
                val isEmpty = response.body()?.data?.data?.isEmpty()
                //如果空的話
                if(isEmpty!!){
                    setOnEmpty()
                    return
                }
                for (d in response.body()!!.data.data) {
                    val tagList = ArrayList<Tag>()
                    for(t in d.tags){
                        // Tag category arrives as text and is parsed to Int, so "3" becomes 3; a
                        // missing tag timestamp becomes an empty string.
                        val tag = Tag(t.id,t.name,t.category.toInt(),t.createdAt?.toString() ?: "",t.updatedAt?.toString() ?: "")
                        tagList.add(tag)
                    }
                    val kaomoji = Kaomoji(d.id,d.text,d.description?.toString() ?: "",d.createdAt,d.updatedAt,tagList,d.likes,d.isInLike.toBoolean(),d.isInFav.toBoolean())
                    list.add(kaomoji)
                }
                // State moves on only while a load is marked in progress. A null `nextPageUrl`
                // marks the last page, so `setOnEmpty` ends paging; otherwise
                // `setOnReceiveSuccess` is called.
                if(isLoading){
                    isLoading = false
                    if(response.body()?.data?.nextPageUrl == null) setOnEmpty()
                    else setOnReceiveSuccess()
                }
            }
        }
        else {
            setOnFailure()
        }
    }

    /**
     * Same flow as `processUserData`, but guest items carry no like or favourite flags, so the
     * `Kaomoji` is built without them.
     */
    private fun processGuestData(response: Response<GetSearchGuest>){
        if (response.isSuccessful) {
            if (response.body() != null){
                val isEmpty = response.body()?.data?.data?.isEmpty()
                //如果空的話
                if(isEmpty!!){
                    setOnEmpty()
                    return
                }
                for (d in response.body()!!.data.data) {
                    val tagList = ArrayList<Tag>()
                    for(t in d.tags){
                        val tag = Tag(t.id,t.name,t.category.toInt(),t.createdAt?.toString() ?: "",t.updatedAt?.toString() ?: "")
                        tagList.add(tag)
                    }
                    val kaomoji = Kaomoji(d.id,d.text,d.description?.toString() ?: "",d.createdAt,d.updatedAt,tagList,d.likes)
                    list.add(kaomoji)
                }
                if(isLoading){
                    isLoading = false
                    if(response.body()?.data?.nextPageUrl == null) setOnEmpty()
                    else setOnReceiveSuccess()
                }
            }
        }
        else {
            setOnFailure()
        }
    }
}
