/*
 * Gson model for an article-by-id reply, holding the article under data beside message and method
 * strings.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, Kotlin adds a no-argument constructor, so keys absent from the
 * JSON keep their defaults.
 */
data class GetArticleByID(
    @SerializedName("data")
    val `data`: Data = Data(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("method")
    val method: String = ""
) {
    /**
     * An absent id or likes reads as 0.
     */
    data class Data(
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
