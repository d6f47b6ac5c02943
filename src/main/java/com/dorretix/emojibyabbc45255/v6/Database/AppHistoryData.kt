/*
 * Stores the rows of the app_history table as TextKaomoji objects through one shared instance that
 * newInstance returns. Each method opens the database through a new DbHelper and keeps the handle
 * in the companion's sqldb, so the last call's handle is the one held there. Writes stamp times
 * with the pattern yyyy-MM-dd HH:mm:ss. add inserts a row and then reads it back through getByid,
 * while edit and delete pick a row by its _id.
 */
package com.dorretix.emojibyabbc45255.v6.Database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AppHistoryData {

    /**
     * Returns a cursor over every column and row of app_history, and getList closes it.
     */
    private fun getCursor(context: Context): Cursor {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.readableDatabase
        return sqldb.rawQuery("select * from $TABLE_NAME", null)
    }

    // Create object singleton pattern
    companion object {
        /**
         * Shared by every method and overwritten on each call; each method assigns it before use,
         * so no call relies on the handle an earlier call left behind.
         */
        private lateinit var sqldb: SQLiteDatabase
        private var TABLE_NAME = "app_history"
        private var ID = "_id"
        private var KAOMOJI = "kaomoji"
        private var CREATED_AT = "created_at"
        private var UPDATED_AT = "updated_at"
        private const val DB_VERSION = 2
        private const val DB_NAME = "sql.db"

        private val singleton = AppHistoryData()

        @JvmStatic
        fun newInstance(): AppHistoryData {
            return singleton
        }
    }

    /**
     * Walks the cursor from the first row until it passes the last, so rows come back in the order
     * the query yields them; an empty table gives an empty list.
     */
    fun getList(context: Context): MutableList<TextKaomoji> {
        val kaomojiList = mutableListOf<TextKaomoji>()
        val cursor = getCursor(context)
        cursor?.let {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val kaomojiId = cursor.getInt(cursor.getColumnIndex(ID))
                    val kaomojiText = cursor.getString(cursor.getColumnIndex(KAOMOJI))
                    val kaomojiCreatedAt = cursor.getString(cursor.getColumnIndex(CREATED_AT))
                    val kaomojiUpdatedAt = cursor.getString(cursor.getColumnIndex(UPDATED_AT))
                    kaomojiList.add(TextKaomoji(kaomojiId, kaomojiText, kaomojiCreatedAt, kaomojiUpdatedAt))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }
        return kaomojiList
    }

    /**
     * Both timestamps get the same formatted instant, so a new row starts with created_at equal to
     * updated_at.
     */
    fun add(text: String, context: Context?): TextKaomoji? {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.writableDatabase
        val contval = ContentValues()
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val cal = Calendar.getInstance()
        val createdDate: Date = cal.time

        contval.put(KAOMOJI, text)
        contval.put(CREATED_AT, date.format(createdDate))
        contval.put(UPDATED_AT, date.format(createdDate))

        val insid = sqldb.insert(TABLE_NAME, null, contval)
        // insert returns the new row id as a Long, for example 7, which is narrowed to Int and
        // fetched back so the caller gets the row as stored; on failure insert returns -1, and
        // that id is looked up instead.
        return getByid(insid.toInt(), context)
    }

    fun getByid(id: Int, context: Context?): TextKaomoji? {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.writableDatabase
        // The id is passed as a bound argument, and the finally block closes the cursor even when
        // the return inside try is taken.
        val cursor = sqldb.query(TABLE_NAME, null, "$ID = ? ", arrayOf(id.toString()), null, null, null, null)
        try {
            if (cursor.moveToFirst()) {
                return TextKaomoji(
                        cursor.getInt(cursor.getColumnIndex(ID)),
                        cursor.getString(cursor.getColumnIndex(KAOMOJI)),
                        cursor.getString(cursor.getColumnIndex(CREATED_AT)),
                        cursor.getString(cursor.getColumnIndex(UPDATED_AT))
                )
            }
        } finally {
            cursor.close()
        }
        // Reached only when no row has this id.
        return null
    }

    /**
     * Writes every column back, keeping the caller's createdAt and replacing updated_at with the
     * current time; rows with any other _id stay untouched.
     */
    fun edit(textKaomoji: TextKaomoji, context: Context?) {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.writableDatabase
        val contval = ContentValues()
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val cal = Calendar.getInstance()
        val updateDate: Date = cal.time
        contval.put(ID, textKaomoji.id)
        //set new data
        contval.put(KAOMOJI, textKaomoji.text)
        contval.put(CREATED_AT, textKaomoji.createdAt)
        contval.put(UPDATED_AT, date.format(updateDate))

        sqldb.update(TABLE_NAME, contval, "$ID=" + textKaomoji.id, null)
    }

    fun delete(textKaomoji: TextKaomoji, context: Context?) {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.writableDatabase
        // Removes the row whose _id equals textKaomoji.id and changes nothing when no row matches.
        sqldb.delete(TABLE_NAME, "$ID=" + textKaomoji.id, null)
    }
}
