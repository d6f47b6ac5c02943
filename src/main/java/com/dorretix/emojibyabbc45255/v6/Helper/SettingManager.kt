/*
 * Reads and writes the app's settings in SharedPreferences and applies them to the given Context.
 * Every theme and locale setter first reads the stored value through its getter, then acts on it.
 * For the theme methods, "system_control" means the choice follows the night bits of the current
 * configuration's uiMode. They apply the result with context.setTheme, and a theme set that way
 * takes effect only for views inflated afterwards. A separate preferences file holds a per-install
 * UUID, which is generated once and cached on the instance.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

import com.dorretix.emojibyabbc45255.R

import java.util.Locale
import java.util.UUID

/**
 * Keys in the default SharedPreferences. The four string getters below all fall back to
 * VALUE_SYSTEM_CONTROL when their key is absent.
 */
val STORE_IS_FIRST_OPEN = "is_first_open_app"
val STORE_RESIDENT_NOTIFICATION = "resident_notification"
val STORE_THEME_MODE = "theme"
val STORE_LOCALE = "locale"
val STORE_DAY_MODE_THEME = "day_mode_theme"
val STORE_DARK_MODE_THEME = "dark_mode_theme"

/**
 * Values stored under the theme-mode key; VALUE_SYSTEM_CONTROL also serves as the default for the
 * locale and the day and dark theme keys.
 */
val VALUE_SYSTEM_CONTROL = "system_control"
val VALUE_DAY_MODE =  "day_mode"
val VALUE_DARK_MODE = "dark_mode"

