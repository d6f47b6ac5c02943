/*
 * Tests MainActivity's suggested-kaomoji page and the bottom sheet for adding a suggestion,
 * against the server started for each test. The tests call the server directly through api to seed
 * suggestions and to read them back. openSuggestions starts MainActivity and opens the page from
 * the drawer. The cases are paging plus a posted suggestion, the login prompt when nobody is
 * logged in, and the failure toast when the stored login is expired.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.View.LastOneViewHolder
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SuggestKaomojiFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub
    /**
     * A getter, not a stored value: each use calls RetrofitHelper.newInstance() again.
     */
    private val api get() = RetrofitHelper.newInstance().service()

    @Before fun setUp() { server = AppTestSupport.startServer(context) }
    @After fun tearDown() = server.stop()

    private fun openSuggestions(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
            AppTestSupport.idle()
            AppTestSupport.tapDrawer(it, "Suggest kaomoji")
        }

    @Test
    fun suggestionsPageAndTheAddSheetPostsAPendingSuggestion() {
        val token = "Bearer " + AppTestSupport.login(context).accessToken
        // Two more suggestions than the 4 seeded: 6, 5 a page.
        api.addSuggestKaomoji(arrayListOf("40"), "U・ω・U", token).execute()
        api.addSuggestKaomoji(arrayListOf("42"), "(・θ・)ﾉ", token).execute()
        val activity = openSuggestions()
        val list = activity.findViewById<RecyclerView>(R.id.rv_kaomojiList).also { AppTestSupport.awaitPage(it) }
        // Newest first: the suggestion added last is at the top.
        assertEquals(listOf("(・θ・)ﾉ", "U・ω・U"), AppTestSupport.rowTexts(list, R.id.tv_text).take(2))
        AppTestSupport.swipeToEnd(list)
        AppTestSupport.swipeToEnd(list)
        // Seven items: six suggestions over two pages of 5 and 1, plus the end row at position 6.
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals("(๑˃ᴗ˂)ﻭ", AppTestSupport.rowTexts(list, R.id.tv_text).last())
        assertTrue(list.findViewHolderForAdapterPosition(6) is LastOneViewHolder)

        activity.findViewById<View>(R.id.fab_add).performClick()
        AppTestSupport.idle()
        // The sheet is looked up by its TAG, so the cast fails the test if the fab did not add it.
        val sheet = activity.supportFragmentManager.findFragmentByTag(AddSuggestKaomojiFragment.TAG) as AddSuggestKaomojiFragment
        val root = sheet.requireView()
        val chips = listOf(R.id.chipGroup_mood, R.id.chipGroup_action, R.id.chipGroup_animal, R.id.chipGroup_misc).map { id ->
            root.findViewById<ChipGroup>(id).let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip } }
        }
        // Chip counts per group, in the order mood, action, animal, misc.
        assertEquals(listOf(6, 5, 4, 4), chips.map { it.size })
        root.findViewById<TextView>(R.id.textInputEditText_text).text = "(=ↀωↀ=)"
        chips[2].first { it.text == "Cat" }.performClick()
        chips[0].first { it.text == "Happy" }.performClick()
        root.findViewById<View>(R.id.fab_commit).performClick()
        // Waits until any toast has been shown, because the reply is not in yet when the click
        // returns.
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("OK", ShadowToast.getTextOfLatestToast())
        // Page 1 of the server's list is newest first, so first() is the suggestion just posted.
        val newest = api.getSuggestKaomojiList("1").execute().body()!!.data.data.first()
        // The stored suggestion carries the typed text, the logged-in user's name, status 0, and
        // the tag ids 39 and 1 for the two chips tapped.
        assertEquals(listOf("(=ↀωↀ=)", "Mika", "0", "39,1"),
            listOf(newest.text, newest.name, newest.status.toString(), newest.tags.joinToString(",") { it.id.toString() }))
    }

    @Test
    fun loggedOutAddShowsALoginPrompt() {
        val activity = openSuggestions()
        activity.findViewById<View>(R.id.fab_add).performClick()
        AppTestSupport.idle()
        // Without a login, the fab shows a snackbar asking the user to log in; its text is read
        // through the Material library's snackbar_text id.
        assertEquals(context.getString(R.string.message_loginToContinue),
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // No sheet is added in that case.
        assertNull(activity.supportFragmentManager.findFragmentByTag(AddSuggestKaomojiFragment.TAG))
    }

    @Test
    fun suggestionThatTheServerRefusesReportsFailure() {
        // expiredLogin stores a login that the server refuses, so the commit gets an error reply.
        AppTestSupport.expiredLogin(context)
        val activity = openSuggestions()
        activity.findViewById<View>(R.id.fab_add).performClick()
        AppTestSupport.idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(AddSuggestKaomojiFragment.TAG) as AddSuggestKaomojiFragment
        sheet.requireView().findViewById<TextView>(R.id.textInputEditText_text).text = "(=ↀωↀ=)"
        sheet.requireView().findViewById<View>(R.id.fab_commit).performClick()
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast reads Failed instead of OK.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
    }
}
