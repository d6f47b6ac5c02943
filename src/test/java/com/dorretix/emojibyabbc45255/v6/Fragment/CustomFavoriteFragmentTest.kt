/*
 * Drives the old-favourites screen of MainActivity through its UI against the test server. Kaomoji
 * are typed into the editor sheet that the floating button opens. A tap on a row copies it to the
 * clipboard, and a long-press popup menu edits or removes it. Upload and download each need a
 * confirm dialog. After each change the test reads both the rows on screen and a fresh
 * AppKaomojiData instance, so the stored list is checked as well as the screen. The private
 * helpers find views by the text they show, then climb to the view that takes the click.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Database.AppKaomojiData
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomFavoriteFragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun oldFavouritesAreEditedCopiedAndSyncedWithTheServer() {
        // The token is kept so the test can read the server's list straight through the API after
        // the upload.
        val server = AppTestSupport.startServer(context)
        val token = AppTestSupport.login(context).accessToken
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestSupport.idle()
        // The steps below all need the old-favourites screen, which is reached by tapping its
        // drawer label.
        tapText(activity.findViewById<MaterialDrawerSliderView>(R.id.slider), context.getString(R.string.components_old_favorite))
        AppTestSupport.idle()

        // The editor sheet: typed text, a part from the first tab inserted at the cursor, then Add.
        activity.findViewById<View>(R.id.main_fab).performClick()
        val editText = activity.findViewById<EditText>(R.id.customkaomoji_editText)
        editText.setText("(^^)")
        // With the cursor at 2, between "(^" and "^)", the inserted "•" gives "(^•^)" instead of
        // landing at the end.
        editText.setSelection(2)
        AppTestSupport.idle()
        // find returns the first view showing "•" in depth-first order.
        tapText(activity.findViewById<ViewPager>(R.id.customkaomoji_viewpager), "•")
        assertEquals("(^•^)", editText.text.toString())
        activity.findViewById<View>(R.id.customkaomoji_button).performClick()
        AppTestSupport.idle()
        val list = activity.findViewById<RecyclerView>(R.id.favorite_recyclerView)
        assertEquals(listOf("(^•^)"), texts(list))

        // A tap copies; the long-press menu edits the stored row.
        tapText(list, "(^•^)")
        assertEquals("(^•^)", clipboard())
        longPressMenu(list, "(^•^)", context.getString(R.string.menu_edit))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText("(^o^)")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestSupport.idle()
        assertEquals(listOf("(^o^)"), texts(list))
        // A new store instance rereads what was saved, so this checks the stored row and not only
        // the adapter.
        assertEquals(listOf("(^o^)"), AppKaomojiData.newInstance().getList(context).map { it.text })

        // Upload: the server now holds the list.
        tapAndConfirm(activity, R.id.btn_custom_upload)
        AppTestSupport.idle()
        // The bearer header is built from the token kept at login, and body()!! fails the test on
        // an error answer.
        val held = RetrofitHelper.newInstance().service().getCustomKaomojiList("Bearer $token").execute().body()!!.data
        assertEquals(listOf("(^o^)"), held.map { it.text })

        // Two more entries, then remove the uploaded one and the one after it: the table holds only the last.
        addInEditor(activity, "(T_T)")
        addInEditor(activity, "(-_-)")
        // Rows are found by their text, so the second removal still finds "(T_T)" after the first
        // removal has moved it up.
        longPressMenu(list, "(^o^)", context.getString(R.string.menu_remove))
        AppTestSupport.idle()
        longPressMenu(list, "(T_T)", context.getString(R.string.menu_remove))
        AppTestSupport.idle()
        assertEquals(listOf("(-_-)"), texts(list))
        assertEquals(listOf("(-_-)"), AppKaomojiData.newInstance().getList(context).map { it.text })

        // Download replaces the local list with the server's.
        tapAndConfirm(activity, R.id.btn_custom_download)
        AppTestSupport.idle()
        // The server still holds only what was uploaded. So "(-_-)", which was never uploaded, is
        // gone, and "(^o^)" is back.
        assertEquals(listOf("(^o^)"), texts(list))
        assertEquals(listOf("(^o^)"), AppKaomojiData.newInstance().getList(context).map { it.text })
        server.stop()
    }

    @Test
    fun downloadKeepsTheLocalListUntilTheServersListHasCome() {
        val server = AppTestSupport.startServer(context)
        // The expired login makes the server refuse the first download below.
        AppTestSupport.expiredLogin(context)
        // The row is stored before the activity is built, so the screen opens with this one row.
        AppKaomojiData.newInstance().add("(^o^)", context)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestSupport.idle()
        tapText(activity.findViewById<MaterialDrawerSliderView>(R.id.slider), context.getString(R.string.components_old_favorite))
        AppTestSupport.idle()

        // The server refuses the expired login: nothing is lost.
        tapAndConfirm(activity, R.id.btn_custom_download)
        AppTestSupport.idle()
        assertEquals(listOf("(^o^)"), AppKaomojiData.newInstance().getList(context).map { it.text })

        // Logged in again, the user leaves the screen before the server's list comes: it is stored all the same.
        val token = "Bearer " + AppTestSupport.login(context).accessToken
        // The server is given a one-entry list directly, so a completed download must replace
        // "(^o^)" with "(T_T)".
        RetrofitHelper.newInstance().service().uploadCustomKaomojiList("[{\"id\":1,\"text\":\"(T_T)\"}]", token).execute()
        // The relay delays the custom answers by 1500, so the drawer tap below leaves the screen
        // before the list arrives.
        val relay = AppTestSupport.slowRelay(server, "custom", 1500)
        tapAndConfirm(activity, R.id.btn_custom_download)
        AppTestSupport.tapDrawer(activity, "News")
        // The wait is on the stored list, not the screen, because the old-favourites view is gone
        // by then.
        AppTestSupport.idleUntil { AppKaomojiData.newInstance().getList(context).map { it.text } == listOf("(T_T)") }
        assertEquals(listOf("(T_T)"), AppKaomojiData.newInstance().getList(context).map { it.text })
        relay.stop(0)
        server.stop()
    }

    /** Taps the upload or download [button] and confirms in the dialog it opens. */
    private fun tapAndConfirm(activity: MainActivity, button: Int) {
        activity.findViewById<Button>(button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Opens the editor with the floating button and replaces its whole text, so no cursor position
     * is involved. It then presses Add and waits.
     */
    private fun addInEditor(activity: MainActivity, text: String) {
        activity.findViewById<View>(R.id.main_fab).performClick()
        activity.findViewById<EditText>(R.id.customkaomoji_editText).setText(text)
        activity.findViewById<View>(R.id.customkaomoji_button).performClick()
        AppTestSupport.idle()
    }

    /**
     * Reads the first item of the primary clip; if there is no clip at all, the !! fails the test.
     */
    private fun clipboard() =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /**
     * Reads the laid-out children in screen order, so it lists the rows on screen rather than
     * every adapter item.
     */
    private fun texts(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textview).text.toString() }

    /** The view showing [text] inside [root]. */
    private fun find(root: View, text: String): View? {
        // Only an exact full-text match counts. Children are searched depth first, and the first
        // match is returned.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the row (the clickable view) that shows [text]. */
    private fun tapText(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no view shows $text")
        // Climbs from the matched TextView to the nearest clickable ancestor; if none is
        // clickable, the !! below fails.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    /** Long-presses the row showing [text] and picks [item] from the popup menu it opens. */
    private fun longPressMenu(list: RecyclerView, text: String, item: String) {
        var row: View = find(list, text)!!
        // Climbs to the list's direct child, the row view that owns the long-click.
        while (row.parent !== list) row = row.parent as View
        row.performLongClick()
        AppTestSupport.idle(2)
        // Newer windows come last, so reversing the list searches the popup that the long-press
        // opened before the activity's own window.
        val menu = WindowManagerGlobal.getInstance().windowViews.reversed().firstNotNullOf { findList(it) }
        // The menu item is chosen by its label, and the click goes through performItemClick with
        // that item's position and id.
        val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == item }
        menu.performItemClick(null, position, menu.adapter.getItemId(position))
    }

    private fun findList(root: View): ListView? {
        // Returns the first ListView found depth first, or null when the window has none.
        if (root is ListView) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findList(root.getChildAt(i))?.let { return it }
        return null
    }
}
