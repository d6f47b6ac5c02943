/*
 * Gson shape of a localized tag file: tags grouped by a category string, each entry an id string
 * and a name. Every parameter has a default, so missing keys stay empty.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

import com.google.gson.annotations.SerializedName

data class I18nTagList(
    @SerializedName("tags") val tags: List<Tag> = listOf()
) {
    data class Tag(
        @SerializedName("category") val category: String = "",
        @SerializedName("data") val data: List<Data> = listOf()
    ) {
        data class Data(
            @SerializedName("id") val id: String = "",
            @SerializedName("name") val name: String = ""
        )
    }
}
