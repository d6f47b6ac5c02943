/*
 * Checks NotificationService's resident notification. After four copies through KaomojiUtil, it
 * must offer the three latest as actions, newest first, and sending an action's intent must copy
 * that kaomoji. The service is built and started through Robolectric the way the settings switch
 * starts it. onStartCommand is then called again with a null intent to check that it returns
 * START_STICKY.
 */
package com.dorretix.emojibyabbc45255.v6.Service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.dorretix.emojibyabbc45255.v6.Utility.KaomojiUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun residentNotificationOffersTheThreeLatestCopiesAndItsButtonCopiesOne() {
        listOf("(a)", "(b)", "(c)", "(d)").forEach { KaomojiUtil(context).copy(it) }
        // Started as the settings switch starts it.
        val service = Robolectric.buildService(NotificationService::class.java, Intent(context, NotificationService::class.java))
            .create().startCommand(0, 1).get()
        // Killed and started again by the system, as its sticky start asks: then it gets no intent.
        assertEquals(Service.START_STICKY, (service as Service).onStartCommand(null, 0, 2))

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID)
        // FLAG_ONGOING_EVENT keeps the notification from being dismissed by the user.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // (a) was copied first and drops out, leaving the three newest, newest first.
        assertEquals(listOf("(d)", "(c)", "(b)"), notification.actions.map { it.title.toString() })

        notification.actions[1].actionIntent.send()
        // Idling the main looper lets the sent intent be handled before the clipboard is read.
        ShadowLooper.idleMainLooper()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // actions[1] is the second newest copy, (c).
        assertEquals("(c)", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
