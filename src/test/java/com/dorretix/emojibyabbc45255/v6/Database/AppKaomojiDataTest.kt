/*
 * Checks the local kaomoji store. Rows come back in the order they were added. Editing the object
 * that add returned changes that row where it stands, and delete drops only the row passed to it.
 */
package com.dorretix.emojibyabbc45255.v6.Database

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppKaomojiDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun addedKaomojiIsListedAndEditedInPlace() {
        val data = AppKaomojiData.newInstance()
        val added = data.add("(＾▽＾)", context)!!
        data.add("(°ロ°)", context)
        assertEquals(listOf("(＾▽＾)", "(°ロ°)"), data.getList(context).map { it.text })

        added.text = "(￣▽￣)"
        data.edit(added, context)
        // The edited row stays at index 0, so deleting index 1 removes the second entry and leaves
        // only the edited text.
        data.delete(data.getList(context)[1], context)
        assertEquals(listOf("(￣▽￣)"), data.getList(context).map { it.text })
    }
}
