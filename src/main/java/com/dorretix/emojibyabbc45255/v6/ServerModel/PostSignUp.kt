/*
 * Gson target for a reply holding just a message string.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class PostSignUp(
    @SerializedName("message")
    val message: String = ""
)
