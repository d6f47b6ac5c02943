/*
 * Maps a kaomoji listing reply from JSON for Gson: an envelope with message and method strings and
 * a list of entries, each holding text, likes, timestamps and tags, with each tag holding a pivot
 * record that pairs a kaomoji id with a tag id. Every parameter has a default, so Kotlin emits a
 * no-argument constructor for Gson, and absent keys keep their defaults.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetWeeklyHot2(
    @SerializedName("data")
    val `data`: List<Data> = listOf(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("method")
    val method: String = ""
) {
    /**
     * One listed entry; description is typed Any, so Gson fills it with whatever JSON value
     * arrives rather than a fixed class.
     */
    data class Data(
        @SerializedName("description")
        val description: Any = Any(),
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("index")
        val index: Int = 0,
        @SerializedName("kaomoji_id")
        val kaomojiId: Int = 0,
        @SerializedName("likes")
        val likes: Int = 0,
        @SerializedName("tags")
        val tags: List<Tag> = listOf(),
        @SerializedName("text")
        val text: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = "",
        @SerializedName("kaomoji_created_at")
        val kaomojiCreatedAt: String = "",
        @SerializedName("kaomoji_updated_at")
        val kaomojiUpdatedAt: String = ""
    ) {
        /**
         * Tag on an entry; createdAt, description and updatedAt are Any here, unlike the String
         * timestamps on Data and Pivot.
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
             * Join record pairing kaomojiId with kaomojiTagsId; absent keys leave 0 and empty
             * strings.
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
