package `fun`.harshit.keeldeck.sync

import android.app.Application
import app.events.EventQueue
import app.events.EventStore
import app.events.IngestEvent
import app.events.IslandPublisher
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonObject

/**
 * Moves DeckIngest's records into the event queue on its one emit thread, so a caller only hands a
 * record over.
 */
object SyncEngine {
    /** The "app" every event names. */
    private const val APP = "com.example.keeldeck"

    @Volatile private var queue: EventQueue? = null

    private val emitter = Executors.newSingleThreadExecutor { r -> newEmitThread(r) }

    fun init(app: Application) {
        queue = EventQueue(EventStore(app))
    }

    fun emit(rec: SyncRec) = emitter.execute { emitRecord(rec) }

    fun emit(recs: List<SyncRec>) = emitter.execute { emitBatch(recs) }

    private fun emitRecord(rec: SyncRec) = emitBatch(listOf(rec))

    private fun emitBatch(recs: List<SyncRec>) {
        // A failed write loses these records; on this thread it must not reach the crash handler.
        runCatching {
            queue?.add(recs.map { r ->
                IngestEvent(
                    dedupeKey = IslandPublisher.computeDedupeKey(APP, r.kind, r.ts, r.subject),
                    ts = r.ts,
                    app = APP,
                    kind = r.kind,
                    payload = JsonObject(r.payload.filterKeys { it in IngestEvent.ALLOWED_KEYS }),
                )
            })
        }
    }

    private fun newEmitThread(r: Runnable) = Thread(r, "sync-emit").apply { isDaemon = true }
}
