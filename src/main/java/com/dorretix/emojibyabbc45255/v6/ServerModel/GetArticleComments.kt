/*
 * Gson target for an article's comment list: each entry has its article id, text, author id and
 * name, with timestamps left as raw strings.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetArticleComments(
    @SerializedName("data")
    val `data`: List<Data> = listOf()
) {
    /**
     * An absent key keeps its default, so a comment without user_name reads as an empty string.
     */
    data class Data(
        @SerializedName("article_id")
        val articleId: Int = 0,
        @SerializedName("content")
        val content: String = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("updated_at")
        val updatedAt: String = "",
        @SerializedName("user_id")
        val userId: Int = 0,
        @SerializedName("user_name")
        val userName: String = ""
    )
}
