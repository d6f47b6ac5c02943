/*
 * Gson target for a flat, unpaged list of kaomoji entries: id, text and two timestamp strings.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetCustomKaomojiList(
    @SerializedName("data")
    val `data`: List<Data> = listOf()
) {
    /**
     * Absent keys keep the defaults, such as id 0.
     */
    data class Data(
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("text")
        val text: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = ""
    )
}
