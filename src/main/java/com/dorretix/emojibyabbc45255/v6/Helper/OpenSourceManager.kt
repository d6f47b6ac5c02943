/*
 * Parses the bundled open-source list with Gson into one process-wide instance, built on the first
 * getInstance call and returned unchanged afterwards.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.content.Context
import com.dorretix.emojibyabbc45255.v6.AppModel.OpenSource
import com.google.gson.Gson

/**
 * Reads the list of open-source libraries the app uses from the asset file OPEN_SOURCE_FILE.
 */
class OpenSourceManager {
    val openSource: List<OpenSource.Data>

    constructor(context: Context) {
        // A missing asset makes open throw, so construction and getInstance fail with it.
        val inputStream = context.assets.open(OPEN_SOURCE_FILE)
        val json = inputStream.bufferedReader().use { it.readText() }
        openSource = Gson().fromJson(json, OpenSource::class.java).data
    }

    companion object {
        const val OPEN_SOURCE_FILE = "open_source.json"

        @Volatile private var INSTANCE: OpenSourceManager? = null

        fun getInstance(context: Context): OpenSourceManager {
            // The lock lets concurrent first calls build only one instance; later calls ignore
            // their context.
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = OpenSourceManager(context)
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
