/*
 * Handles taps on the notification's three copy buttons. It rereads the history list, picks the
 * entry for the tapped button's action, puts it on the clipboard as plain text and shows a toast
 * with it. Its mapping from list position to button mirrors the one NotificationService uses for
 * the button labels.
 */
package com.dorretix.emojibyabbc45255.v6.Service

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Database.AppHistoryData

class NotificationBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val PKG = "com.dorretix.emojibyabbc45255"
        /**
         * This is the fully qualified class name. Together with PKG it addresses this receiver
         * explicitly in a ComponentName.
         */
        const val CLASS = PKG + ".v6.Service." + "NotificationBroadcastReceiver"
        const val ACTION_COPY_1 = "$PKG.intent.action.ACTION_COPY_1"
        const val ACTION_COPY_2 = "$PKG.intent.action.ACTION_COPY_2"
        const val ACTION_COPY_3 = "$PKG.intent.action.ACTION_COPY_3"

        /**
         * These placeholder texts stand in while the history has fewer than three entries. Tapping
         * such a button copies the placeholder itself.
         */
        const val COPY_KAOMOJI_1 = "Kaomoji_1"
        const val COPY_KAOMOJI_2 = "Kaomoji_2"
        const val COPY_KAOMOJI_3 = "Kaomoji_3"
    }

    override fun onReceive(context: Context, intent: Intent) {
        intent.action!!
        Log.d("receice", intent.action.toString())

        val list = AppHistoryData.newInstance().getList(context)
        var historyData1 = COPY_KAOMOJI_1
        var historyData2 = COPY_KAOMOJI_2
        var historyData3 = COPY_KAOMOJI_3
        // Entries are taken from the end of the list. With five entries a..e, button 1 gets e,
        // button 2 gets d and button 3 gets c. With one entry only button 1 changes.
        when (list.size) {
            0 -> {
            }
            1 -> {
                historyData1 = list[list.size - 1].text
            }
            2 -> {
                historyData1 = list[list.size - 1].text
                historyData2 = list[list.size - 2].text
            }
            else -> {
                historyData1 = list[list.size - 1].text
                historyData2 = list[list.size - 2].text
                historyData3 = list[list.size - 3].text
            }
        }

        val theText: String
        // Actions other than the three copy actions return without touching the clipboard.
        when (intent.action) {
            ACTION_COPY_1 -> theText = historyData1
            ACTION_COPY_2 -> theText = historyData2
            ACTION_COPY_3 -> theText = historyData3
            else -> return
        }

        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", theText)
        val toast: Toast = Toast.makeText(
            context,
            ("\n" +
                    "     " + theText + "\n" +
                    "     " + context.getString(R.string.message_copied) + "\n" +
                    "     ").trimIndent(),
            Toast.LENGTH_SHORT
        )
        toast.show()

        clipboard.setPrimaryClip(clip)
    }
}
