/*
 * Reads a JSON asset into a list of tags once and keeps it in a process-wide singleton. The file
 * argument is used only on the first getInstance call, and later calls get the same list.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.content.Context
import com.dorretix.emojibyabbc45255.v6.AppModel.I18nTagList
import com.google.gson.Gson

class I18nTagManager {
    private val tagList: List<I18nTagList.Tag>

    constructor(context: Context, file: String) {
        val inputStream = context.assets.open(file)
        val json = inputStream.bufferedReader().use { it.readText() }
        tagList = Gson().fromJson(json, I18nTagList::class.java).tags
    }

    companion object {
        @Volatile private var INSTANCE: I18nTagManager? = null
        fun getInstance(context: Context, file: String):I18nTagManager{
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = I18nTagManager(context, file)
                    INSTANCE = instance
                }
                return instance
            }
        }
    }

    fun getTagList(category: Int): I18nTagList.Tag {
        // The category is a list index, so a value outside 0 until size throws
        // IndexOutOfBoundsException.
        return tagList[category]
    }
}
