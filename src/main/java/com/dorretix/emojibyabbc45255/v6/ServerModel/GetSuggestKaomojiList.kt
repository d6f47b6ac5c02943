/*
 * Gson target for one page of suggested kaomoji entries, each with text, tags, an integer status
 * and a name, with next_page_url beside the list. Unlike the other kaomoji pages, these entries
 * have no likes or updated_at.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetSuggestKaomojiList(
    @SerializedName("data")
    val `data`: Data = Data()
) {
    /**
     * Entries sit under data.data as Data_2, a name that keeps them apart from this outer Data;
     * absent keys keep their empty defaults.
     */
    data class Data(
        @SerializedName("data")
        val `data`: List<Data_2> = listOf(),
        @SerializedName("next_page_url")
        val nextPageUrl: String = ""
    ) {
        /**
         * name is the name of the user who suggested the kaomoji; status is the review state.
         */
        data class Data_2(
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("description")
            val description: Any = Any(),
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("name")
            val name: String = "",
            @SerializedName("status")
            val status: Int = 0,
            @SerializedName("tags")
            val tags: List<Tag> = listOf(),
            @SerializedName("text")
            val text: String = ""
        ) {
            /**
             * Tag mirrors GetTagList.Data, and its timestamps are Any.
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
}
