/*
 * Stores first-run flags in SharedPreferences. Each check-and-set method returns true only the
 * first time and records the flag. isFirstTime uses the default preferences, while the version
 * methods use the given activity's private preferences, so their flags belong to that activity.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.app.Activity
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

val STORE_IS_RAN_BEFORE = "ran_before"
val PREF_APPVERSION_ISFIRSTTIME = "pref_appversion_is_first_time"
val PREF_REMIND_APPVERSION = "pref_remind_app_version_"

open class RanBeforeManager (val context: Context) {

    /**
     * On first call the stored value is false, so it saves true and returns true; later calls
     * return false. apply saves in the background.
     */
    fun isFirstTime(): Boolean? {
        val preferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val ranBefore = preferences.getBoolean(STORE_IS_RAN_BEFORE, false)
        if (!ranBefore) {
            // first time
            val editor = preferences.edit()
            editor.putBoolean(STORE_IS_RAN_BEFORE, true)
            editor.apply()
        }
        return !ranBefore
    }

    open fun isVersionFirstTime(activity: Activity, appVersion: String): Boolean? {
        val preferences: SharedPreferences = activity.getPreferences(MODE_PRIVATE)
        // For version "1.2", the key is PREF_APPVERSION_ISFIRSTTIME followed by "1.2", so each
        // version is tracked on its own.
        val ranBefore = preferences.getBoolean(PREF_APPVERSION_ISFIRSTTIME + appVersion, false)
        if (!ranBefore) {
            // first time
            val editor = preferences.edit()
            editor.putBoolean(PREF_APPVERSION_ISFIRSTTIME + appVersion, true)
            editor.apply()
        }
        return !ranBefore
    }

    open fun setNotRemindAppVersionAgain(activity: Activity, appversion: String) {
        val preferences: SharedPreferences = activity.getPreferences(MODE_PRIVATE)
        val ranBefore = preferences.getBoolean(PREF_REMIND_APPVERSION + appversion, false)
        // A write happens only when the flag is not yet set.
        if (!ranBefore) {
            // first time
            val editor = preferences.edit()
            editor.putBoolean(PREF_REMIND_APPVERSION + appversion, true)
            editor.apply()
        }
    }

    open fun getNotRemindAppVersionAgain(activity: Activity, appversion: String): Boolean? {
        val preferences: SharedPreferences = activity.getPreferences(MODE_PRIVATE)
        // This stays false until setNotRemindAppVersionAgain runs for the same version and
        // activity.
        return preferences.getBoolean(PREF_REMIND_APPVERSION + appversion, false)
    }
}
