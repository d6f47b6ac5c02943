/*
 * Gson target for a reply that carries just a message string.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class PostArticleLike(
    @SerializedName("message")
    val message: String = ""
)
