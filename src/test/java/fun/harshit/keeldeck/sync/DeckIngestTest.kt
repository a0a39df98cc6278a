package `fun`.harshit.keeldeck.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.events.EventStore
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.AgentRecord
import `fun`.harshit.keeldeck.net.ConnState
import `fun`.harshit.keeldeck.proto.parseObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeckIngestTest {
    @Test
    fun callsQueueEventsWithDedupeKeysAndOnlyTheAllowedPayloadKeys() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DeckIngest.init(app)
        val pc = AgentRecord("pc1", "Desk", listOf("10.0.0.2"), 47821, "ab", token = "secret-token")
        DeckIngest.connection(pc, ConnState.Online, null)
        DeckIngest.agents(listOf(pc, pc.copy(id = "pc2")))
        DeckIngest.press(pc, Profile("p", "Main"), Button("b", 0, 0, label = "Mute"), "tap", 1)
        DeckIngest.runFinished(pc, null)
        val db = EventStore(app).helper.readableDatabase
        var rows = emptyList<Pair<String, String>>()
        repeat(200) {
            rows = db.rawQuery("SELECT json, dedupe FROM events ORDER BY id", null).use { c ->
                buildList { while (c.moveToNext()) add(c.getString(0) to c.getString(1)) }
            }
            if (rows.size < 4) Thread.sleep(10)
        }
        assertEquals(4, rows.size)
        val events = rows.map { parseObject(it.first)!! }
        assertEquals(listOf("connection", "agent", "agent", "press"), events.map { it["kind"].toString().trim('"') })
        rows.forEach { (json, dedupe) -> assertEquals(40, dedupe.length); assert(dedupe in json) }
        events.forEach { assertEquals(setOf("subject", "severity", "tags", "upsert"), (it["payload"] as Map<*, *>).keys) }
        assert(rows.none { "secret-token" in it.first })
    }
}
