/*
 * Hosts the app's settings screen: the activity places a SettingsFragment built from
 * R.xml.root_preferences, and the fragment attaches click and change listeners to preferences it
 * looks up by key. Most clicks open a BottomSheetDialog inflated from a layout, whose buttons hand
 * off to CustomTabUtil, the shared listener objects, or the system input method settings. Theme
 * and locale changes all show one shared snackbar whose action restarts the app from MainActivity,
 * and the resident-notification switch starts or stops NotificationService. The keyboard
 * preference's title comes from isKeymojiKeyboardEmabled, once when the screen is built and again
 * in the activity's onActivityResult after the user returns from the input method settings.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Helper.OpenSourceManager
import com.dorretix.emojibyabbc45255.v6.Helper.STORE_DARK_MODE_THEME
import com.dorretix.emojibyabbc45255.v6.Helper.STORE_DAY_MODE_THEME
import com.dorretix.emojibyabbc45255.v6.Helper.STORE_LOCALE
import com.dorretix.emojibyabbc45255.v6.Helper.STORE_RESIDENT_NOTIFICATION
import com.dorretix.emojibyabbc45255.v6.Helper.STORE_THEME_MODE
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.Service.NotificationService
import com.dorretix.emojibyabbc45255.v6.Utility.CustomTabUtil
import com.dorretix.emojibyabbc45255.v6.Utility.ViewUtil
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId

class SettingsActivity : AppCompatActivity() {
    /**
     * Kept as a field so that onActivityResult can reach the fragment's keyboard preference, and
     * it is the instance placed into R.id.settings.
     */
    val settingsFragment = SettingsFragment()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing simply
        // returns to whatever screen opened settings.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v6_activity_settings)
        SettingManager(this).setSettingThemeMode()
        // replace, not add, so a recreated activity swaps in its fresh settingsFragment instead of
        // stacking it on a restored one.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings, settingsFragment)
            .commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    /**
     * Neither requestCode nor resultCode is checked, so every result retitles the preference from
     * the system's current list of enabled input methods.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(isKeymojiKeyboardEmabled(this)){
            settingsFragment.appEnableKeyboardPreference?.title = getString(R.string.text_isenabled_kaomoji_keyboard)
        }else{
            settingsFragment.appEnableKeyboardPreference?.title = getString(R.string.text_enable_kaomoji_keyboard)
        }
    }

    /**
     * A nested (not inner) class, so it has no reference to the activity and calls the companion's
     * isKeymojiKeyboardEmabled directly.
     */
    class SettingsFragment : PreferenceFragmentCompat() {
        /**
         * Counts taps on the version preference and returns to 0 each time the fifth tap shows the
         * hidden sheet.
         */
        var count:Int = 0
        var versionCodeTapCount = 0
        /**
         * Stays null until onCreatePreferences runs, or if the XML has no "enable_keyboard" key,
         * so every use goes through a safe call.
         */
        var appEnableKeyboardPreference :Preference? = null;

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Has to run before the findPreference calls below, which would otherwise all return
            // null.
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
            appEnableKeyboardPreference = findPreference<Preference>("enable_keyboard")
            val version = findPreference<Preference>("version")
            val versionCode = findPreference<Preference>("version_code")
            val openSourceLicense = findPreference<Preference>("open_source_license")
            val themeMode = findPreference<Preference>(STORE_THEME_MODE)
            val dayModeTheme = findPreference<Preference>(STORE_DAY_MODE_THEME)
            val darkModeTheme = findPreference<Preference>(STORE_DARK_MODE_THEME)
            val locale = findPreference<Preference>(STORE_LOCALE)
            // A missing key gives null, but a preference of another type under this key would
            // throw ClassCastException here.
            val residentNotification =
                findPreference<Preference>(STORE_RESIDENT_NOTIFICATION) as SwitchPreference?
            val localization = findPreference<Preference>("localization")
            val information = findPreference<Preference>("information")

            version?.summary = "6.1.4"
            version?.let {
                it.onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        count++
                        if (count == 5) {
                            val newBottomSheet = BottomSheetDialog(it.context)
                            val view = LayoutInflater.from(it.context)
                                .inflate(R.layout.v6_bottom_sheet_secret, null)
                            newBottomSheet.setContentView(view)
                            val imgSecret = view.findViewById<ImageView>(R.id.img_secret)
                            Glide.with(it.context).load(R.drawable.vibing).into(imgSecret)
                            newBottomSheet.show()
                            count = 0
                        }
                        // Returning false leaves the click unhandled, so the fragment's default
                        // preference-click processing still runs afterward.
                        false
                    }
            }
            versionCode?.summary = 1045.toString()
            versionCode?.let {
                it.onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        versionCodeTapCount++
                        if(versionCodeTapCount == 20) {
                            versionCodeTapCount = 0
                        }
                        // This runs on every tap, not just when versionCodeTapCount wraps at 20.
                        // The result goes to InstanceIdTokenLogger.
                        FirebaseInstanceId.getInstance().instanceId
                            .addOnCompleteListener(InstanceIdTokenLogger)
                        // Unlike the other listeners, this one reports the click as handled.
                        true
                    }
            }

            // Built once and shared by the theme and locale listeners below, so calling show again
            // reuses the same snackbar.
            val snackbar =
                Snackbar.make(
                    requireActivity().findViewById(android.R.id.content),
                    getString(R.string.message_restart), Snackbar.LENGTH_LONG
                )
                    .setAction(getString(R.string.text_restart_action), object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val intent = Intent(activity, MainActivity::class.java)
                            requireActivity().startActivity(intent)
                            // finishAffinity closes every activity in this task below and
                            // including this one, so only the freshly started MainActivity
                            // remains.
                            requireActivity().finishAffinity()
                        }
                    })

            // Sets the initial title from the system state, using the same check that
            // onActivityResult repeats after the settings screen returns.
            if(isKeymojiKeyboardEmabled(requireContext())){
                appEnableKeyboardPreference?.title = getString(R.string.text_isenabled_kaomoji_keyboard)
            }else{
                appEnableKeyboardPreference?.title = getString(R.string.text_enable_kaomoji_keyboard)
            }
            appEnableKeyboardPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener{
                val newBottomSheet = BottomSheetDialog(it.context)
                val view = LayoutInflater.from(it.context)
                    .inflate(R.layout.v6_bottomsheet_kaomoji_keyboard_enable, null)
                newBottomSheet.setContentView(view)
                newBottomSheet.show()
                val enableKeyboardBtn = view.findViewById<Button>(R.id.btn_enable)
                // The sheet's button repeats the enabled-or-not wording, but it opens the system
                // settings in both cases.
                if(isKeymojiKeyboardEmabled(requireContext())){
                    enableKeyboardBtn.text = getString(R.string.text_isenabled_kaomoji_keyboard)
                }else{
                    enableKeyboardBtn.text = getString(R.string.text_enable_kaomoji_keyboard)
                }
                enableKeyboardBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Started from the fragment, so the result comes back through the
                        // activity's onActivityResult, where the preference title is refreshed.
                        startActivityForResult(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), ENABLE_KEYBOARD_REQUEST_CODE)
                        // The sheet is closed after launching so that it is gone when the user
                        // comes back from the system settings.
                        newBottomSheet.cancel()
                    }
                })
                false
            }

            // The first button opens the translation URL in a custom tab, and the second opens a
            // further sheet through OldContributorsClickListener.
            localization?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val bottomSheet = BottomSheetDialog(it.context)
                val view = LayoutInflater.from(it.context).inflate(R.layout.v6_bottomsheet_localization, null)
                val urlBtn = view.findViewById<Button>(R.id.btn_url)
                urlBtn.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        CustomTabUtil.createCustomTab(requireContext(),getString(R.string.text_localization_url))
                    }
                })
                val oldContributorsBtn = view.findViewById<Button>(R.id.btn_old_contributors)
                oldContributorsBtn.setOnClickListener(OldContributorsClickListener)
                bottomSheet.setContentView(view)
                bottomSheet.show()
                false
            }

            // Each of the sheet's three buttons leaves the app: one sends an email, and two open
            // custom tabs.
            information?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val bottomSheet = BottomSheetDialog(it.context)
                val view = LayoutInflater.from(it.context).inflate(R.layout.v6_bottomsheet_creator, null)
                val emailBtn = view.findViewById<Button>(R.id.btn_email)
                val privacyPolicyBtn = view.findViewById<Button>(R.id.btn_privacy_policy)
                val PlayStoreBtn = view.findViewById<Button>(R.id.btn_play_store)

                emailBtn.setOnClickListener(EmailClickListener)
                privacyPolicyBtn.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        CustomTabUtil.createCustomTab(v.context,getString(R.string.text_privacy_policy))
                    }
                })
                PlayStoreBtn.setOnClickListener(object :View.OnClickListener {
                    override fun onClick(v: View) {
                        CustomTabUtil.createCustomTab(v.context, getString(R.string.text_play_store_url))
                    }
                })
                bottomSheet.setContentView(view)
                bottomSheet.show()
                false
            }

            openSourceLicense?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val bottomSheet = BottomSheetDialog(it.context)
                val view = LayoutInflater.from(it.context)
                    .inflate(R.layout.v6_bottom_sheet_dialog_open_source, null)
                val manager = OpenSourceManager.getInstance(it.context)
                val recyclerView = view.findViewById<RecyclerView>(R.id.rv_open_source)
                val shadow = view.findViewById<AnimatedShadow>(R.id.shadow)
                ViewUtil.addRecyclerViewGapController(recyclerView, shadow)
                // Inside this lambda, it is the clicked open-source entry rather than the
                // preference, so it.url is that entry's link.
                val adapter = OpenSourceAdapter(manager.openSource) {
                    CustomTabUtil.createCustomTab(requireContext(), it.url)
                }
                // Without a layout manager the RecyclerView lays out no items, so it is set
                // together with the adapter before the sheet is shown.
                recyclerView.layoutManager = LinearLayoutManager(it.context)
                recyclerView.adapter = adapter
                bottomSheet.setContentView(view)
                bottomSheet.show()
                false
            }

            // Returning true lets the new value be saved, and the snackbar offers a restart, which
            // the three theme listeners and the locale listener handle the same way.
            themeMode?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                snackbar.show()
                true
            }

            dayModeTheme?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener{preference, newValue ->
                snackbar.show()
                true
            }

            darkModeTheme?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener{preference, newValue ->
                snackbar.show()
                true
            }

            locale?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener{preference, newValue ->
                val context = context
                // context is null once the fragment is detached, and then setLocale is skipped
                // while the snackbar is still shown.
                if (context != null) {
                    SettingManager(context).setLocale()
                }
                snackbar.show()
                true
            }

            residentNotification?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val data = newValue as Boolean
                val notifyIntent = Intent(activity, NotificationService::class.java)
                if(data){
                    //enable notification
                    val snackbarOnResident =
                        Snackbar.make(
                            requireActivity().findViewById(android.R.id.content),
                            getString(R.string.message_enable),
                            Snackbar.LENGTH_SHORT
                        )
                    snackbarOnResident.show()
                    requireActivity().startService(notifyIntent)
                }else {
                    //cancel notification
                    val snackbarOffResident =
                        Snackbar.make(
                            requireActivity().findViewById(android.R.id.content),
                            getString(R.string.message_disable),
                            Snackbar.LENGTH_SHORT
                        )
                    snackbarOffResident.show()
                    val nm = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The notification is cancelled by the service's own ID before the service is
                    // stopped, so that it does not stay in the shade.
                    nm.cancel(NotificationService.NOTIFICATION_ID)
                    requireActivity().stopService(notifyIntent)
                }
                // true lets the switch save its new state after either branch.
                true
            }
        }
    }

    companion object{
        /**
         * Passed to startActivityForResult by the keyboard sheet's button, and the activity's
         * onActivityResult never compares it.
         */
        const val ENABLE_KEYBOARD_REQUEST_CODE = 10
        /**
         * Scans the input methods the system lists as enabled and returns true at the first one
         * whose package is this app's. Example: with a system keyboard and this app's keyboard
         * enabled, the loop stops at the second entry with true. A missing InputMethodManager or
         * list gives false.
         */
        fun isKeymojiKeyboardEmabled(context: Context):Boolean{
            var result = false
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            val inputMethods = inputManager?.enabledInputMethodList
            if (inputMethods != null) {
                for (input in inputMethods){
                    if(input.packageName == context.packageName){
                        result = true
                        break
                    }
                }
            }
            return result
        }
    }
}
