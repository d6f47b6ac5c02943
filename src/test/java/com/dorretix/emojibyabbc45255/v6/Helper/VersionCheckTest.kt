/*
 * Checks the new-version snackbar that MainActivity shows when the version stored in Firebase
 * Realtime Database differs from the app's own. startWith writes the version, starts a new
 * activity, and returns it together with every on-screen text that begins with the message prefix.
 * The single test walks through the cases in order, because tapping the snackbar action in one
 * start changes what later starts show.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.app.Activity
import android.view.View
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Puts [version] at the path the check reads, starts the app and gives the version messages it shows. */
    private fun startWith(version: String): Pair<Activity, List<String>> {
        FirebaseDatabase.getInstance().getReference("kaomoji/appdata/app_version").setValue(version)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestSupport.idle(5)
        val prefix = app.getString(R.string.message_new_version_is_available)
        return main to AppTestSupport.texts(main.window.decorView).filter { it.startsWith(prefix) }
    }

    @Test
    fun anotherVersionShowsTheSnackbarUntilItsReminderIsStopped() {
        val server = AppTestSupport.startServer(app)
        val own = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The app's own versionName brings no message.
        assertEquals(emptyList<String>(), startWith(own).second)

        val (main, shown) = startWith("9.0.0")
        assertEquals(listOf(app.getString(R.string.message_new_version_is_available) + ": 9.0.0"), shown)
        // The snackbar action stops the reminder for 9.0.0.
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()

        assertEquals(emptyList<String>(), startWith("9.0.0").second)
        // Another version, 9.1.0, shows the message again, exactly once.
        assertEquals(1, startWith("9.1.0").second.size)
        server.stop()
    }
}
