/*
 * Drives SyncEngine.runOnce against a StandInIngest server that can cap rows per batch, reject
 * kinds, or answer with queued status codes. Events are queued through DeckIngest, and the
 * counters and backoff state the engine keeps are read back from an EventStore after each run.
 * later() clears nextAttemptAt so the next run does not wait out the backoff. The last case runs
 * SyncWorker.doWork directly to map a run's outcome onto a WorkManager result.
 */
package `fun`.harshit.keeldeck.sync

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.events.EventStore
import app.events.Prefs
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncEngineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandInIngest("tok")
    /**
     * An EventStore over the same database the engine writes; the tests read its counters through
     * it.
     */
    private lateinit var stats: EventStore

    @Before
    fun setUp() {
        Prefs(app, "suite").putString("ingest_url", server.url)
        Prefs(app, "suite").putString("token", "tok")
        // The tables are made before the engine's own helper opens the same file on its thread.
        stats = EventStore(app).also { it.helper.writableDatabase }
        DeckIngest.init(app)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Queues n profile_changed events with ids p0, p1, and so on, one call each.
     */
    private fun queue(n: Int, kind: String = "pin") = repeat(n) { DeckIngest.profileChanged(null, "p$it", kind) }
    private fun run() = runBlocking { SyncEngine.runOnce() }
    /** The backoff window passes. */
    private fun later() = stats.put("nextAttemptAt", 0L)

    @Test
    fun tooLargeHalvesTheBatchDownToOneRowWhichIsDropped() {
        queue(5)
        // Any batch of more than 2 rows now gets a 413.
        server.maxRows = 2
        assertTrue(run())
        // 5 rows get 413, and the halves are then sent: 2 get 200, 3 get 413, and that 3 splits
        // into 1 (200) and 2 (200). All five arrive.
        assertEquals(listOf(5 to 413, 2 to 200, 3 to 413, 1 to 200, 2 to 200), server.log.toList())
        assertEquals(5, server.events.size)
        queue(1)
        // With a cap of 0 even a single row is too large, so it is dropped and counted instead of
        // being resent forever.
        server.maxRows = 0
        assertTrue(run())
        assertEquals(1L, stats.get("skip_too_large"))
        assertEquals(0L, stats.get("queued"))
    }

    @Test
    fun permanentRejectsAreDroppedAndCountedTransientOnesStayQueued() {
        queue(3)
        DeckIngest.runStarted(null, `fun`.harshit.keeldeck.net.Run("r1", "script", "Build", 0))
        DeckIngest.settings()
        // Rejections are keyed by event kind. An invalid: reason is dropped for good, while a
        // transient: reason stays queued.
        server.reject["profile_changed"] = "invalid:profile"
        server.reject["settings"] = "transient:busy"
        assertFalse(run())
        // The counter name is built from the reason after "invalid:", so "invalid:profile" counts
        // under skip_invalid_profile, once per row.
        assertEquals(3L, stats.get("skip_invalid_profile"))
        assertEquals(1L, stats.get("sent"))
        assertEquals(1L, stats.get("queued"))
        server.reject.clear()
        later()
        assertTrue(run())
        // Only the two events that were not dropped arrive, in the order they were queued.
        assertEquals(listOf("run_started", "settings"), server.events.values.map { it["kind"].toString().trim('"') })
    }

    @Test
    fun serverAndNetworkErrorsBackOffAndALaterDrainSends() {
        queue(2)
        // Each run takes the next queued code, so two runs each get a 503.
        server.codes += listOf(503, 503)
        val t0 = System.currentTimeMillis()
        assertFalse(run())
        assertEquals(503L, stats.get("lastCode"))
        // The first failure waits about 5 s, and the second at 238 about 10 s, so the window
        // doubles with each failure in a row.
        assertTrue(stats.get("nextAttemptAt") - t0 in 5_000L..6_000L)
        assertTrue(run()) // inside the window nothing is sent
        assertEquals(1, server.log.size)
        later()
        assertFalse(run())
        assertTrue(stats.get("nextAttemptAt") - t0 in 10_000L..11_000L)
        later()
        // Without a token no request is made, and lastCode is set to -1.
        Prefs(app, "suite").putString("token", null)
        assertFalse(run()) // no token: nothing is sent
        assertEquals(-1L, stats.get("lastCode"))
        Prefs(app, "suite").putString("token", "tok")
        later()
        // Both 503s are used up, so this run succeeds and resets attempt to 0.
        assertTrue(run())
        assertEquals(2, server.events.size)
        assertEquals(0L, stats.get("attempt"))
        queue(2)
        // A 422 drops the batch and counts both rows as failed, and the run still reports true.
        server.codes += 422
        assertTrue(run())
        assertEquals(2L, stats.get("failed"))
        assertEquals(0L, stats.get("queued"))
    }

    @Test
    fun workerSucceedsOrRetriesOnTheDrain() {
        queue(1)
        server.codes += 500
        // A 500 makes the worker ask for a retry. Once the backoff is cleared, the next doWork
        // sends and succeeds.
        assertEquals(ListenableWorker.Result.retry(), work())
        later()
        assertEquals(ListenableWorker.Result.success(), work())
        assertEquals(1, server.events.size)
    }

    /**
     * WorkerParameters requires a factory and the two updater lambdas. They throw if called, so a
     * passing test shows doWork never uses them.
     */
    private val unused = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
    }

    private fun work(): ListenableWorker.Result {
        // A fresh executor per call, shut down once doWork has returned.
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), unused, { _, _, _ -> error("unused") }, { _, _, _ -> error("unused") },
        )
        // runBlocking calls the suspending doWork directly, with no WorkManager scheduling
        // involved.
        return runBlocking { SyncWorker(app, params).doWork() }.also { executor.shutdown() }
    }
}
