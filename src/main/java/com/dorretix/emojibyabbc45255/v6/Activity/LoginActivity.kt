package com.dorretix.emojibyabbc45255.v6.Activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager

/**
 * Hosts the login navigation graph (login, sign up, sign-up success). A successful login stores
 * the token and restarts the app from the fragment, which also finishes this activity.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the layout inflates with it.
        SettingManager(this).setNormalThemeMode()
        setContentView(R.layout.v6_activity_login)
    }
}
