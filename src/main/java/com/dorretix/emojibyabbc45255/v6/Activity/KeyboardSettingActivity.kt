/*
 * Screen that does nothing beyond inflating the keyboard settings layout when it is created.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dorretix.emojibyabbc45255.R

class KeyboardSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v6_activity_keyboard_setting)
    }
}
