/*
 * The reply holds only a message string, empty when the key is absent.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class PostComment(
    @SerializedName("message")
    val message: String = ""
)
