/*
 * Gson target for an unpaged kaomoji list without like or favorite flags: each entry has text,
 * like count, tags and timestamps.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetFirst12(
    @SerializedName("data")
    val `data`: List<Data> = listOf()
) {
    /**
     * description is Any, so its runtime type follows the JSON value (string, number, map or list)
     * and must be checked before use.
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
        @SerializedName("tags")
        val tags: List<Tag> = listOf(),
        @SerializedName("text")
        val text: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = ""
    ) {
        /**
         * Tag has the same fields and keys as GetTagList.Data.
         */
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
