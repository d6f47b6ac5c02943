package com.dorretix.emojibyabbc45255.v6.ServerModel

import com.google.gson.annotations.SerializedName

/**
 * data is "yes" when the user has liked the article.
 */
data class PostIsArticleLiked(
    @SerializedName("data")
    val `data`: String = ""
)
