/*
 * Drives the main screen under Robolectric, with a stub server running for each test. Bottom
 * navigation swaps the fragment hosted in rootView, and the drawer's items and header depend on
 * whether a user is logged in. When a drawer item, the header or a card starts another activity,
 * the test takes the intent from the activity's shadow. It then builds that activity itself to
 * check that it comes up. Small extension helpers read the title, the current page, the drawer and
 * the app bar's bottom sheet. settle() advances the main looper so that sheet state changes can
 * finish.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.AppModel.Article
import com.dorretix.emojibyabbc45255.v6.Fragment.CustomFavoriteFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.FavoriteFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.HistoryFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.IndexFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.KaomojiFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.LoginFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.NewsFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.SearchFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.SuggestKaomojiFragment
import com.dorretix.emojibyabbc45255.v6.Helper.AppManager
import com.dorretix.emojibyabbc45255.v6.View.CatDrawerItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub

    @Before fun start() { server = AppTestSupport.startServer(context) }
    @After fun stop() = server.stop()

    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestSupport.idle() }
    private fun MainActivity.title() = findViewById<TextView>(R.id.tv_title).text.toString()
    /**
     * The current page is whatever fragment sits in the rootView container.
     */
    private fun MainActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.rootView)
    private fun MainActivity.slider() = findViewById<MaterialDrawerSliderView>(R.id.slider)
    /**
     * Collects the names of drawer items that are Nameable; items without a name are dropped, so
     * the list can be shorter than the adapter.
     */
    private fun MainActivity.drawerNames() =
        slider().itemAdapter.adapterItems.mapNotNull { (it as? Nameable)?.name?.textString?.toString() }
    private fun MainActivity.appBarSheet() = BottomSheetBehavior.from(findViewById<View>(R.id.bottom_sheet))
    /**
     * Runs the main looper's tasks, including delayed ones, up to two seconds ahead, long enough
     * for the sheet's state changes checked below.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** The drawer's header row (its first), scrolled into view. */
    private fun MainActivity.header(): View {
        // The header row may have scrolled away after earlier taps, and
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so it is
        // scrolled back and the looper run before the lookup.
        slider().recyclerView.scrollToPosition(0)
        AppTestSupport.idle(2)
        return slider().recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun MainActivity.tapDrawer(name: String) = AppTestSupport.tapDrawer(this, name)

    @Test
    fun startShowsHomeAndEachBottomNavigationPage() {
        val activity = launch()
        assertEquals("Home", activity.title())
        assertTrue(activity.page() is IndexFragment)
        // Each bottom item must show a KaomojiFragment whose "param1" argument is that item's
        // AppManager category; Home brings back IndexFragment.
        for ((item, title, category) in listOf(Triple(R.id.components_mood, "Mood", AppManager.VIEW_MOOD),
                Triple(R.id.components_action, "Action", AppManager.VIEW_ACTION),
                Triple(R.id.components_animal, "Animal", AppManager.VIEW_ANIMAL),
                Triple(R.id.components_misc, "Misc", AppManager.VIEW_MISC))) {
            activity.findViewById<View>(item).performClick()
            AppTestSupport.idle()
            assertEquals(title, activity.title())
            assertTrue(activity.page() is KaomojiFragment)
            assertEquals(category, activity.page()!!.requireArguments().getInt("param1"))
        }
        activity.findViewById<View>(R.id.components_home).performClick()
        AppTestSupport.idle()
        assertEquals("Home", activity.title())
        assertTrue(activity.page() is IndexFragment)
    }

    @Test
    fun drawerItemsOpenTheirPagesLoggedOutAndLoggedIn() {
        val guest = launch()
        // A guest sees five items and "Guest" in the header, and each of the four page items swaps
        // the hosted fragment and the title.
        assertEquals(listOf("Search", "Old favorites", "News", "Suggest kaomoji", "Settings"), guest.drawerNames())
        assertEquals("Guest", guest.header().findViewById<TextView>(R.id.tv_header_name).text.toString())
        for ((name, page) in listOf("Search" to SearchFragment::class.java, "Old favorites" to CustomFavoriteFragment::class.java,
                "News" to NewsFragment::class.java, "Suggest kaomoji" to SuggestKaomojiFragment::class.java)) {
            guest.tapDrawer(name)
            assertEquals(name, guest.title())
            assertTrue(page.isInstance(guest.page()))
        }
        // The adapter's last item is a CatDrawerItem, which the name list above does not include.
        assertTrue(guest.slider().itemAdapter.adapterItems.last() is CatDrawerItem)

        // The login happens before a second launch, and that new activity is checked: it adds
        // Favorites and History and shows the user's name in the header.
        AppTestSupport.login(context)
        val user = launch()
        assertEquals(listOf("Search", "Favorites", "History", "Old favorites", "News", "Suggest kaomoji", "Settings"), user.drawerNames())
        assertEquals("Mika", user.header().findViewById<TextView>(R.id.tv_header_name).text.toString())
        for ((name, page) in listOf("Favorites" to FavoriteFragment::class.java, "History" to HistoryFragment::class.java)) {
            user.tapDrawer(name)
            assertEquals(name, user.title())
            assertTrue(page.isInstance(user.page()))
        }
    }

    @Test
    fun settingsOpensFromTheDrawer() {
        val activity = launch()
        activity.tapDrawer("Settings")
        // Settings is a separate activity, so the tap only records a started intent, which is then
        // built here to check that it does not finish at once.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        assertFalse(settings.isFinishing)
    }

    @Test
    fun newsCardOpensItsArticle() {
        val activity = launch()
        // Opens the news page first so that its list is laid out; the card at position 0 must be
        // attached for the view holder lookup to succeed.
        activity.tapDrawer("News")
        val news = activity.findViewById<RecyclerView>(R.id.rv_news)
        val card = news.findViewHolderForAdapterPosition(0)!!.itemView
        val title = card.findViewById<TextView>(R.id.tv_title).text.toString()
        card.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, intent.component!!.className)
        // The Article passed as an extra must carry the card's title, and the article screen built
        // from that intent must show the same title.
        assertEquals(title, (intent.getSerializableExtra(ArticleActivity.ARTICLE_KEY) as Article).title)
        val article = Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
        AppTestSupport.idle()
        assertEquals(title, article.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun headerLoginButtonOpensLogin() {
        val activity = launch()
        activity.header().findViewById<View>(R.id.btn_login).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // The login activity hosts a navigation graph, and its primary fragment after setup must
        // be LoginFragment.
        val host = login.supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is LoginFragment)
    }

    @Test
    fun closeButtonHidesTheSheetAndEndsTheTask() {
        val activity = launch()
        activity.findViewById<View>(R.id.btn_close).performClick()
        // The sheet state only settles after the looper runs, so the checks come after settle().
        settle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(activity.findViewById<View>(R.id.main_view)).state)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backCollapsesTheAppBarSheetFirst() {
        val activity = launch()
        // With the app bar sheet expanded, the first back press must only collapse it, and the
        // second must finish the activity.
        activity.appBarSheet().state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        activity.onBackPressed()
        settle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.appBarSheet().state)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
