/*
 * Mutable article model; the empty constructor keeps blank strings and zero likes, while the full
 * one fills every field, including the id held by IDVerifyItem.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

open class Article : IDVerifyItem {
    var title = ""
    var content = ""
    var thumbnail = ""
    var createdAt = ""
    var updatedAt = ""
    var likes = 0
    constructor()
    constructor(
        id: Int,
        title: String,
        content: String,
        thumbnail: String,
        createdAt: String,
        updatedAt: String,
        likes: Int
    ) {
        this.id = id
        this.title = title
        this.content = content
        this.thumbnail = thumbnail
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.likes = likes
    }
}
