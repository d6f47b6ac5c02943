/*
 * Gson target for one page of a kaomoji list: data wraps the entries and next_page_url, and each
 * entry has a like flag, like count and tags but no favorite flag.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetFavoriteList(
    @SerializedName("data")
    val `data`: Data = Data()
) {
    /**
     * The entries sit one level down, so a text is read as data.data[i].text; nextPageUrl holds
     * the following page's address as a string.
     */
    data class Data(
        @SerializedName("data")
        val `data`: List<Kaomoji> = listOf(),
        @SerializedName("next_page_url")
        val nextPageUrl: String = ""
    ) {
        /**
         * is_in_fav is not declared here, so Gson drops that key if the server sends it.
         */
        data class Kaomoji(
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("description")
            val description: Any = Any(),
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("is_in_like")
            val isInLike: String = "",
            @SerializedName("likes")
            val likes: Int = 0,
            @SerializedName("tags")
            val tags: List<Tag> = listOf(),
            @SerializedName("text")
            val text: String = "",
            @SerializedName("updated_at")
            val updatedAt: String = ""
        ) {
            data class Tag(
                @SerializedName("category")
                val category: String = "",
                @SerializedName("created_at")
                val createdAt: Any = Any(),
                @SerializedName("id")
                val id: Int = 0,
                @SerializedName("name")
                val name: String = "",
                @SerializedName("updated_at")
                val updatedAt: Any = Any()
            )
        }
    }
}
