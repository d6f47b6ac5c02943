/*
 * Opens sql.db at schema version 4 and defines the two tables that the favorite and history stores
 * read and write, each with _id, kaomoji, created_at and updated_at. A new database file runs
 * onCreate, and an older file runs onUpgrade. onUpgrade picks a migration by the stored version
 * and rebuilds both tables through backup tables inside one transaction. Callers create a new
 * helper for each operation and take its readable or writable database.
 */
package com.dorretix.emojibyabbc45255.v6.Database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar

class DbHelper(context: Context?, factory: SQLiteDatabase.CursorFactory?) : SQLiteOpenHelper(context, DB_NAME, factory, DB_VERSION) {

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // Both tables share one layout; with _id INTEGER PRIMARY KEY, SQLite assigns the next row
        // id when an insert leaves _id out.
        sqLiteDatabase.execSQL("CREATE TABLE app_favorite (_id INTEGER PRIMARY KEY,kaomoji TEXT,created_at VARCHAR,updated_at VARCHAR)")
        sqLiteDatabase.execSQL("CREATE TABLE app_history (_id INTEGER PRIMARY KEY,kaomoji TEXT,created_at VARCHAR,updated_at VARCHAR)")
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is below DB_VERSION, for example 1 or 3
     * against 4; a stored version with no branch below passes through unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val cal = Calendar.getInstance()
        // Computed once, so every migrated row in both tables receives the same created_at and
        // updated_at.
        val migrateDate: String = date.format(cal.time)

        when (oldVersion) {
            // Versions 0 and 1 held tables named history and favorite with only _id and kaomoji.
            // Their rows move into app_history and app_favorite, which gain the two timestamp
            // columns, both set to migrateDate.
            0, 1 -> {
                Log.d("DB update version 1", "Triggered")

                db.beginTransaction()
                try {
                    //history
                    db.execSQL("CREATE TABLE history_backup(_id INTEGER PRIMARY KEY,kaomoji VARCHAR)")
                    // Copying into a backup before the drop lets the old rows survive it and reach
                    // the new table with their _id values.
                    db.execSQL("INSERT INTO history_backup SELECT _id,kaomoji FROM history")
                    db.execSQL("DROP TABLE IF EXISTS history")
                    db.execSQL("CREATE TABLE app_history(_id INTEGER PRIMARY KEY,kaomoji TEXT,created_at VARCHAR,updated_at VARCHAR)")
                    db.execSQL("INSERT INTO app_history(_id,kaomoji)  SELECT _id,kaomoji FROM history_backup")
                    db.execSQL("UPDATE app_history SET created_at='$migrateDate',updated_at='$migrateDate' ")
                    db.execSQL("DROP TABLE IF EXISTS history_backup")

                    //favorite
                    db.execSQL("CREATE TABLE favorite_backup(_id INTEGER PRIMARY KEY,kaomoji VARCHAR)")
                    db.execSQL("INSERT INTO favorite_backup SELECT _id,kaomoji FROM favorite")
                    db.execSQL("DROP TABLE IF EXISTS  favorite")
                    db.execSQL("CREATE TABLE app_favorite(_id INTEGER PRIMARY KEY,kaomoji TEXT,created_at VARCHAR,updated_at VARCHAR)")
                    db.execSQL("INSERT INTO app_favorite(_id,kaomoji) SELECT _id,kaomoji FROM favorite_backup")
                    db.execSQL("UPDATE app_favorite SET created_at='$migrateDate',updated_at='$migrateDate' ")
                    db.execSQL("DROP TABLE IF EXISTS favorite_backup")

                    // Reached only when every statement succeeded; otherwise endTransaction in
                    // finally rolls all of them back.
                    db.setTransactionSuccessful()

                } catch (e: SQLiteException) {
                    // The error is logged and not rethrown.
                    Log.e("Well", e.toString())
                } finally {
                    db.endTransaction()
                }

            }
            // Versions 2 and 3 already hold the four-column tables. Each table is copied to a
            // backup, dropped, recreated with the same layout and refilled, keeping ids and
            // timestamps.
            2, 3 -> {
                Log.d("DB update version 3", "Triggered")

                //backup data and create new table
                db.beginTransaction()
                try {

                    db.execSQL("CREATE TABLE history_backup(_id INTEGER PRIMARY KEY,kaomoji TEXT,created_at VARCHAR,updated_at VARCHAR)")
                    db.execSQL("INSERT INTO history_backup SELECT _id,kaomoji,created_at,updated_at FROM app_history")
                    db.execSQL("DROP TABLE IF EXISTS app_history")
                    db.execSQL("CREATE TABLE app_history(_id INTEGER PRIMARY KEY,kaomoji TEXT,created_at VARCHAR,updated_at VARCHAR)")
                    db.execSQL("INSERT INTO app_history(_id,kaomoji,created_at,updated_at)  SELECT _id,kaomoji,created_at,updated_at FROM history_backup")
                    db.execSQL("DROP TABLE IF EXISTS history_backup")

                    db.execSQL("CREATE TABLE favorite_backup(_id INTEGER PRIMARY KEY,kaomoji TEXT,created_at VARCHAR,updated_at VARCHAR)")
                    db.execSQL("INSERT INTO favorite_backup SELECT _id,kaomoji,created_at,updated_at FROM app_favorite")
                    db.execSQL("DROP TABLE IF EXISTS  app_favorite")
                    db.execSQL("CREATE TABLE app_favorite(_id INTEGER PRIMARY KEY,kaomoji TEXT,created_at VARCHAR,updated_at VARCHAR)")
                    db.execSQL("INSERT INTO app_favorite(_id,kaomoji,created_at,updated_at)  SELECT _id,kaomoji,created_at,updated_at FROM favorite_backup")
                    db.execSQL("DROP TABLE IF EXISTS favorite_backup")

                    db.setTransactionSuccessful()

                } catch (e: SQLiteException) {
                    Log.e("Well", e.toString())
                } finally {
                    db.endTransaction()
                }

            }
        }
    }

    companion object {
        private const val DB_VERSION = 4
        private const val DB_NAME = "sql.db"
    }
}
