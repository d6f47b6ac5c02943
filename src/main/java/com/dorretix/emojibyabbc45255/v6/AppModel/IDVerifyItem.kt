package com.dorretix.emojibyabbc45255.v6.AppModel

import java.io.Serializable

/**
 * Base of the list items. An id of -1 marks the loading row (-2 no more data, -3 failure).
 * The id is a plain field so that setId can be an ordinary function callable through super.
 */
open class IDVerifyItem : Serializable {
    @JvmField
    var id = -1

    fun setId(id: Int) {
        this.id = id
    }
}
