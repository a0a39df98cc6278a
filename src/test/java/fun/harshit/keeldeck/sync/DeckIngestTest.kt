/*
 * Runs the ingest path end to end: a demo DeckHub session and direct DeckIngest calls queue
 * events, and SyncEngine.runOnce sends them to a StandInIngest server. The server's address and
 * token are read from the "suite" Prefs. Every delivered event must carry a 40-hex-digit dedupeKey
 * and a payload with exactly four keys, and no event may contain the agent's token.
 */
package `fun`.harshit.keeldeck.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.events.Prefs
import `fun`.harshit.keeldeck.data.DeckStore
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.net.AgentRecord
import `fun`.harshit.keeldeck.net.ConnState
import `fun`.harshit.keeldeck.net.DeckHub
import `fun`.harshit.keeldeck.proto.str
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeckIngestTest {
    @Test
    fun hubActivityQueuesEventsThatReachTheIngestServer() = StandInIngest("tok").use { server ->
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The drain reads the server address and token from these prefs, and with no token it
        // sends nothing.
        Prefs(app, "suite").putString("ingest_url", server.url)
        Prefs(app, "suite").putString("token", "tok")
        // Robolectric creates no manifest providers, so WorkManager starts here as InitializationProvider
        // starts it; its workers never run, so no drain other than the test's meets the stand-in.
        WorkManager.initialize(app, Configuration.Builder().setExecutor { }.build())
        DeckIngest.init(app)
        // DeckIngest.init must register exactly one unique work item under DeckIngest.WORK.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(DeckIngest.WORK).get().size)

        DeviceKeyStore.install()
        // SupervisorJob keeps one failing hub coroutine from cancelling the rest, and Default runs
        // them off the test thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val hub = DeckHub(scope, DeckStore(app), { DemoLink(scope) })
        hub.startDemo(DemoLink.record())
        // Polls every 20 ms until the demo link has delivered a library; withTimeout fails the
        // test after 10 s.
        runBlocking { withTimeout(10_000) { while (hub.library.value.profiles.isEmpty()) delay(20) } }
        // Takes the first profile with a button on some page, so the press below has a target.
        val p = hub.library.value.profiles.first { it.pages.any { pg -> pg.buttons.isNotEmpty() } }
        hub.press(p, p.pages.first { it.buttons.isNotEmpty() }.buttons[0], "down")
        // The library and press events queued before this point must still reach the server in the
        // drain below.
        scope.cancel()
        // As Deck forwards the hub's connection states.
        val pc = AgentRecord("pc1", "Desk", listOf("10.0.0.2"), 47821, "ab", token = "agent-secret")
        DeckIngest.connection(pc, ConnState.Online, null)
        DeckIngest.runFinished(pc, null)

        // The hub hands its records over on its own threads; drain until they have all arrived.
        val kinds = listOf("agent", "library", "press", "connection")
        runBlocking {
            withTimeout(10_000) {
                while (true) {
                    // Each pass must report success. The loop ends once all four kinds have
                    // arrived, so a slow hand-over only adds passes.
                    assertTrue(SyncEngine.runOnce())
                    if (server.events.values.map { it.str("kind") }.containsAll(kinds)) break
                    delay(50)
                }
            }
        }
        val events = server.events.values.toList()
        events.forEach { e ->
            assertTrue(Regex("[0-9a-f]{40}").matches(e.str("dedupeKey")!!))
            assertEquals(setOf("subject", "severity", "tags", "upsert"), (e["payload"] as JsonObject).keys)
        }
        // Searches each event's whole JSON text, not only known fields.
        assertTrue(events.none { "agent-secret" in it.toString() })
    }
}
