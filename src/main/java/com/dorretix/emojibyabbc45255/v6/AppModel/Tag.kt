/*
 * Plain holder for a tag's id, name, category and two timestamps.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

class Tag {
    /**
     * Starts at -1 until a constructor or setter assigns a real id.
     */
    var id = -1
    var name = ""
    /**
     * Typed Any and starting as a bare object; the constructor stores Strings here.
     */
    var createdAt: Any = Any()
    var updatedAt: Any = Any()
    var category = 0

    constructor() {}
    constructor(id: Int, name: String, category: Int, createdAt: String, updatedAt: String) {
        this.id = id
        this.name = name
        this.category = category
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

}
