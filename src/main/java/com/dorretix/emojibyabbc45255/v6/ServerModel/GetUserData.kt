/*
 * Gson target for a user's email, name and integer role, with no data wrapper.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class GetUserData(
    @SerializedName("email")
    val email: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("role")
    val role: Int = 0
)
