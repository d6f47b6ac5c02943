package com.dorretix.emojibyabbc45255

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.google.firebase.database.FirebaseDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, Robolectric: the API stand-in on a loopback port, then the launcher activity (or, with
 * -Dstart.args=keyboard, the keyboard's input view over a text field); prints the visible texts and writes a screenshot
 * under target/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = AppTestSupport.startServer(app)
        // The realtime database holds the app's current version, as the version check reads it.
        FirebaseDatabase.getInstance().getReference("kaomoji/appdata/app_version")
            .setValue(app.packageManager.getPackageInfo(app.packageName, 0).versionName)
        val keyboard = System.getProperty("start.args", "") == "keyboard"
        val activity: Activity = if (keyboard) {
            Robolectric.buildActivity(Activity::class.java).setup().get().also { AppTestSupport.startKeyboard(it) }
        } else Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestSupport.idle(50)
        val root = activity.window.decorView
        printTexts(root)
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot-" + (if (keyboard) "keyboard" else "main") + ".png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
        server.stop()
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("text: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
