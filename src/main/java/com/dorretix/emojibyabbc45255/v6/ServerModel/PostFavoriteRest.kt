/*
 * Gson target for a reply with only a message string.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class PostFavoriteRest(
    @SerializedName("message")
    val message: String = ""
)
