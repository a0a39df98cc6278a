package `fun`.harshit.keeldeck.sync

import android.app.Application
import app.events.EventQueue
import app.events.EventStore
import app.events.EventUploader
import app.events.IngestClient
import app.events.IngestEvent
import app.events.IslandPublisher
import app.events.Prefs
import app.events.SuiteIdentity
import `fun`.harshit.keeldeck.data.DeckStore
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Moves DeckIngest's records into the event queue on its one emit thread, so a caller only hands a
 * record over, and drains the queue to the suite's ingest server for [SyncWorker].
 * The server's address is the setting Prefs(ctx, "suite") "ingest_url"; the token is the suite's.
 */
object SyncEngine {
    /** The "app" every event names. */
    private const val APP = "com.example.keeldeck"
    private const val INGEST_URL = "https://ingest.example/events"
    /** Batches (of at most 200 rows each) one run sends at most. */
    private const val BATCHES = 20

    @Volatile private var app: Application? = null
    @Volatile private var queue: EventQueue? = null

    private val emitter = Executors.newSingleThreadExecutor { r -> newEmitThread(r) }
    private val emitContext = emitter.asCoroutineDispatcher()

    private val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .callTimeout(45, TimeUnit.SECONDS)
            .build()
    }

    fun init(app: Application) {
        this.app = app
        queue = EventQueue(EventStore(app))
    }

    fun emit(rec: SyncRec) = emitter.execute { emitRecord(rec) }

    fun emit(recs: List<SyncRec>) = emitter.execute { emitBatch(recs) }

    /**
     * One drain on the emit thread, so the records handed over before it are in the queue. False
     * when the server or the network failed and the queue waits for the backoff.
     */
    suspend fun runOnce(): Boolean {
        val app = app ?: return false
        val queue = queue ?: return false
        val identity = SuiteIdentity(app)
        val url = Prefs(app, "suite").getString("ingest_url") ?: INGEST_URL
        val uploader = EventUploader(queue, queue.store, DeckStore(app).deviceId(), {
            // With no token, sign in once; still none fails the batch like a network error.
            identity.token() ?: run {
                identity.signIn()
                identity.token() ?: throw IOException("no suite token")
            }
        }, client(url))
        return withContext(emitContext) { !uploader.drain(userInitiated = false, batch = BATCHES).retry }
    }

    private fun client(url: String) = object : IngestClient {
        override suspend fun invoke(body: String, idempotencyKey: String) = withContext(Dispatchers.IO) {
            val req = Request.Builder()
                .url(url)
                .header("Idempotency-Key", idempotencyKey)
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()
            http.newCall(req).execute().use { r -> IngestClient.Response(r.code, r.body?.string()) }
        }
    }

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
