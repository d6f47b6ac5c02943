@file:JvmName("RanBeforeManagerKt")

package com.dorretix.emojibyabbc45255.v6.Helper

/**
 * Stored flags are found by these keys, so renaming one resets every saved flag.
 */
val STORE_IS_RAN_BEFORE = "ran_before"
val PREF_APPVERSION_ISFIRSTTIME = "pref_appversion_is_first_time"
val PREF_REMIND_APPVERSION = "pref_remind_app_version_"
