/*
 * Robolectric tests of the first card in the home page's new-kaomoji row, each run against a
 * KaomojiApiStub server that setUp starts and tearDown stops. As a guest, a tap on the card copies
 * the text, shows a snackbar, records it in local history and updates the resident notification,
 * and the tag button opens a detail sheet. A guest's like and favorite only prompt for a login and
 * change nothing on the server. Logged in, copy, like and favorite reach the server, and like and
 * favorite toggle. The last test binds one view holder twice to check that the new tag is hidden
 * again.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.Fragment.NewKaomojiListAdapter
import com.dorretix.emojibyabbc45255.v6.Database.AppHistoryData
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Service.NotificationService
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class KaomojiCardItemTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp before each test, so every test body and tearDown see a running server.
     */
    private lateinit var server: KaomojiApiStub
    /**
     * A getter, so the service is made at each use, after setUp has started the server, and not
     * when the test class is constructed.
     */
    private val api get() = RetrofitHelper.newInstance().service()

    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    /**
     * The activity is idled after setup so the rows loaded from the server are bound before card()
     * reads them.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestSupport.idle() }
    /** The first card of the home page's new kaomoji row: (｡•̀ᴗ-)✧, id 38, 4 likes, tag "sparkle". */
    private fun MainActivity.card() = AppTestSupport.rows(findViewById<RecyclerView>(R.id.rv_new_kaomoji)).first()
    /**
     * Clicks a view inside the first card, then idles, so the snackbar, icons, counts and server
     * state are read after the click's work has run.
     */
    private fun MainActivity.tap(id: Int) { card().findViewById<View>(id).performClick(); AppTestSupport.idle() }
    private fun MainActivity.snackbar() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    /**
     * createdFromResId gives the drawable resource the icon was built from, which lets the asserts
     * compare it with R.drawable ids.
     */
    private fun MainActivity.icon(id: Int) = shadowOf(card().findViewById<ImageView>(id).drawable).createdFromResId
    private fun MainActivity.likes() = card().findViewById<TextView>(R.id.tv_like_amount).text.toString()
    /**
     * The !! fails the test if the clipboard holds no clip, that is, if nothing was copied.
     */
    private fun clipboard() = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun guestTapCopiesKeepsLocalHistoryAndRefreshesTheNotification() {
        // The resident notification setting is on before the activity starts, so the copy's effect
        // on that notification can be checked below.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("resident_notification", true).commit()
        val activity = home()

        // A tap on the card body copies as a guest; the history checked is the local
        // AppHistoryData list, not the server's.
        activity.card().performClick()
        AppTestSupport.idle()
        assertEquals("(｡•̀ᴗ-)✧", clipboard())
        assertEquals("(｡•̀ᴗ-)✧ copied", activity.snackbar())
        assertEquals(listOf("(｡•̀ᴗ-)✧"), AppHistoryData.newInstance().getList(context).map { it.text })
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification's first action is titled with the text just copied.
        assertEquals("(｡•̀ᴗ-)✧", shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID).actions[0].title.toString())

        // The tag button opens a sheet as the latest dialog, with the text, the id in the form "ID
        // : 38", and the tags as chips.
        activity.tap(R.id.btn_tag)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("(｡•̀ᴗ-)✧", sheet.findViewById<TextView>(R.id.tv_text).text.toString())
        assertEquals("ID : 38", sheet.findViewById<TextView>(R.id.tv_id).text.toString())
        assertEquals("sparkle", (sheet.findViewById<ChipGroup>(R.id.chipGroup_kaomoji__tagList).getChildAt(0) as TextView).text.toString())
        sheet.dismiss()
    }

    @Test
    fun guestLikeAndFavouriteOnlyPromptToLogIn() {
        val activity = home()
        activity.tap(R.id.btn_like)
        assertEquals("Log in to like kaomoji", activity.snackbar())
        // The count stays at 4 and, below, the favorite icon stays the outline, so a guest tap
        // changes nothing on the card.
        assertEquals("4", activity.likes())
        activity.tap(R.id.btn_favorite)
        assertEquals("Log in to use favorites", activity.snackbar())
        assertEquals(R.drawable.ic_favorite_border_black_24dp, activity.icon(R.id.btn_favorite))
        // The server's count for id 38 is still 4, so no like was sent.
        assertEquals(4, api.getFirst12().execute().body()!!.data.first { it.id == 38 }.likes)
    }

    @Test
    fun loggedInCopyLikeAndFavouriteReachTheServer() {
        // The "Bearer " prefix is added once here, in the form the service methods below take the
        // token.
        val token = "Bearer " + AppTestSupport.login(context).accessToken
        // Reads card 38 afresh from the server on each call, so every check sees the state left by
        // the latest tap.
        fun server38() = api.getFirst12WithFavorite(token).execute().body()!!.data.first { it.id == 38 }
        val activity = home()

        // A logged-in copy is also recorded on the server: page "1" of the history then holds only
        // id 38.
        activity.tap(R.id.btn_copy)
        assertEquals("(｡•̀ᴗ-)✧", clipboard())
        assertEquals(listOf(38), api.getHistoryList(token, "1").execute().body()!!.data.data.map { it.id })

        // Like toggles: the first tap takes the count from 4 to 5 with the thumb_on icon, and the
        // second takes it back to 4 with the outline, on the card and on the server alike.
        activity.tap(R.id.btn_like)
        assertEquals("(｡•̀ᴗ-)✧ liked", activity.snackbar())
        assertEquals("5", activity.likes())
        assertEquals(R.drawable.thumb_on, activity.icon(R.id.btn_like))
        // Both fields are turned into strings so that one list compare checks the like flag and
        // the count together.
        assertEquals(listOf("true", "5"), server38().let { listOf(it.isInLike, it.likes.toString()) })
        activity.tap(R.id.btn_like)
        assertEquals("4", activity.likes())
        assertEquals(R.drawable.ic_thumb_up_outline, activity.icon(R.id.btn_like))
        assertEquals(listOf("false", "4"), server38().let { listOf(it.isInLike, it.likes.toString()) })

        // Favorite toggles as well: the first tap adds id 38 to page 1 of the favorite list and
        // fills the icon, and the second empties the list and restores the border icon.
        activity.tap(R.id.btn_favorite)
        assertEquals("(｡•̀ᴗ-)✧ added to favorites", activity.snackbar())
        assertEquals(R.drawable.ic_favorite_white_24dp, activity.icon(R.id.btn_favorite))
        assertEquals(listOf(38), api.getFavoriteList(token, "1").execute().body()!!.data.data.map { it.id })
        activity.tap(R.id.btn_favorite)
        assertEquals(R.drawable.ic_favorite_border_black_24dp, activity.icon(R.id.btn_favorite))
        assertEquals(emptyList<Int>(), api.getFavoriteList(token, "1").execute().body()!!.data.data.map { it.id })
    }

    @Test
    fun cardBoundAgainForAnOlderKaomojiHidesTheNewTag() {
        // Checks that binding a holder resets the new tag, not only that it can show it.
        val list = home().findViewById<RecyclerView>(R.id.rv_new_kaomoji)
        val adapter = list.adapter as NewKaomojiListAdapter
        val holder = list.findViewHolderForAdapterPosition(0)!!
        val older = adapter.list[0]
        // The card shows a kaomoji updated today, then the list binds it again for the older one, as on recycling.
        val today = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        adapter.list[0] = Kaomoji(older.id, older.text, "", older.createdAt, today, older.tags, older.likes)
        // The same holder is bound directly, as RecyclerView does when it reuses a view for
        // another item.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.new_tag).visibility)
        adapter.list[0] = older
        adapter.onBindViewHolder(holder, 0)
        // The older kaomoji gives GONE, so a bind must set the tag both ways; a bind that only
        // made it visible would leave it VISIBLE from the previous bind.
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.new_tag).visibility)
    }
}
