/*
 * Gson target for a reply holding only a message string.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class PostAddNewSuggestKaomoji(
    @SerializedName("message")
    val message: String = ""
)
