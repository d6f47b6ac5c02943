/*
 * Gson model for a JSON object whose data array lists entries with author, name and url, each
 * defaulting to empty.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

import com.google.gson.annotations.SerializedName

data class OpenSource(
    @SerializedName("data")
    val data: List<Data> = emptyList()
) {

    data class Data(
        @SerializedName("author")
        val author: String = "",

        @SerializedName("name")
        val name: String = "",

        @SerializedName("url")
        val url: String = ""
    )
}
