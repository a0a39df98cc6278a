package app.events

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** The upload queue: each [IngestEvent] a JSON row of the store's events table, oldest first. */
public class EventQueue(public val store: EventStore) {
    private val json = Json { encodeDefaults = true }

    /** Queues the events in one transaction; one whose dedupe key is already queued is skipped. */
    public fun add(events: List<IngestEvent>) {
        write { db ->
            for (e in events) {
                val text = json.encodeToString(e)
                val row = ContentValues().apply {
                    put("json", text); put("size", text.toByteArray(Charsets.UTF_8).size); put("dedupe", e.dedupeKey)
                }
                db.insertWithOnConflict("events", null, row, SQLiteDatabase.CONFLICT_IGNORE)
            }
        }
    }

    public fun delete(rows: List<StoredEvent>) {
        write { db -> for (r in rows) db.delete("events", "id = ?", arrayOf(r.id.toString())) }
    }

    private fun write(block: (SQLiteDatabase) -> Unit) {
        synchronized(store) {
            val db = store.helper.writableDatabase
            db.beginTransaction()
            try {
                block(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }
}

/** One queued row as the uploader reads it. */
public data class StoredEvent(val json: String, val dedupe: String, val id: Long)
