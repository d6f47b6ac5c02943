@file:JvmName("SettingManagerKt")

package com.dorretix.emojibyabbc45255.v6.Helper

/**
 * These are preference keys. Renaming one orphans the values already saved under the old name.
 */
val STORE_IS_FIRST_OPEN = "is_first_open_app"
val STORE_RESIDENT_NOTIFICATION = "resident_notification"
val STORE_THEME_MODE = "theme"
val STORE_LOCALE = "locale"
val STORE_DAY_MODE_THEME = "day_mode_theme"
val STORE_DARK_MODE_THEME = "dark_mode_theme"

/**
 * Stored setting values, compared by string equality in SettingManager.
 */
val VALUE_SYSTEM_CONTROL = "system_control"
val VALUE_DAY_MODE =  "day_mode"
val VALUE_DARK_MODE = "dark_mode"
