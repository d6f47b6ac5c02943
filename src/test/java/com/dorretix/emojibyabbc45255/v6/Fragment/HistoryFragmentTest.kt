/*
 * Checks the logged-in history list against the test server. Eleven entries load ten a page,
 * newest first, and the list ends with a LastOneViewHolder. The delete button on a row removes
 * that entry from the server and from the list on screen.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.View.LastOneViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub
    private val api get() = RetrofitHelper.newInstance().service()

    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    /**
     * Reads page 1 of the history through the API and keeps just the ids.
     */
    private fun historyIds(token: String) = api.getHistoryList(token, "1").execute().body()!!.data.data.map { it.id }

    @Test
    fun historyPagesAndDeletingAnEntryDropsIt() {
        val token = "Bearer " + AppTestSupport.login(context).accessToken
        // 11 entries, 10 a page; the latest first.
        (1..11).forEach { api.historyAdd(it.toString(), token).execute() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestSupport.idle() }
        AppTestSupport.tapDrawer(activity, "History")
        val list = activity.findViewById<RecyclerView>(R.id.rv_kaomojiList).also { AppTestSupport.awaitPage(it) }
        assertEquals("(ﾉ´ヮ`)ﾉ*: ･ﾟ", AppTestSupport.rowTexts(list, R.id.tv_kaomoji).first())
        // The first page holds ten entries and one extra row, so 11 items.
        assertEquals(11, list.adapter!!.itemCount)

        val scroll = activity.findViewById<NestedScrollView>(R.id.nestScrollView_main)
        AppTestSupport.swipeToEnd(scroll)
        // The second page brings the eleventh entry, and position 11 holds the final row, giving
        // 12. Swiping again adds none.
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals("(＾▽＾)", AppTestSupport.rowTexts(list, R.id.tv_kaomoji).last())
        assertTrue(list.findViewHolderForAdapterPosition(11) is LastOneViewHolder)
        AppTestSupport.swipeToEnd(scroll)
        assertEquals(12, list.adapter!!.itemCount)

        AppTestSupport.rows(list).first().findViewById<View>(R.id.btn_history_delete).performClick()
        AppTestSupport.idleUntil { historyIds(token).size == 10 }
        assertEquals((10 downTo 1).toList(), historyIds(token))
        // The deleted row also leaves the adapter, so the count drops from 12 to 11 without a
        // reload.
        assertEquals(11, list.adapter!!.itemCount)
        // Id 10's kaomoji now heads the list, since id 11 was the one deleted.
        assertEquals("＼(^o^)／", AppTestSupport.rowTexts(list, R.id.tv_kaomoji).first())
    }
}
