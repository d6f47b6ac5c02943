/*
 * Gson target whose data is a bare integer count, 0 if absent.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetTotalAmountOfKaomojis(
    @SerializedName("data")
    val `data`: Int = 0
)
