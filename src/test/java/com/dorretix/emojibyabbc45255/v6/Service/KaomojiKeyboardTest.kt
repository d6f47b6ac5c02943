/*
 * Tests the kaomoji input method service in Robolectric, shown over a plain Activity with window
 * focus. Each test starts the keyboard over an EditText through AppTestSupport.startKeyboard. It
 * then taps keys by view id and asserts the field's text, selection, editor actions or key events.
 * The server and host activity are instance fields, so JUnit creates them again for each test, and
 * stopServer ends the server afterwards.
 */
package com.dorretix.emojibyabbc45255.v6.Service

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.KeyboardSettingActivity
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Adapter.LoadMoreRecyclerViewAdapter
import com.dorretix.emojibyabbc45255.v6.Database.AppKaomojiData
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KaomojiKeyboardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppTestSupport.startServer(app)
    private val host = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()

    @After
    fun stopServer() = server.stop()

    /** The keyboard over a text field, as the system shows it when the field takes focus. */
    private fun showKeyboard(): EditText {
        val field = AppTestSupport.startKeyboard(host, AppTestSupport.keyboardService()).second
        idle()
        return field
    }

    /**
     * After idling, the window is measured and laid out at exactly 720 by 1280, so the keyboard's
     * views are shown and pass the isShown checks. The second idle runs work posted during that
     * layout.
     */
    private fun idle() {
        AppTestSupport.idle()
        val root = host.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        AppTestSupport.idle(2)
    }

    private fun tap(id: Int) {
        host.findViewById<View>(id).performClick()
        idle()
    }

    /** Checks the tag tabs, once the stand-in server's answer is in. */
    private fun assertTabs(expected: List<String>) {
        fun tabs() = host.findViewById<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }
        // Idles up to 20 times while the tabs differ; the assertion afterwards reports the last
        // tabs seen.
        for (round in 1..20) if (tabs() != expected) idle()
        assertEquals(expected, tabs())
    }

    /** Taps the kaomoji card (of a page from the server, or of the custom page) whose text is [text]. */
    private fun tapKaomoji(text: String) {
        // Depth-first over shown views only: a card matches by either card id when any text inside
        // it equals text.
        fun find(view: View): View? = when {
            !view.isShown -> null
            (view.id == R.id.cardview_kaomoji || view.id == R.id.cardView) && text in AppTestSupport.texts(view) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The page shows once the stand-in server's answer is in.
        var card = find(host.window.decorView)
        // Retries up to 20 idles; if the card never shows, the double bang fails the test.
        for (round in 1..20) if (card == null) { idle(); card = find(host.window.decorView) }
        card!!.performClick()
    }

    @Test
    fun categoryPagesAndKeysEditTheField() {
        val field = showKeyboard()
        assertTabs(listOf("Happy", "Sad", "Angry", "Love", "Surprised", "Shy"))
        tapKaomoji("(＾▽＾)")
        tap(R.id.img_action)
        assertTabs(listOf("Hug", "Wave", "Dance", "Run", "Sleep"))
        // Animal, then action again before the animal tags have come: only the action tags show.
        host.findViewById<View>(R.id.img_animal).performClick()
        tap(R.id.img_action)
        assertTabs(listOf("Hug", "Wave", "Dance", "Run", "Sleep"))
        tapKaomoji("(っ´▽`)っ♡")
        tap(R.id.cardview_space)
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("kaomoji", "(^_-)"))
        tap(R.id.cardview_paste)
        tap(R.id.cardview_backspace)
        // The field holds the first kaomoji, the second, the space and the pasted text, minus the
        // last character that backspace removed.
        assertEquals("(＾▽＾)(っ´▽`)っ♡ (^_-", field.text.toString())

        // Held down, backspace keeps deleting until it is let go.
        val backspace = host.findViewById<View>(R.id.cardview_backspace)
        backspace.isPressed = true
        backspace.performLongClick()
        // The 700 ms sleep keeps the key held long enough for repeated deletions before it is
        // released.
        Thread.sleep(700)
        backspace.isPressed = false
        idle()
        // More than two characters gone shows the hold deleted repeatedly, not just once.
        assertTrue(field.text.length < "(＾▽＾)(っ´▽`)っ♡ (^_-".length - 2)

        var action = EditorInfo.IME_NULL
        // The listener records the action id sent by enter; returning true consumes it, so the
        // field's own handling does not run.
        field.setOnEditorActionListener { _, id, _ -> action = id; true }
        tap(R.id.cardView_enter_imageView)
        assertEquals(EditorInfo.IME_ACTION_SEND, action)

        tap(R.id.cardview_app)
        // The app key starts MainActivity, which is read from the application's shadow.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun favouriteHistoryAndCustomPagesCommitTheirKaomoji() {
        // Seeds a custom kaomoji locally, plus item 6 as a favourite and item 7 in history on the
        // server, so each page has a card to tap.
        AppKaomojiData.newInstance().add("(ノ°▽°)ノ", app)
        AppTestSupport.login(app)
        val token = "Bearer " + AuthStateManager.getInstance(app).current.accessToken
        RetrofitHelper.newInstance().service().favoriteAdd("6", token).execute()
        RetrofitHelper.newInstance().service().historyAdd("7", token).execute()
        val field = showKeyboard()
        // Text after the cursor: each kaomoji goes in at the cursor, which then stands right after it.
        field.setText("!")
        field.setSelection(0)

        tap(R.id.img_fav)
        tapKaomoji("٩(◕‿◕)۶")
        tap(R.id.img_history)
        tapKaomoji("(o^▽^o)")
        tap(R.id.img_custom)
        tapKaomoji("(ノ°▽°)ノ")
        assertEquals("٩(◕‿◕)۶(o^▽^o)(ノ°▽°)ノ!", field.text.toString())
        // The cursor stands just before the trailing !, at the text length minus one.
        assertEquals(field.text.length - 1, field.selectionStart)
    }

    @Test
    fun onlyTheListInViewIsPaged() {
        AppTestSupport.login(app)
        showKeyboard()
        assertTabs(listOf("Happy", "Sad", "Angry", "Love", "Surprised", "Shy"))
        // The pager binds the holder of a page swiped away again for another tag.
        val pager = host.findViewById<ViewPager2>(R.id.viewPager)
        // Position 0 of the pager's inner RecyclerView is the first tag's page.
        val holder = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!
        val happy = holder.itemView.findViewById<RecyclerView>(R.id.kaomoji_recyclerview).adapter as LoadMoreRecyclerViewAdapter
        pager.adapter!!.onBindViewHolder(holder, 1)
        idle()
        assertEquals(1, happy.page)

        // Favourites and history tapped twice: the first lists are not paged any more. Then the custom page, empty.
        val other = host.findViewById<RecyclerView>(R.id.rv_other)
        for (tab in listOf(R.id.img_fav, R.id.img_history)) {
            tap(tab)
            val first = other.adapter as LoadMoreRecyclerViewAdapter
            tap(tab)
            // The adapter shown before the second tap stays on page 1.
            assertEquals(1, first.page)
        }
        tap(R.id.img_custom)
        // No custom kaomoji were saved in this test, so the custom list is empty.
        assertEquals(0, other.adapter!!.itemCount)
    }

    @Test
    fun enterInAFieldWithoutItsOwnActionIsAKeyPressThatBreaksTheLine() {
        // Two setups: no action at all, and SEND with IME_FLAG_NO_ENTER_ACTION; in both, enter
        // must behave as a key press.
        for (options in listOf(EditorInfo.IME_ACTION_NONE, EditorInfo.IME_ACTION_SEND or EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            // The block sets up the field before the keyboard starts: multi-line, with the given
            // imeOptions.
            val field = AppTestSupport.startKeyboard(host, AppTestSupport.keyboardService()) {
                isSingleLine = false
                imeOptions = options
            }.second
            idle()
            val keys = mutableListOf<Int>()
            // Returning false lets the field handle each key as well, so the newline is inserted.
            field.setOnKeyListener { _, _, event -> keys += event.action; false }
            field.requestFocus()
            tap(R.id.cardView_enter_imageView)
            // Enter sends exactly one key down and one key up.
            assertEquals(listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), keys)
            assertEquals("\n", field.text.toString())
        }
    }

    @Test
    fun settingsActivityOfTheInputMethodOpens() {
        // single() fails unless exactly one service answers the input method action.
        val service = app.packageManager.queryIntentServices(Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).single()
        // InputMethodInfo reads the settings activity from the service's metadata.
        val settings = InputMethodInfo(app, service).settingsActivity
        assertEquals(KeyboardSettingActivity::class.java.name, settings)
        val activity = Robolectric.buildActivity(KeyboardSettingActivity::class.java,
            Intent().setClassName(app, settings)).setup().get()
        // The settings activity's content shows only the text Kaomoji.
        assertEquals(listOf("Kaomoji"), AppTestSupport.texts(activity.findViewById(android.R.id.content)))
    }
}
