/*
 * Describes the JSON response shape for a weekly list of entries, which Gson fills by mapping each
 * snake_case key named in @SerializedName onto a Kotlin property. The outer object holds a list of
 * Data entries, each entry holds a list of Tag objects, and each Tag holds one Pivot. Because
 * every constructor parameter has a default, Kotlin generates a no-argument constructor for each
 * class, so keys absent from the JSON keep their defaults such as empty strings, zero or empty
 * lists.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetWeeklyHotUser2(
    @SerializedName("data")
    val `data`: List<Data> = listOf(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("method")
    val method: String = ""
) {
    /**
     * One entry of the data list; description is typed Any, so Gson fills it with whatever generic
     * value the JSON holds, such as a string or a map, rather than a fixed type.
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
        val updatedAt: String = "",
        @SerializedName("kaomoji_created_at")
        val kaomojiCreatedAt: String = "",
        @SerializedName("kaomoji_updated_at")
        val kaomojiUpdatedAt: String = "",
    ){
        /**
         * createdAt, description and updatedAt are typed Any here as well, while pivot is read as
         * a nested object with its own defaults.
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
        ){
            /**
             * Pairs kaomojiId with kaomojiTagsId and carries its own timestamps, separate from
             * those of the enclosing Tag.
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
