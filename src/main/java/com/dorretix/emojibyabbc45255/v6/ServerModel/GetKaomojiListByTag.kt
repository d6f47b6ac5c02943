/*
 * Describes, for Gson, a JSON response that holds one page of kaomoji records for a tag, along
 * with message and method strings. The nesting runs from the outer object to a Data page, then a
 * list of Kaomoji, then each kaomoji's link record and its Tag list. Every property has a default,
 * so Kotlin generates a no-argument constructor, and keys missing from the JSON keep those
 * defaults.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName names the snake_case JSON key its Kotlin property reads from.
 */
data class GetKaomojiListByTag(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("method")
    val method: String = ""
) {
    /**
     * Fields typed Any, such as prevPageUrl, receive whatever Gson's generic adapter builds from
     * the JSON value, so callers must check the runtime type before using them.
     */
    data class Data(
        @SerializedName("current_page")
        val currentPage: Int = 0,
        @SerializedName("data")
        val data: List<Kaomoji> = listOf(),
        @SerializedName("first_page_url")
        val firstPageUrl: String = "",
        @SerializedName("from")
        val from: Int = 0,
        @SerializedName("last_page")
        val lastPage: Int = 0,
        @SerializedName("last_page_url")
        val lastPageUrl: String = "",
        @SerializedName("next_page_url")
        val nextPageUrl: String = "",
        @SerializedName("path")
        val path: String = "",
        @SerializedName("per_page")
        val perPage: Int = 0,
        @SerializedName("prev_page_url")
        val prevPageUrl: Any = Any(),
        @SerializedName("to")
        val to: Int = 0,
        @SerializedName("total")
        val total: Int = 0
    ) {
        /**
         * The pivot default Pivot(0,0) gives the same values as Pivot's own zero defaults.
         */
        data class Kaomoji(
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("description")
            val description: Any = Any(),
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("likes")
            val likes: Int = 0,
            @SerializedName("pivot")
            val pivot: Pivot = Pivot(0,0),
            @SerializedName("tags")
            val tags: List<Tag> = listOf(),
            @SerializedName("text")
            val text: String = "",
            @SerializedName("updated_at")
            val updatedAt: String = ""
        ) {
            /**
             * Replaces the generated toString and prints all eight properties after the literal
             * prefix "Data(".
             */
            override fun toString() =
                "Data(createdAt=$createdAt, description=$description, id=$id, likes=$likes, pivot=$pivot, tags=$tags, text=$text, updatedAt=$updatedAt)"

            /**
             * Holds only the two link ids, unlike Tag.Pivot, which also carries timestamps.
             */
            data class Pivot(
                @SerializedName("kaomoji_id")
                val kaomojiId: Int = 0,
                @SerializedName("kaomoji_tags_id")
                val kaomojiTagsId: Int = 0
            )

            /**
             * Inside Tag, the plain name Pivot resolves to Tag.Pivot, because the innermost
             * declaration shadows Kaomoji.Pivot.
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
                 * Keeps its created and updated timestamps as raw strings, without parsing them.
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
}
