/*
 * Keeps the favorites table app_favorite in step with TextKaomoji objects, using the same shared
 * instance and per-call DbHelper as the history store. Reads turn each row into a TextKaomoji. add
 * stamps both times with the current time and reads the new row back by id, and addByObject copies
 * an existing object with its own id and times. edit refreshes updated_at along with the caller's
 * data, delete removes one row and deleteAll removes every row. Each method reassigns the
 * companion's sqldb before using it.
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

class AppKaomojiData {

    /**
     * Selects all rows of app_favorite, and the caller closes the cursor.
     */
    private fun getCursor(context: Context): Cursor? {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.readableDatabase
        return sqldb.rawQuery("select * from " + TABLE_NAME, null)
    }

    // Create object singleton pattern
    companion object {
        private lateinit var sqldb: SQLiteDatabase
        private var TABLE_NAME = "app_favorite"
        private var ID = "_id"
        private var KAOMOJI = "kaomoji"
        private var CREATED_AT = "created_at"
        private var UPDATED_AT = "updated_at"
        private const val DB_VERSION = 2
        private const val DB_NAME = "sql.db"

        private val singleton = AppKaomojiData()

        @JvmStatic
        fun newInstance(): AppKaomojiData {
            return singleton
        }
    }

    /**
     * Builds the list row by row until the cursor passes the last row; with no favorites the list
     * is empty.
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
     * created_at and updated_at get one shared timestamp. The inserted row id, for example 12, is
     * then narrowed to Int and read back, so the returned object matches the stored row.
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
        return getByid(insid.toInt(), context)
    }

    /**
     * Looks up one row by a bound _id argument and returns null when none matches; finally closes
     * the cursor on both paths.
     */
    fun getByid(id: Int, context: Context?): TextKaomoji? {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.writableDatabase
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
        return null
    }

    /**
     * Unlike add, keeps the object's _id and both timestamps as given. Because _id is the primary
     * key, inserting an id that already exists makes SQLiteDatabase.insert return -1 and leaves
     * the table unchanged.
     */
    fun addByObject(textKaomoji: TextKaomoji, context: Context?) {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.writableDatabase
        val contval = ContentValues()
        contval.put(ID, textKaomoji.id)
        contval.put(KAOMOJI, textKaomoji.text)
        contval.put(CREATED_AT, textKaomoji.createdAt)
        contval.put(UPDATED_AT, textKaomoji.updatedAt)
        sqldb.insert(TABLE_NAME, null, contval)
    }

    /**
     * Overwrites the text, keeps createdAt from the object and sets updated_at to the current
     * time, matching the row by _id.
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

    /**
     * Removes only the row with the object's _id.
     */
    fun delete(textKaomoji: TextKaomoji, context: Context?) {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.writableDatabase
        sqldb.delete(TABLE_NAME, "$ID=" + textKaomoji.id, null)
    }

    /**
     * A null where clause makes delete remove every row of app_favorite while keeping the table
     * itself.
     */
    fun deleteAll(context: Context?) {
        val dbmanager = DbHelper(context, null)
        sqldb = dbmanager.writableDatabase
        sqldb.delete(TABLE_NAME, null, null)
    }
}
