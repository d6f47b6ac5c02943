/*
 * Fills a paged list of suggested kaomoji from the server. loadData requests the current page
 * asynchronously through Retrofit, and processData turns each returned item and its tags into
 * SuggestKaomoji and Tag models appended to the shared list. The outcome is reported through the
 * base adapter's setOnFailure, setOnEmpty or setOnReceiveSuccess, and isLoading is cleared once a
 * page has been handled.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.IDVerifyItemListPageAdapter
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.AppModel.SuggestKaomoji
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetSuggestKaomojiList
import com.dorretix.emojibyabbc45255.v6.View.SuggestKaomojiCardItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SuggestIDVerifyItemListAdapter(
  private val context: Context
) : IDVerifyItemListPageAdapter<Kaomoji>(context) {
  fun init() {
    refresh(Kaomoji())
  }

  override fun setItemViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): RecyclerView.ViewHolder {
    val view =
        LayoutInflater.from(parent.context)
            .inflate(
                R.layout.v6_cardview_suggest_kaomoji,
                parent,
                false
            )
    return SuggestKaomojiCardItem(view)
  }

  override fun onBindViewHolder(
      holder: RecyclerView.ViewHolder,
      position: Int
  ) {
    if (holder is SuggestKaomojiCardItem)
      // Other holder types are left unbound; the cast assumes the item at this position is a
      // SuggestKaomoji.
      holder.bind(
          context,
          list[position] as SuggestKaomoji
      )
  }

  override fun loadData() {
    val service = RetrofitHelper.newInstance().service()

    // The page number is sent as a string; both network failures and unsuccessful HTTP responses
    // end in setOnFailure.
    val call: Call<GetSuggestKaomojiList> = service.getSuggestKaomojiList(page.toString())
    call.enqueue(object :
      Callback<GetSuggestKaomojiList> {
      override fun onFailure(
          call: Call<GetSuggestKaomojiList>,
          t: Throwable
      ) = setOnFailure()

      override fun onResponse(
          call: Call<GetSuggestKaomojiList>,
          response: Response<GetSuggestKaomojiList>
      ) = processData(response)
    })
  }

  private fun processData(response: Response<GetSuggestKaomojiList>) {

    if (response.isSuccessful) {
      if (response.body() != null) {
        // An empty page signals empty without adding any items.
        if (response.body()?.data?.data?.isEmpty()!!) setOnEmpty()
        else {

          response.body()!!.data.let {
            val datas: List<GetSuggestKaomojiList.Data.Data_2> = it.data

            datas.forEach { data ->
              val tagList : ArrayList<Tag> = arrayListOf()
              data.tags.forEach {
                tagList.add(
                    Tag(
                        it.id,
                        it.name,
                        it.category.toInt(),
                        it.createdAt?.toString() ?: "",
                        it.updatedAt?.toString() ?: "",
                    )
                )
              }

              // Items are appended, so earlier pages stay in the list.
              list.add(
                  SuggestKaomoji(
                      id = data.id,
                      name = data.name,
                      text = data.text,
                      status = data.status,
                      description = data.description?.toString() ?: "",
                      createdAt = data.createdAt,
                      tags = tagList
                  )
              )
            }
          }


          // State is only reported while a load is flagged as in progress; e.g. a last page of 5
          // items with no nextPageUrl appends all 5 and then calls setOnEmpty.
          if (isLoading) {
            isLoading = false

            // No next page means the list is exhausted
            if (response.body()?.data?.nextPageUrl == null) setOnEmpty()
            else setOnReceiveSuccess()
          }
        }
      }
    } else setOnFailure()
  }
}
