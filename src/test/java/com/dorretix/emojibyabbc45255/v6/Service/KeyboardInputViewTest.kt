package com.dorretix.emojibyabbc45255.v6.Service

import android.app.Activity
import android.view.View
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyboardInputViewTest {
    @Test
    fun inputViewShowsOverTheField() {
        val server = AppTestSupport.startServer(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppTestSupport.startKeyboard(host)
        AppTestSupport.idle()
        for (id in listOf(R.id.tView, R.id.img_mood, R.id.cardview_space, R.id.cardView_enter_imageView))
            assertTrue(host.findViewById<View>(id).isShown)
        server.stop()
    }
}
