/*
 * Gson target for a login reply: data carries the access token, email, user name and integer role.
 */
package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

data class PostFirebaseGoogleLoginsSuccess(
    @SerializedName("data")
    val `data`: Data = Data()
) {
    /**
     * Fields and keys match PostLogin.Data.
     */
    data class Data(
        @SerializedName("access_token")
        val accessToken: String = "",
        @SerializedName("email")
        val email: String = "",
        @SerializedName("role")
        val role: Int = 0,
        @SerializedName("user_name")
        val userName: String = ""
    )
}
