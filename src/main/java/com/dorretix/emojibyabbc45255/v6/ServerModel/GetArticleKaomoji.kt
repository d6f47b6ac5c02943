/*
 * Describes a JSON response listing kaomoji tied to an article, for Gson to fill using the keys
 * named in each @SerializedName. The nesting follows the JSON: the root wraps a list of Data
 * entries, and each entry has its own Pivot plus a list of Tag entries with a second Pivot.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetArticleKaomoji(
    @SerializedName("data")
    val `data`: List<Data> = listOf(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("method")
    val method: String = ""
) {
    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor, and any key missing
     * from the JSON keeps its default.
     */
    data class Data(
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("description")
        val description: Any = Any(),
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("likes")
        val likes: Int = 0,
        @SerializedName("pivot")
        val pivot: Pivot = Pivot(),
        @SerializedName("tags")
        val tags: List<Tag> = listOf(),
        @SerializedName("text")
        val text: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = ""
    ) {
        data class Pivot(
            @SerializedName("article_id")
            val articleId: Int = 0,
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("kaomoji_id")
            val kaomojiId: Int = 0,
            @SerializedName("updated_at")
            val updatedAt: String = ""
        )

        /**
         * Inside Tag, the name Pivot means Tag.Pivot, not Data.Pivot, so a tag's pivot holds
         * kaomoji_tags_id rather than article_id.
         */
        data class Tag(
            @SerializedName("category")
            val category: String = "",
            @SerializedName("created_at")
            val createdAt: Any = Any(),
            @SerializedName("description")
            val description: Any = Any(),
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("name")
            val name: String = "",
            @SerializedName("pivot")
            val pivot: Pivot = Pivot(),
            @SerializedName("updated_at")
            val updatedAt: Any = Any()
        ) {
            data class Pivot(
                @SerializedName("created_at")
                val createdAt: String = "",
                @SerializedName("kaomoji_id")
                val kaomojiId: Int = 0,
                @SerializedName("kaomoji_tags_id")
                val kaomojiTagsId: Int = 0,
                @SerializedName("updated_at")
                val updatedAt: String = ""
            )
        }
    }
}
