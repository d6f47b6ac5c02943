/*
 * Holds a text kaomoji whose timestamps map to the JSON keys created_at and updated_at.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Calendar

class TextKaomoji : IDVerifyItem {
    var text = ""

    @SerializedName("created_at")
    var createdAt = ""

    @SerializedName("updated_at")
    var updatedAt = ""

    constructor() : super()

    //使用new TextKaomoji(id,text,createdAt,updatedAt)来进行构造，缺省的时间取当前时间
    constructor(id: Int?, text: String?, createdAt: String?, updatedAt: String?) : this() {
        // A null id becomes -1 and a null text becomes empty.
        val id = id ?: -1
        super.setId(id)
        this.text = text ?: ""
        // A null timestamp takes the current local time in this pattern; when both are null they
        // get the same string.
        val d = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Calendar.getInstance()
        val dateString = d.format(date.time)
        this.createdAt = createdAt ?: dateString
        this.updatedAt = updatedAt ?: dateString
    }
}
