/*
 * Checks the settings screen under Robolectric by tapping preferences through its fragment,
 * picking entries from the list dialogs they open, and reading what is then started, logged or
 * shown. Theme and language choices only take effect after a restart. restart() presses the
 * snackbar action, destroys the old activities and builds a MainActivity from the started intent,
 * whose theme and configuration are then checked. Night mode and the default locale are
 * process-wide, so the @After hook puts both back after every test.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabsIntent
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Service.KaomojiKeyboard
import com.dorretix.emojibyabbc45255.v6.Service.NotificationService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun resetProcessWideSettings() {
        // Without this reset a Dark choice would leave night mode on for tests that run later in
        // the same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        Locale.setDefault(defaultLocale)
    }

    /** Opens the settings with the drawer's intent. */
    private fun openSettings(): SettingsActivity = openSettingsController().get()

    /**
     * setup() drives the activity to resumed, and the controller is kept so the caller can destroy
     * it during a restart.
     */
    private fun openSettingsController() =
        Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup()

    /**
     * Taps the snackbar's restart action, which starts MainActivity and finishes the task; the system then ends the
     * finished activities ([settings] and the [older] ones of the task). Returns the started MainActivity.
     */
    private fun restart(settings: ActivityController<SettingsActivity>, vararg older: ActivityController<*>): ActivityController<MainActivity> {
        // The action must finish the settings task and leave the MainActivity intent as the next
        // started activity.
        settings.get().findViewById<Button>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(settings.get().isFinishing)
        val intent = shadowOf(settings.get()).nextStartedActivity
        (older.toList() + settings).forEach { it.pause().stop().destroy() }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private fun SettingsActivity.tap(key: String) {
        settingsFragment.findPreference<Preference>(key)!!.performClick()
        // Running the looper lets the preference's click handling show its dialog or sheet before
        // the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun SettingsActivity.choose(key: String, entry: String) {
        tap(key)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds the row whose label equals the entry; first() throws if no row has that label.
        val index = (0 until list.count).first { list.getItemAtPosition(it).toString() == entry }
        list.performItemClick(list.getChildAt(index), index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Casts the most recently shown dialog, so it fails if the last tap did not open a bottom
     * sheet.
     */
    private fun sheet() = ShadowDialog.getLatestDialog() as BottomSheetDialog

    private fun SettingsActivity.shownTexts() = AppTestSupport.texts(findViewById(android.R.id.content))

    /**
     * Resolves colorPrimary through the activity's theme with references followed, so data holds
     * the final color value.
     */
    private fun Activity.primaryColor() = TypedValue().also { theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data

    @Test
    fun keyboardSheetShowsWhetherTheKeyboardIsEnabled() {
        val settings = openSettings()
        settings.tap("enable_keyboard")
        val button = sheet().findViewById<Button>(R.id.btn_enable)!!
        assertEquals("Enable the kaomoji keyboard", button.text.toString())

        // The button asks for a result from the system input method settings; the shadow is then
        // told that the kaomoji keyboard is enabled before that result is delivered.
        button.performClick()
        val started = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started.intent.action)
        // The user enables the keyboard in the system's input method settings and comes back.
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(
            InputMethodInfo(app.packageName, KaomojiKeyboard::class.java.name, "Kaomoji", KeyboardSettingActivity::class.java.name)))
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        // After the result, both the screen and a newly opened sheet must report the keyboard as
        // enabled.
        assertTrue("The kaomoji keyboard is enabled" in settings.shownTexts())
        settings.tap("enable_keyboard")
        assertEquals("The kaomoji keyboard is enabled", sheet().findViewById<Button>(R.id.btn_enable)!!.text.toString())
    }

    @Test
    fun chosenThemeAndLanguageApplyAfterTheRestart() {
        // Each restart builds a MainActivity, which needs the stub server to be running.
        AppTestSupport.startServer(app)
        val settings = openSettingsController()
        settings.get().choose("theme", "Day")
        settings.get().choose("day_mode_theme", "Pink")
        settings.get().choose("locale", "Chinese (Traditional)")
        // Choosing a theme or language shows the restart snackbar that restart() presses.
        assertTrue("Restart the app to apply the change" in settings.get().shownTexts())
        // After the first restart, the new main screen uses the pink day primary color and the
        // zh-TW locale.
        val day = restart(settings)
        assertEquals(day.get().getColor(R.color.day_pink_primary), day.get().primaryColor())
        assertEquals(Locale("zh", "TW"), day.get().resources.configuration.locales[0])

        val again = openSettingsController()
        again.get().choose("theme", "Dark")
        again.get().choose("dark_mode_theme", "Red")
        // The second restart also destroys the first MainActivity; the result must be in night
        // mode with the red dark primary color.
        val dark = restart(again, day).get()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(dark.getColor(R.color.dark_red_primary), dark.primaryColor())
    }

    @Test
    fun residentNotificationSwitchStartsAndStopsTheService() {
        val settings = openSettings()
        // Switching the preference on starts the notification service, stores true and updates the
        // summary; a second tap stops the service.
        settings.tap("resident_notification")
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("resident_notification", false))
        assertTrue("Resident notification on" in settings.shownTexts())

        settings.tap("resident_notification")
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue("Resident notification off" in settings.shownTexts())
    }

    @Test
    fun aboutRowsOpenTheirPagesAndSheets() {
        val settings = openSettings()
        fun opened() = shadowOf(app).nextStartedActivity
        // The first open-source row opens a custom tab, which is recognized by its session extra.
        settings.tap("open_source_license")
        val list = sheet().findViewById<RecyclerView>(R.id.rv_open_source)!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val tab = opened()
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertEquals("https://developer.android.com/jetpack/androidx/releases/appcompat", tab.dataString)

        settings.tap("localization")
        sheet().findViewById<Button>(R.id.btn_url)!!.performClick()
        assertEquals("https://example.com/localization", opened().dataString)

        settings.tap("information")
        // The information sheet stays open, so both of its buttons are tapped on the same dialog:
        // one starts a SENDTO mail intent and the other a web link.
        val information = sheet()
        information.findViewById<Button>(R.id.btn_email)!!.performClick()
        val mail = opened()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:developer@example.com", mail.dataString)
        information.findViewById<Button>(R.id.btn_privacy_policy)!!.performClick()
        assertEquals("https://example.com/privacy", opened().dataString)
    }

    @Test
    fun everyFifthVersionTapShowsTheSecretSheetAndTheVersionCodeLogsTheToken() {
        val settings = openSettings()
        // Counts dialogs shown so far, so that only the sheets opened by the version taps are
        // measured.
        val before = ShadowDialog.getShownDialogs().size
        // Four taps show nothing, the fifth shows the secret sheet, and five more show one more
        // sheet, which makes every fifth tap count.
        repeat(4) { settings.tap("version") }
        assertEquals(before, ShadowDialog.getShownDialogs().size)
        settings.tap("version")
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size)
        assertTrue(sheet().findViewById<ImageView>(R.id.img_secret)!!.isShown)
        repeat(5) { settings.tap("version") }
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size)
        settings.tap("version_code")
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        // The version code row must log exactly one message under that tag: the current instance
        // ID token.
        assertEquals(listOf(token), ShadowLog.getLogsForTag("TAG").map { it.msg })
    }
}
