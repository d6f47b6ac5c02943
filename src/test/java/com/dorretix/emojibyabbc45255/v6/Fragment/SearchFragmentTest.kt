/*
 * Tests MainActivity's Search page against the server started for each test: paging on scroll for
 * a guest, and favourite icons for a logged-in user. The search helper opens the page from the
 * drawer, submits the query and returns the result list once a page is in. The two extension
 * functions keep the assertions short: one reads the tv_kaomoji text of each shown row, the other
 * swipes the list to its end.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.widget.ImageView
import androidx.appcompat.widget.SearchView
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub

    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    /** Opens Search from the drawer and submits [query] in its search field. */
    private fun search(query: String): RecyclerView {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestSupport.idle() }
        AppTestSupport.tapDrawer(activity, "Search")
        // Passing true as the second argument submits the query instead of only filling the field.
        activity.findViewById<SearchView>(R.id.sv_search).setQuery(query, true)
        return activity.findViewById<RecyclerView>(R.id.rv_kaomojiList).also { AppTestSupport.awaitPage(it) }
    }

    private fun RecyclerView.shown() = AppTestSupport.rowTexts(this, R.id.tv_kaomoji)
    private fun RecyclerView.swipeToEnd() = AppTestSupport.swipeToEnd(this)

    @Test
    fun guestSearchLoadsPagesOnScrollUntilTheLast() {
        val list = search("(")
        // announced is a function called at the end, so it reports the rows the adapter has
        // announced by then, not at this point.
        val announced = AppTestSupport.announcedRows(list.adapter!!)
        val firstCount = list.adapter!!.itemCount
        assertEquals("(＾▽＾)", list.shown().first())
        // One page and the loading row: the next page waits until the list is scrolled near its end.
        list.scrollBy(0, 10)
        AppTestSupport.idle()
        // With pages of 10, a 10-pixel scroll leaves the count at 11: ten results plus the loading
        // row.
        assertEquals(11, list.adapter!!.itemCount)
        var count = firstCount
        // Swipes until a swipe adds no rows: with 36 results in pages of 10, the count goes 11,
        // 21, 31, then 37 with the end row, and stays there, which ends the loop.
        do { val before = count; list.swipeToEnd(); count = list.adapter!!.itemCount } while (count > before)
        // 36 results (4 pages) and the "no more" row; more swipes load nothing.
        assertEquals(37, count)
        assertEquals("(｡•̀ᴗ-)✧", list.shown().last())
        assertTrue(list.findViewHolderForAdapterPosition(36) is LastOneViewHolder)
        // The adapter has announced all 37 rows, the end row included.
        assertEquals(37, announced())
        // Once the end row is shown, another swipe must not load a fifth page.
        list.swipeToEnd()
        assertEquals(37, list.adapter!!.itemCount)
    }

    @Test
    fun loggedInSearchShowsFavouriteFlags() {
        // The access token gets the Bearer prefix before it is passed to the service.
        val token = "Bearer " + AppTestSupport.login(context).accessToken
        // Marks item 30 as a favourite on the server before the search, so the results come back
        // with that flag set.
        RetrofitHelper.newInstance().service().favoriteAdd("30", token).execute()
        val list = search("cat")
        assertEquals(listOf("(=^･ω･^=)", "ฅ(^・ω・^ฅ)"), list.shown())
        // createdFromResId reports which drawable resource each heart was made from; only two rows
        // are read because the query returns two.
        val hearts = AppTestSupport.rows(list).take(2).map { shadowOf(it.findViewById<ImageView>(R.id.btn_favorite).drawable).createdFromResId }
        // The second result is the favourite and shows the filled heart; the first shows the
        // outlined one.
        assertEquals(listOf(R.drawable.ic_favorite_border_black_24dp, R.drawable.ic_favorite_white_24dp), hearts)
    }
}
