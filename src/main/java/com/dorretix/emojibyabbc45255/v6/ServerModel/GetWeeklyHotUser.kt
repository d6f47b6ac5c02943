/*
 * Gson-mapped model of a weekly response: a message and method string wrap a list of kaomoji
 * entries, each with its tags, and each tag with a pivot record. Every constructor parameter has a
 * default, so Kotlin generates a no-argument constructor for each class, and Gson can build
 * instances through it.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetWeeklyHotUser(
    @SerializedName("data")
    val `data`: List<Data> = listOf(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("method")
    val method: String = ""
) {
    /**
     * Each entry's favourite and like flags arrive as strings, not booleans; description is typed
     * Any, so Gson keeps whatever JSON shape the server sends.
     */
    data class Data(
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("index")
        val index: Int = 0,
        @SerializedName("description")
        val description: Any = Any(),
        @SerializedName("is_in_fav")
        val isInFav: String = "",
        @SerializedName("is_in_like")
        val isInLike: String = "",
        @SerializedName("kaomoji_id")
        val kaomojiId: Int = 0,
        @SerializedName("likes")
        val likes: Int = 0,
        @SerializedName("tags")
        val tags: List<Tag> = listOf(),
        @SerializedName("text")
        val text: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = ""
    ) {
        /**
         * Fields typed Any default to a plain Any() placeholder until Gson assigns a parsed value.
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
            /**
             * Pairs a kaomoji id with the tag id read from the kaomoji_tags_id key.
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
