package `fun`.harshit.keeldeck.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.events.Prefs
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.AgentRecord
import `fun`.harshit.keeldeck.net.ConnState
import `fun`.harshit.keeldeck.proto.str
import kotlinx.coroutines.runBlocking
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
    fun callsQueueEventsThatReachTheIngestServer() = StandInIngest("tok").use { server ->
        val app = ApplicationProvider.getApplicationContext<Application>()
        Prefs(app, "suite").putString("ingest_url", server.url)
        Prefs(app, "suite").putString("token", "tok")
        // Robolectric creates no manifest providers, so WorkManager starts here as InitializationProvider
        // starts it; its workers never run, so no drain other than the test's meets the stand-in.
        WorkManager.initialize(app, Configuration.Builder().setExecutor { }.build())
        DeckIngest.init(app)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(DeckIngest.WORK).get().size)
        val pc = AgentRecord("pc1", "Desk", listOf("10.0.0.2"), 47821, "ab", token = "agent-secret")
        DeckIngest.connection(pc, ConnState.Online, null)
        DeckIngest.agents(listOf(pc, pc.copy(id = "pc2")))
        DeckIngest.press(pc, Profile("p", "Main"), Button("b", 0, 0, label = "Mute"), "tap", 1)
        DeckIngest.runFinished(pc, null)
        assertTrue(runBlocking { SyncEngine.runOnce() })
        val events = server.events.values.toList()
        assertEquals(listOf("connection", "agent", "agent", "press"), events.map { it.str("kind") })
        events.forEach { e ->
            assertTrue(Regex("[0-9a-f]{40}").matches(e.str("dedupeKey")!!))
            assertEquals(setOf("subject", "severity", "tags", "upsert"), (e["payload"] as JsonObject).keys)
        }
        assertTrue(events.none { "agent-secret" in it.toString() })
    }
}
