/*
 * Opens the user's mail app with a feedback subject, addressed to the developer email string
 * resource.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.dorretix.emojibyabbc45255.R

object EmailClickListener : View.OnClickListener{
    override fun onClick(v: View) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            putExtra(Intent.EXTRA_SUBJECT, "Feedback for Kaomoji go app")
            data = Uri.parse("mailto:" + (v.context.getString(R.string.text_developer_email)))
            // The view's context may not be an Activity, and starting an activity from a
            // non-Activity context requires this flag.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        v.context.startActivity(intent)
    }

}
