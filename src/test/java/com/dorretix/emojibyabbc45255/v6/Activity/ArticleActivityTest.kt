/*
 * Exercises the article screen under Robolectric against a stub server that is started before each
 * test and stopped after it. Each test opens the screen the way a news card does: it pages through
 * the stub's news list, copies the matching item into an Article and passes it as a Serializable
 * extra, then runs pending work before reading the views. Likes, favorites and comments are set up
 * or read back through the same Retrofit service the app uses. That lets a change made through the
 * UI be checked on the server. The login from the support helper is picked up by a screen that is
 * already open.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.tiagohm.markdownview.MarkdownView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.AppModel.Article
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.like.LikeButton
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticleActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub
    /**
     * Declared with a getter, so every use calls newInstance() and service() again rather than
     * caching one service.
     */
    private val api get() = RetrofitHelper.newInstance().service()

    /**
     * Starting and stopping the stub around each test means the api calls below only have a server
     * to reach inside a test.
     */
    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    /** Opens the article as its news card does: the Article from the news pages as a Serializable extra. */
    private fun openFromNewsCard(id: Int): ArticleActivity {
        // Reads news pages "1" and "2" only, so the id must appear on one of them; first() throws
        // NoSuchElementException otherwise, and the !! fails on an empty body.
        val news = (1..2).flatMap { api.getNews("$it").execute().body()!!.data.data }.first { it.id == id }
        // Fields are copied in the Article constructor's order, so a reordered constructor would
        // silently swap values.
        val article = Article(news.id, news.title, news.content, news.thumbnail, news.createdAt, news.updatedAt, news.likes)
        val intent = Intent(context, ArticleActivity::class.java)
        intent.putExtra(ArticleActivity.ARTICLE_KEY, article as Serializable)
        // setup() drives the activity to resumed, and idle() then lets its loads finish, so
        // callers can read the filled-in views straight away.
        return Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get().also { AppTestSupport.idle() }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Joins the given TextViews of each attached row with a space, for example tv_kaomoji and
     * tv_like_amount give "(＾▽＾) 13"; only rows laid out as children are counted, not the
     * adapter's full size.
     */
    private fun rows(list: RecyclerView, vararg ids: Int) =
        (0 until list.childCount).map { row -> ids.joinToString(" ") { (list.getChildAt(row).findViewById<TextView>(it)).text } }
    /**
     * Identifies which drawable resource an ImageView was last given, through the shadow that
     * records its source id.
     */
    private fun resId(view: ImageView) = shadowOf(view.drawable).createdFromResId
    /**
     * Reads the material snackbar's text view from the activity; it fails if no snackbar is
     * showing.
     */
    private fun snackbar(activity: Activity) = activity.text(com.google.android.material.R.id.snackbar_text)
    private fun token() = "Bearer " + AppTestSupport.login(context).accessToken

    @Test
    fun showsTheArticleWithItsKaomojiAndComments() {
        // Logging in first makes the like and favorite below belong to this user, so they show as
        // state on the kaomoji rows.
        val token = token()
        api.likeAdd("1", token).execute()
        api.favoriteAdd("6", token).execute()
        val activity = openFromNewsCard(1)

        assertEquals("Welcome to the kaomoji collection", activity.text(R.id.tv_title))
        assertEquals("2020-03-15", activity.text(R.id.tv_date))
        assertEquals("5", activity.text(R.id.tv_like_total))
        // The markdown body is rendered to HTML and passed to loadDataWithBaseURL, whose last call
        // the shadow keeps.
        val html = shadowOf(activity.findViewById<MarkdownView>(R.id.tv_content)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("<h1>Welcome</h1>") && html.contains("<strong>kaomoji</strong>"))
        val file = File("stubs/server-data/kaomoji-api-stub/thumbnails/article-1.png")
        // The card's color must match the dominant palette swatch of the stub's thumbnail file,
        // read relative to the test's working directory; the !! fails if the palette finds no
        // swatch.
        val swatch = Palette.from(file.inputStream().use { BitmapFactory.decodeStream(it) }).generate().dominantSwatch!!
        assertEquals(swatch.rgb, activity.findViewById<CardView>(R.id.cardview_decoration).cardBackgroundColor.defaultColor)

        val kaomoji = activity.findViewById<RecyclerView>(R.id.rv_kaomojiList)
        assertEquals(listOf("(＾▽＾) 13", "٩(◕‿◕)۶ 11", "(=^･ω･^=) 14"), rows(kaomoji, R.id.tv_kaomoji, R.id.tv_like_amount))
        // Pairs each row's like and favorite image resources; the first row carries the like added
        // above and the second the favorite.
        val flags = (0 until kaomoji.childCount).map { kaomoji.getChildAt(it) }
            .map { resId(it.findViewById(R.id.btn_like)) to resId(it.findViewById(R.id.btn_favorite)) }
        assertEquals(listOf(R.drawable.thumb_on to R.drawable.ic_favorite_border_black_24dp,
            R.drawable.ic_thumb_up_outline to R.drawable.ic_favorite_white_24dp,
            R.drawable.ic_thumb_up_outline to R.drawable.ic_favorite_border_black_24dp), flags)
        val comments = activity.findViewById<RecyclerView>(R.id.rv_comment)
        assertEquals(listOf("Ren The cat ones are the best.", "Mika Lovely collection!"), rows(comments, R.id.tv_user, R.id.tv_content))

        // Swipe to refresh loads the article again: another reader's like shows in the total.
        val ren = api.login("ren@example.com", "ren-password", "test").execute().body()!!.data.accessToken
        // A second user likes the article on the server, so a reload should raise the total from 5
        // to 6.
        api.articleLike("1", "Bearer $ren").execute()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
        // Calls the layout's private refresh listener by reflection, as a swipe gesture would.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
        AppTestSupport.idle()
        assertEquals("6", activity.text(R.id.tv_like_total))

        // The home (up) item must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun commentIsPostedWhenLoggedInAndPromptsOtherwise() {
        // No one is logged in yet, so sending the comment must only show the login prompt.
        val activity = openFromNewsCard(2)
        val field = activity.findViewById<EditText>(R.id.et_comment)
        field.setText("Nice flip")
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        AppTestSupport.idle()
        assertEquals(context.getString(R.string.message_loginToComment), snackbar(activity))

        // Logging in after the screen is open, then sending the same text again, checks that the
        // screen reads the login at the time of sending.
        AppTestSupport.login(context)
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        AppTestSupport.idle()
        assertEquals(context.getString(R.string.message_add_comment_success), snackbar(activity))
        // A successful post clears the field, and the new comment appears above the existing one,
        // both on screen and on the server.
        assertEquals("", field.text.toString())
        assertEquals(listOf("Mika Nice flip", "Ren Always put the table back."),
            rows(activity.findViewById(R.id.rv_comment), R.id.tv_user, R.id.tv_content))
        assertEquals(listOf("Nice flip", "Always put the table back."), api.getArticleComments("2").execute().body()!!.data.map { it.content })
    }

    @Test
    fun likeIsStoredAndReadBackWhenLoggedInAndPromptsOtherwise() {
        // A guest's tap must show the login prompt and leave the star off.
        val guest = openFromNewsCard(3)
        val guestButton = guest.findViewById<LikeButton>(R.id.like_button)
        guestButton.performClick()
        AppTestSupport.idle()
        assertEquals(context.getString(R.string.message_loginToLike), snackbar(guest))
        assertEquals(android.R.drawable.btn_star_big_off, resId(guestButton))

        val token = token()
        val first = openFromNewsCard(3)
        first.findViewById<LikeButton>(R.id.like_button).performClick()
        AppTestSupport.idle()
        assertEquals(context.getString(R.string.message_article_like), snackbar(first))
        assertEquals("yes", api.isArticleLiked("3", token).execute().body()!!.data)

        // A fresh screen reads the stored like back: the star is on and the total of 9 includes
        // it; tapping again removes the like on the server.
        val again = openFromNewsCard(3)
        val button = again.findViewById<LikeButton>(R.id.like_button)
        assertEquals(android.R.drawable.btn_star_big_on, resId(button))
        assertEquals("9", again.text(R.id.tv_like_total))
        button.performClick()
        AppTestSupport.idle()
        assertEquals(context.getString(R.string.message_article_dislike), snackbar(again))
        assertEquals("no", api.isArticleLiked("3", token).execute().body()!!.data)
    }

    @Test
    fun commentAndLikeThatTheServerRefusesShowTheError() {
        // With a login the server refuses, both the comment and the like must end in the generic
        // error snackbar. The server keeps only its existing comment, and the star stays off.
        AppTestSupport.expiredLogin(context)
        val activity = openFromNewsCard(2)
        val field = activity.findViewById<EditText>(R.id.et_comment)
        field.setText("Nice flip")
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        AppTestSupport.idle()
        assertEquals(context.getString(R.string.message_error), snackbar(activity))
        assertEquals(listOf("Always put the table back."), api.getArticleComments("2").execute().body()!!.data.map { it.content })

        val button = activity.findViewById<LikeButton>(R.id.like_button)
        button.performClick()
        AppTestSupport.idle()
        assertEquals(context.getString(R.string.message_error), snackbar(activity))
        assertEquals(android.R.drawable.btn_star_big_off, resId(button))
    }
}
