/*
 * Holds one kaomoji with its text, description, timestamps, like count, tags and two per-item
 * flags. The class is open so SuggestKaomoji can extend it, and both field-setting constructors
 * first run the no-argument one, then assign fields.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

open class Kaomoji : IDVerifyItem {
    var text = ""
    var description = ""
    var createdAt = ""
    var updatedAt = ""
    var likes = 0
    /**
     * Starts as an empty list so a kaomoji built with the no-argument constructor still has tags
     * to iterate.
     */
    var tags: List<Tag> = ArrayList()
    var isInLike = false
    var isInFav = false

    constructor() : super() {}
    constructor(
        id: Int,
        text: String,
        description: String,
        createdAt: String,
        updatedAt: String,
        tags: List<Tag>,
        likes: Int,
        isInLike: Boolean,
        isInFav: Boolean
    ) : this() {
        this.id = id
        this.text = text
        this.description = description
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.tags = tags
        this.likes = likes
        this.isInLike = isInLike
        this.isInFav = isInFav
    }

    /**
     * Same as the full constructor without the flags, so isInLike and isInFav keep their false
     * defaults.
     */
    constructor(
        id: Int,
        text: String,
        description: String,
        createdAt: String,
        updatedAt: String,
        tags: List<Tag>,
        likes: Int
    ) : this() {
        this.id = id
        this.text = text
        this.description = description
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.tags = tags
        this.likes = likes
    }
}
