package com.dorretix.emojibyabbc45255.v6.Utility

import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

object CustomTabUtil {
    /**
     * Opens url in a Custom Tab of the user's browser.
     */
    fun createCustomTab(context: Context, url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }
}
