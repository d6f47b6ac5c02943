/*
 * Gson target for one page of articles, each with title, content, thumbnail, like count and
 * timestamps, plus next_page_url beside the list.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetNews(
    @SerializedName("data")
    val `data`: Data = Data()
) {
    /**
     * Articles are read as data.data[i], one level below the page object.
     */
    data class Data(
        @SerializedName("data")
        val `data`: List<Article> = listOf(),
        @SerializedName("next_page_url")
        val nextPageUrl: String = ""
    ) {
        /**
         * content and thumbnail are plain strings; absent keys keep empty strings, and likes keeps
         * 0.
         */
        data class Article(
            @SerializedName("content")
            val content: String = "",
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("likes")
            val likes: Int = 0,
            @SerializedName("thumbnail")
            val thumbnail: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("updated_at")
            val updatedAt: String = ""
        )
    }
}
