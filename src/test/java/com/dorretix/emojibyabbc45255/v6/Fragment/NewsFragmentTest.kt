/*
 * Drives MainActivity through Robolectric to the News page and checks paging and opening an
 * article, with the server from AppTestSupport.startServer running for each test. The test swipes
 * the list to its end twice, then expects four article rows followed by a LastOneViewHolder row.
 * Tapping the last article must start ArticleActivity with that Article as a serializable extra.
 * setUp starts the server before any activity is built, and tearDown stops it so the next test
 * gets a new one.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.ArticleActivity
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.AppModel.Article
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
class NewsFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub

    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    @Test
    fun newsPagesToTheLastArticleWhichOpensOnTap() {
        // The activity is idled before the drawer tap so its startup work has run first.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestSupport.idle() }
        AppTestSupport.tapDrawer(activity, "News")
        val list = activity.findViewById<RecyclerView>(R.id.rv_news).also { AppTestSupport.awaitPage(it) }
        assertEquals("Sparkles for every occasion", AppTestSupport.rowTexts(list, R.id.tv_title).first())

        // 4 articles, 3 a page: the second page ends the list; its rows come below.
        AppTestSupport.swipeToEnd(list)
        AppTestSupport.swipeToEnd(list)
        // Five items: the four articles at positions 0 to 3 and the end row at 4, so position 3
        // holds the last article.
        assertEquals(5, list.adapter!!.itemCount)
        assertTrue(list.findViewHolderForAdapterPosition(4) is LastOneViewHolder)
        val last = list.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("Welcome to the kaomoji collection", last.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("2020-03-15", last.findViewById<TextView>(R.id.tv_date).text.toString())

        last.performClick()
        // nextStartedActivity reads the intent from Robolectric's shadow of the activity, so the
        // start made by the click is checked without ArticleActivity being launched.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, intent.component!!.className)
        // The article comes as a Serializable extra under ARTICLE_KEY; the cast fails the test if
        // another type is stored there.
        val article = intent.getSerializableExtra(ArticleActivity.ARTICLE_KEY) as Article
        assertEquals(1 to "Welcome to the kaomoji collection", article.id to article.title)
    }
}
