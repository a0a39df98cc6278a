package app.events

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The ingest's SQLite file: the upload queue (table events, see [EventQueue]) and the uploader's
 * counters and times (table stats). Code that reads and writes the file together locks on the store.
 */
public class EventStore(ctx: Context) {
    public val helper: SQLiteOpenHelper = object : SQLiteOpenHelper(ctx, "events.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE events(id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL, size INT NOT NULL, dedupe TEXT NOT NULL UNIQUE)")
            db.execSQL("CREATE TABLE stats(key TEXT PRIMARY KEY, value INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /** 0 for a key never put. */
    public fun get(key: String): Long = synchronized(this) {
        helper.readableDatabase.rawQuery("SELECT value FROM stats WHERE key = ?", arrayOf(key))
            .use { c -> if (c.moveToFirst()) c.getLong(0) else 0L }
    }

    public fun put(key: String, v: Long) {
        synchronized(this) {
            val row = ContentValues().apply { put("key", key); put("value", v) }
            helper.writableDatabase.insertWithOnConflict("stats", null, row, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    public fun add(key: String, n: Int) {
        synchronized(this) { put(key, get(key) + n) }
    }

    /** Puts the queue's length under "queued", after each drain. */
    public fun refresh() {
        synchronized(this) { put("queued", DatabaseUtils.queryNumEntries(helper.readableDatabase, "events")) }
    }
}
