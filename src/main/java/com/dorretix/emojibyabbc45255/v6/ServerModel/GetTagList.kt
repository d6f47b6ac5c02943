package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

/**
 * The tags of one category. Callers take the shown name from the locale's tag asset by id.
 */
data class GetTagList(
    @SerializedName("data")
    val `data`: List<Data> = listOf()
) {
    data class Data(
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