@Suppress("PropertyName")
open class SettingManager(val context: Context) {
    private val STORE_NAME = "Setting"
    private val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"
    /**
     * Cache for getUUID. It stays null until the first call and holds the same value after that.
     */
    private var uniqueID: String? = null
    @Synchronized
    open fun getUUID(): String? {
        if (uniqueID == null) {
            val sharedPrefs = context.getSharedPreferences(
                PREF_UNIQUE_ID, Context.MODE_PRIVATE)
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null)
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString()
                val editor = sharedPrefs.edit()
                editor.putString(PREF_UNIQUE_ID, uniqueID)
                editor.apply()
            }
        }
        return uniqueID
    }
    /**
     * Defaults to true, so a fresh install reports a first open until setIsFirstOpenApp(false) is
     * stored.
     */
    fun getIsFirstOpenApp():Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(STORE_IS_FIRST_OPEN, true)
    }
    fun setIsFirstOpenApp(isFirst:Boolean) {
        val store = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = store.edit()
        editor.putBoolean(STORE_IS_FIRST_OPEN,isFirst)
        editor.apply()
    }
    /**
     * Off unless the user has turned the resident notification on.
     */
    val notification: Boolean get() {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(STORE_RESIDENT_NOTIFICATION,false)
    }
    fun getThemeMode(): String {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(STORE_THEME_MODE, VALUE_SYSTEM_CONTROL) as String
    }
    fun getLocale(): String {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(STORE_LOCALE, VALUE_SYSTEM_CONTROL) as String
    }
    /**
     * Under system control, the lookup uses the language code of the first configuration locale;
     * otherwise it uses the stored locale value. For example, a device language of "fr" resolves
     * to arr[3].
     */
    val localeI18nTagFile: String get() {
        val arr = context.resources.getStringArray(R.array.setting_locale_file)
        return if (getLocale() == VALUE_SYSTEM_CONTROL) {
            val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0].language else context.resources.configuration.locale.language
            getFileByLocale(language)
        }
        else {
            getFileByLocale(getLocale())
        }
    }
    /**
     * Maps a language or stored locale value to an entry of setting_locale_file, so that array
     * needs at least four items. Example: "zh_TW" gives arr[2], "ru" gives arr[3], and an unlisted
     * "de" falls back to arr[1], the same as "en".
     */
    private fun getFileByLocale(language:String): String{
        val arr = context.resources.getStringArray(R.array.setting_locale_file)
        return when (language) {
            "en" -> arr[1]
            "zh", "zh_TW", "zh_HK" -> arr[2]
            "zh_CN", "es", "fr", "ru" -> arr[3]
            else -> arr[1]
        }
    }
    fun getDayModeTheme(): String {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(STORE_DAY_MODE_THEME, VALUE_SYSTEM_CONTROL) as String
    }
    fun getDarkModeTheme(): String {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(STORE_DARK_MODE_THEME, VALUE_SYSTEM_CONTROL) as String
    }

    /**
     * Writes a locale into this context's resource configuration. Only the explicit branch also
     * changes the JVM default locale through Locale.setDefault.
     */
    fun setLocale() {
        val value = getLocale()
        val valueSet = context.resources.getStringArray(R.array.setting_locale_values)
        if(value == VALUE_SYSTEM_CONTROL) {
            // Use the system locale
            val config = context.resources.configuration
            val deviceLocale = config.locale
            // Rebuilds the device locale from just its language and country, dropping any script
            // or variant.
            val installLocale = Locale(deviceLocale.language,deviceLocale.country)
            config.locale = installLocale
            context.resources.updateConfiguration(config,context.resources.displayMetrics)
        }
        else {
            val config = context.resources.configuration
            // A value like "zh_CN" is split into language and region; "en" has no region.
            val locale = Locale(value.substringBefore('_'), value.substringAfter('_', ""))
            Locale.setDefault(locale)
            config.locale = locale
            context.resources.updateConfiguration(config,context.resources.displayMetrics)
        }
    }
    /**
     * Theme Setting
     */
    fun setThemeMode() {
        if (getThemeMode() == VALUE_SYSTEM_CONTROL) {
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> setDarkModeTheme()
                Configuration.UI_MODE_NIGHT_NO -> setDayModeTheme()
            }
        }
        else if (getThemeMode() == VALUE_DAY_MODE) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            setDayModeTheme()
        }
        else if (getThemeMode() == VALUE_DARK_MODE) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            setDarkModeTheme()
        }
    }
    /**
     * Any unrecognised value, including the default "system_control", gives DayBlueTheme.
     */
    fun setDayModeTheme() {
        when (getDayModeTheme()) {
            "day_blue" -> this.context.setTheme(R.style.DayBlueTheme)
            "day_pink" -> this.context.setTheme(R.style.DayPinkTheme)
            "day_xmas" -> this.context.setTheme(R.style.DayChristmas)
            else -> this.context.setTheme(R.style.DayBlueTheme)
        }
    }
    /**
     * Any unrecognised value, including the default, gives DarkBlack.
     */
    fun setDarkModeTheme() {
        when (getDarkModeTheme()) {
            "dark_black" -> this.context.setTheme(R.style.DarkBlack)
            "dark_blackblue" -> this.context.setTheme(R.style.DarkBlackBlue)
            "dark_ralsei" -> this.context.setTheme(R.style.DarkRalsei)
            "dark_red" -> this.context.setTheme(R.style.DarkRed)
            else -> this.context.setTheme(R.style.DarkBlack)
        }
    }

    /**
     * Resolves day or dark the same way as setThemeMode but applies one fixed keyboard style per
     * mode. It never touches AppCompat's night mode.
     */
    fun setKeyboardThemeMode() {
        if (getThemeMode() == VALUE_SYSTEM_CONTROL) {
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> setKeyboardDarkModeTheme()
                Configuration.UI_MODE_NIGHT_NO -> setKeyboardDayModeTheme()
            }
        }
        else if (getThemeMode() == VALUE_DAY_MODE) {
            setKeyboardDayModeTheme()
        }
        else if (getThemeMode() == VALUE_DARK_MODE) {
            setKeyboardDarkModeTheme()
        }
    }
    fun setKeyboardDayModeTheme() {
        this.context.setTheme(R.style.DayKeyBoard)
    }
    fun setKeyboardDarkModeTheme() {
        this.context.setTheme(R.style.DarkKeyBoard)
    }

    /**
     * Returns the day style only under system control with night off, or in explicit day mode.
     * Every other case, including undefined night bits and unknown stored values, reaches the
     * final dark return.
     */
    fun getBottomTheme(): Int {

        if (this.getThemeMode() == VALUE_SYSTEM_CONTROL) {
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> return R.style.DayBottomSheetDialogTheme
            }
        }
        else if (getThemeMode() == VALUE_DAY_MODE) {
            return R.style.DayBottomSheetDialogTheme
        }
        else if (getThemeMode() == VALUE_DARK_MODE) {
        }
        return R.style.DarkBottomSheetDialogTheme
    }
    /**
     * Same resolution as setKeyboardThemeMode, applying the plain DayTheme or DarkTheme without
     * the colour variants.
     */
    fun setNormalThemeMode() {
        if (this.getThemeMode() == VALUE_SYSTEM_CONTROL) {
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> this.context.setTheme(R.style.DarkTheme)
                Configuration.UI_MODE_NIGHT_NO -> this.context.setTheme(R.style.DayTheme)
            }
        }
        else if (getThemeMode() == VALUE_DAY_MODE) {
            this.context.setTheme(R.style.DayTheme)
        }
        else if (getThemeMode() == VALUE_DARK_MODE) {
            this.context.setTheme(R.style.DarkTheme)
        }
    }
    /**
     * Same resolution again, applying the settings-screen styles.
     */
    fun setSettingThemeMode() {
        if (this.getThemeMode() == VALUE_SYSTEM_CONTROL) {
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> this.context.setTheme(R.style.SettingsThemeDark)
                Configuration.UI_MODE_NIGHT_NO -> this.context.setTheme(R.style.SettingsThemeDay)
            }
        }
        else if (getThemeMode() == VALUE_DAY_MODE) {
            this.context.setTheme(R.style.SettingsThemeDay)
        }
        else if (getThemeMode() == VALUE_DARK_MODE) {
            this.context.setTheme(R.style.SettingsThemeDark)
        }
    }
}
