/*
 * Checks that copying kaomoji from the home list fills a local history, and that the history sheet
 * lists it and copies from it. The test taps the first two cards of rv_new_kaomoji and opens the
 * sheet with btn_apphistory. It reads the list from the latest dialog, then checks both the
 * clipboard and the list stored by AppHistoryData.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Database.AppHistoryData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppHistorySheetTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub

    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    @Test
    fun sheetListsTheLocalHistoryNewestFirstAndATapCopies() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestSupport.idle() }
        val cards = AppTestSupport.rows(activity.findViewById<RecyclerView>(R.id.rv_new_kaomoji))
        cards[0].performClick()
        cards[1].performClick()
        // Idling after the taps lets their work finish before the sheet is opened.
        AppTestSupport.idle()

        activity.findViewById<View>(R.id.btn_apphistory).performClick()
        AppTestSupport.idle()
        // The sheet is the latest dialog shown, so its list is found through ShadowDialog rather
        // than among the activity's views.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_hisotry)
        // The second card tapped is listed first.
        assertEquals(listOf("☆*:.｡.o(≧▽≦)o.｡.:*☆", "(｡•̀ᴗ-)✧"), AppTestSupport.rowTexts(list, R.id.textview))

        AppTestSupport.rows(list)[1].findViewById<View>(R.id.cardView).performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("(｡•̀ᴗ-)✧", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // After the tap in the sheet, the last entry of the stored list is the kaomoji just
        // copied.
        assertEquals("(｡•̀ᴗ-)✧", AppHistoryData.newInstance().getList(context).last().text)
    }
}
