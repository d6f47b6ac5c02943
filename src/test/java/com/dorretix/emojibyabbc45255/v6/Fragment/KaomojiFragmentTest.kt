/*
 * Checks the tag pages that the components items open. Each page shows a chip per tag with the
 * first one chosen, then loads that tag's kaomoji ten a page as the scroll view reaches its end. A
 * failed load shows a reload control, either as a whole-page failure layout or as the last row of
 * the list. Reloading after the server returns fills the page. The helpers read views of the
 * visible KaomojiFragment.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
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
class KaomojiFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub

    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    /**
     * Builds MainActivity, waits, taps the given item and waits again before returning.
     */
    private fun open(item: Int) = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        AppTestSupport.idle()
        it.findViewById<View>(item).performClick()
        AppTestSupport.idle()
    }
    /**
     * Only the visible KaomojiFragment is taken, since the manager can hold more than one.
     */
    private fun MainActivity.page() = supportFragmentManager.fragments.first { it is KaomojiFragment && it.isVisible }.requireView()
    private fun MainActivity.chips() = page().findViewById<ChipGroup>(R.id.chipGroup_tagList).let { group ->
        (0 until group.childCount).map { group.getChildAt(it) as Chip }
    }
    private fun MainActivity.list() = page().findViewById<RecyclerView>(R.id.rv_kaomojiList)
    private fun MainActivity.kaomoji() = AppTestSupport.rowTexts(list(), R.id.tv_kaomoji)
    /**
     * The last row is the footer, so its texts tell whether the list has ended or a load has
     * failed.
     */
    private fun MainActivity.footer() = AppTestSupport.texts(AppTestSupport.rows(list()).last())
    private fun MainActivity.swipeToEnd() = page().findViewById<NestedScrollView>(R.id.nestScrollView_main).let {
        // Scrolling to the child's height reaches the bottom of the scroll view, where the tests
        // expect the next page to load.
        it.scrollTo(0, it.getChildAt(0).height)
        AppTestSupport.idle()
    }

    @Test
    fun moodChipsLoadTheirKaomojiPageByPage() {
        val activity = open(R.id.components_mood)
        assertEquals(listOf("Happy", "Sad", "Angry", "Love", "Surprised", "Shy"), activity.chips().map { it.text.toString() })
        assertTrue(activity.chips()[0].isChecked)
        assertEquals(listOf("(＾▽＾)", "(≧▽≦)", "ヽ(・∀・)ﾉ", "(´∀｀)", "(^_^)", "٩(◕‿◕)۶", "(o^▽^o)", "(＾ｖ＾)", "(✿◠‿◠)", "＼(^o^)／"),
            activity.kaomoji())

        activity.swipeToEnd()
        // The second page holds three kaomoji, so the list reaches 13.
        assertEquals(listOf("(ﾉ´ヮ`)ﾉ*: ･ﾟ", "ฅ(^・ω・^ฅ)", "☆*:.｡.o(≧▽≦)o.｡.:*☆"), activity.kaomoji().drop(10))

        activity.chips()[1].performClick()
        AppTestSupport.idle()
        assertEquals(listOf("(；＿；)", "(╥﹏╥)", "(´；ω；`)"), activity.kaomoji())

        // A second tap on the chosen chip keeps it chosen, and its list.
        activity.chips()[1].performClick()
        AppTestSupport.idle()
        assertTrue(activity.chips()[1].isChecked)
        assertEquals(listOf("(；＿；)", "(╥﹏╥)", "(´；ω；`)"), activity.kaomoji())
    }

    @Test
    fun leavingBeforeTheTagsComeIsSafe() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestSupport.idle() }
        activity.findViewById<View>(R.id.components_animal).performClick()
        // There is no wait between the taps, so the animal page is left before its tags can come.
        activity.findViewById<View>(R.id.components_mood).performClick()
        AppTestSupport.idle()
        // Passing means the late answer for the page that was left did no harm, and the mood chips
        // still filled.
        assertEquals("Happy", activity.chips().first().text.toString())
    }

    @Test
    fun failedLoadsOfferAReloadThatWorksOnceTheServerIsBack() {
        server.stop()
        val activity = open(R.id.components_action)
        // With the server down before the page opens, the whole-page failure layout shows.
        val failed = activity.page().findViewById<View>(R.id.layout_failed)
        assertEquals(View.VISIBLE, failed.visibility)
        server = AppTestSupport.startServer(context)
        failed.findViewById<View>(R.id.btn_reload).performClick()
        AppTestSupport.idle()
        assertEquals(listOf("Hug", "Wave", "Dance", "Run", "Sleep"), activity.chips().map { it.text.toString() })
        assertEquals(listOf("(っ´▽`)っ♡", "(つ≧▽≦)つ"), activity.kaomoji())
        // With only two kaomoji, the footer already reads No more.
        assertEquals(listOf("No more"), activity.footer())

        activity.findViewById<View>(R.id.components_mood).performClick()
        AppTestSupport.idle()
        server.stop()
        // The first mood page is already in. With the server down, the second page fails and the
        // footer turns into a reload row.
        activity.swipeToEnd()
        assertEquals(listOf("Loading failed", "Reload"), activity.footer())
        server = AppTestSupport.startServer(context)
        AppTestSupport.rows(activity.list()).last().findViewById<View>(R.id.btn_reload).performClick()
        AppTestSupport.idle()
        // Reload fetches the missed second page, giving 10 plus 3.
        assertEquals(13, activity.kaomoji().size)
        assertEquals(listOf("No more"), activity.footer())
    }

    @Test
    fun loggedInListShowsTheUsersFavourites() {
        val token = "Bearer " + AppTestSupport.login(context).accessToken
        RetrofitHelper.newInstance().service().favoriteAdd("2", token).execute()
        val activity = open(R.id.components_mood)
        val icons = AppTestSupport.rows(activity.list()).take(3)
            .map { shadowOf(it.findViewById<ImageView>(R.id.btn_favorite).drawable).createdFromResId }
        // Only the second row, the favourite added above as id 2, shows the filled heart.
        assertEquals(listOf(R.drawable.ic_favorite_border_black_24dp, R.drawable.ic_favorite_white_24dp,
            R.drawable.ic_favorite_border_black_24dp), icons)
    }
}
