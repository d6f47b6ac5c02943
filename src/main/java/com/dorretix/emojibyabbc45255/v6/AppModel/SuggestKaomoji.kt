/*
 * Extends Kaomoji with a name and an integer status.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

class SuggestKaomoji : Kaomoji {
    var name: String = ""
    var status: Int = 0

    constructor() : super()

    /**
     * Sets only these fields and createdAt, so updatedAt stays empty and likes stays zero.
     */
    constructor(id: Int, name: String, text: String, status: Int, description: String, createdAt: String, tags: List<Tag>) : this() {
        this.id = id
        this.name = name
        this.status = status
        this.text = text
        this.description = description
        this.createdAt = createdAt
        this.tags = tags
    }
}
