/*
 * Mutable comment model tied to an article and a user, where -1 marks an unset article or user id;
 * being Serializable, instances can go through Java serialization.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

import java.io.Serializable

open class Comment : IDVerifyItem, Serializable {
    var content = ""
    var articleID = -1
    var userID = -1
    var userName = ""
    var createdAt = ""
    var updatedAt = ""

    constructor() : super() {}

    /**
     * Fills every field, including the id held by IDVerifyItem.
     */
    constructor(
        id: Int,
        content: String,
        articleID: Int,
        userID: Int,
        userName: String,
        createdAt: String,
        updatedAt: String
    ) {
        this.id = id
        this.userID = userID
        this.content = content
        this.articleID = articleID
        this.userName = userName
        this.articleID = articleID
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }
}
