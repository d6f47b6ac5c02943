/*
 * Models a JSON response that Gson maps into objects. The response is an envelope with message and
 * method strings, holding kaomoji entries that each carry likes, two flag strings, a join record
 * and their tags. Every constructor parameter has a default, so Kotlin emits a no-argument
 * constructor, and keys missing from the JSON keep these defaults.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetArticleKaomojiWithFav(
    @SerializedName("data")
    val `data`: List<Data> = listOf(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("method")
    val method: String = ""
) {
    /**
     * One kaomoji entry. isInFav and isInLike are kept as the strings sent, not parsed into
     * booleans.
     */
    data class Data(
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("description")
        val description: Any = Any(),
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("is_in_fav")
        val isInFav: String = "",
        @SerializedName("is_in_like")
        val isInLike: String = "",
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
        /**
         * Join record pairing articleId with kaomojiId. It is distinct from the tag-level Pivot
         * nested inside Tag.
         */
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
            /**
             * Join record pairing kaomojiId with kaomojiTagsId. Inside Tag, this class shadows the
             * entry-level Pivot.
             */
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
