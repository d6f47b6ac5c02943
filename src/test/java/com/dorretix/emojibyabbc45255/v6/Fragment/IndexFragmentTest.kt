/*
 * Checks the home page that MainActivity opens on, filled from the test server. It covers the
 * totals and update date, the new-kaomoji, news and leaderboard rows, the website card, and the
 * user rows that show only when logged in. An expired login makes the update subtitle show the
 * error text instead of the date. home builds the activity and waits before any view is read.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndexFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub

    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestSupport.idle() }
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Reads the kaomoji text of each row in the RecyclerView with the given id.
     */
    private fun MainActivity.row(id: Int) = AppTestSupport.rowTexts(findViewById<RecyclerView>(id), R.id.tv_kaomoji)

    @Test
    fun guestHomeShowsTotalsRowsAndOpensTheWebsite() {
        val activity = home()

        assertEquals("38", activity.text(R.id.tv_amount_subtitle))
        assertEquals("2020-08-05", activity.text(R.id.tv_update_subtitle))
        assertEquals(listOf("(｡•̀ᴗ-)✧", "☆*:.｡.o(≧▽≦)o.｡.:*☆"), activity.row(R.id.rv_new_kaomoji).take(2))
        assertEquals("Sparkles for every occasion",
            AppTestSupport.rowTexts(activity.findViewById(R.id.rv_new_article), R.id.tv_title).first())
        assertEquals(listOf("(=^･ω･^=)", "(ノಠ益ಠ)ノ彡┻━┻"), activity.row(R.id.rv_leaderBoard).take(2))
        // With no login, the user rows stay hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.user_layout).visibility)

        activity.findViewById<View>(R.id.cardview_website).performClick()
        // The card's click only starts an ACTION_VIEW intent, which is read back from the shadow
        // without anything being opened.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.app_website_url), intent.dataString)
    }

    /** On a device the news answer may come after the home page has been laid out: the news row must still fill. */
    @Test
    fun newsRowFillsWhenItsAnswerComesLast() {
        val activity = home()
        // Home is left for the mood page and entered again after the relay is set. Its requests
        // then go out again, with only the news answer slowed.
        activity.findViewById<View>(R.id.components_mood).performClick()
        AppTestSupport.idle()
        val relay = AppTestSupport.slowRelay(server, "getArticlesPyPage", 2500)
        activity.findViewById<View>(R.id.components_home).performClick()
        AppTestSupport.idle(100)
        relay.stop(0)

        assertEquals(listOf("Sparkles for every occasion", "Animals of the month"),
            AppTestSupport.rowTexts(activity.findViewById(R.id.rv_new_article), R.id.tv_title).take(2))
    }

    @Test
    fun loggedInHomeShowsRecentFavouritesAndHistory() {
        val token = "Bearer " + AppTestSupport.login(context).accessToken
        val api = RetrofitHelper.newInstance().service()
        // Ids 29 and 17 carry the same kaomoji as the first two leaderboard rows in the guest
        // test.
        api.favoriteAdd("29", token).execute()
        api.historyAdd("17", token).execute()
        val activity = home()

        // With a login the user rows show, each holding the one entry added above.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.user_layout).visibility)
        assertEquals(listOf("(=^･ω･^=)"), activity.row(R.id.rv_recently_favorite))
        assertEquals(listOf("(ノಠ益ಠ)ノ彡┻━┻"), activity.row(R.id.rv_recently_history))
    }

    @Test
    fun expiredLoginShowsTheErrorInsteadOfTheLastUpdate() {
        AppTestSupport.expiredLogin(context)
        val activity = home()
        assertEquals(activity.getString(R.string.text_error), activity.text(R.id.tv_update_subtitle))
    }
}
