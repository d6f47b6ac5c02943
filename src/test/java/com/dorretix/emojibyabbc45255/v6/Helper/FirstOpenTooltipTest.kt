/*
 * Checks that a tooltip with the text_tip1 string shows over the drawer on the first start of
 * MainActivity but not on the next start. The tooltip lives in a popup window, so shownTooltip
 * searches the view tree of every window known to WindowManagerGlobal. It uses find, a depth-first
 * walk that returns the first shown TextView with that text.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirstOpenTooltipTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val tip = context.getString(R.string.text_tip1)

    @Test
    fun tooltipOverTheDrawerShowsOnTheFirstStartOnly() {
        val server = AppTestSupport.startServer(context)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTestSupport.idle()
        val tooltip = shownTooltip()
        assertNotNull(tooltip)
        tooltip!!.performClick() // a tap dismisses it
        // The first activity goes through pause, stop and destroy before the second is built, so
        // only the new one can show a tooltip.
        first.pause().stop().destroy()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTestSupport.idle()
        assertEquals(null, shownTooltip())
        server.stop()
    }

    /** The tooltip's text in a window of its own (a popup), if one is showing. */
    private fun shownTooltip(): View? = WindowManagerGlobal.getInstance().windowViews.firstNotNullOfOrNull { find(it) }

    /**
     * Children are searched in index order and the first match returns at once; hidden TextViews
     * never match.
     */
    private fun find(root: View): View? {
        if (root is TextView && root.isShown && root.text.toString() == tip) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i))?.let { return it }
        return null
    }
}
