/*
 * Runs DeckHub end to end with the real WsLink against a local agent on loopback, under
 * Robolectric for an Android context. Each test builds hubs over one DeckStore, which persists
 * paired agents and unacknowledged edits. Pairing stores a token that later hubs reuse to connect.
 * Tests drive a hub through pair, connect, save and run calls and observe its conn, library and
 * runs flows, which until polls. Two tests instead feed frames by hand through handle, one over a
 * scripted DeckLink.
 */
package `fun`.harshit.keeldeck.net

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import `fun`.harshit.keeldeck.data.DeckStore
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.demo.Starter
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.MacroEvent
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.proto.In
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** DeckHub and the real WsLink against the stand-in agent on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeckHubWireTest {
    /**
     * The agent serves pairing and the socket on loopback and is closed after each test.
     */
    private val agent = StandInAgent()
    /**
     * With a SupervisorJob, one failing child does not cancel the others. The scope is cancelled
     * after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var store: DeckStore

    /**
     * Installs the device key store, then creates a fresh DeckStore over the app's preferences for
     * each test.
     */
    @Before fun setUp() { DeviceKeyStore.install(); store = DeckStore(app) }
    @After fun tearDown() { scope.cancel(); agent.close() }

    /**
     * The link factory gives a demo record a DemoLink and any other record a WsLink to its hosts
     * and port, pinned to its certificate hash.
     */
    private fun hub() = DeckHub(scope, store, { if (it.demo) DemoLink(scope) else WsLink(it.hosts, it.port, it.certSha256, scope) })
    /**
     * Polls every 20 ms and fails with a timeout after 10 s.
     */
    private fun until(what: () -> Boolean) = runBlocking { withTimeout(10_000) { while (!what()) delay(20) } }
    /**
     * Reads the agent's pairing link, and throws if it does not parse as Ok.
     */
    private fun code() = (Pairing.parse(agent.pairingLink()) as Pairing.Parsed.Ok).info

    /**
     * Pairs a new hub and waits for the first library, so callers start with profiles loaded.
     */
    private fun paired(): DeckHub {
        val hub = hub()
        assertEquals(PairResult.Ok, runBlocking { hub.pair(code()) })
        until { hub.library.value.profiles.isNotEmpty() }
        return hub
    }

    @Test
    fun pairsThenConnectsAgainWithTheStoredToken() {
        paired().disconnect()
        val rec = store.loadAgents().single()
        // After pairing, the record keeps the token and drops the secret.
        assertTrue(rec.token != null && rec.secret == null)
        val raw = app.getSharedPreferences("deck", Context.MODE_PRIVATE).getString("agents", "")!!
        // The token does not appear as plain text in the stored "agents" preference.
        assertFalse(raw.contains(rec.token!!))
        // A new start restores the last PC and says hello with the stored token.
        val again = hub()
        // A freshly built hub restores the last agent from the store before any connect call.
        assertEquals("stand-in", again.activeAgent.value?.id)
        again.connect()
        until { again.conn.value == ConnState.Online && again.library.value.profiles.isNotEmpty() }
    }

    @Test
    fun savesAProfilePressesItsKeyAndRunsAScript() {
        val hub = paired()
        val version = hub.library.value.version
        hub.saveProfile(Profile("p-test", "Test", pages = listOf(Page("main", "Main", 1, 1, listOf(Button("k1", 0, 0, label = "One"))))))
        // Received back from the agent in a newer library; the local edit is no longer pending.
        until { hub.library.value.version > version && store.loadDirty("stand-in").isEmpty() }
        // The saved profile is read back from the agent's library, not from the local edit.
        val p = hub.library.value.profiles.single { it.id == "p-test" }
        val pressed = CompletableDeferred<Reply>()
        // press takes the gesture name and calls back with the agent's Reply.
        hub.press(p, p.pages[0].buttons[0], "tap") { pressed.complete(it) }
        assertTrue(runBlocking { withTimeout(6_000) { pressed.await() } }.ok)

        assertTrue(runBlocking { hub.saveScript(Script("s-hi", "Hi", source = "Deck.Log(\"hello there\");")) }.ok)
        // runScript's reply carries the runId under "result", and that id picks out the run in
        // hub.runs.
        val reply = runBlocking { hub.runScript("s-hi") }
        val runId = (reply.raw!!["result"] as JsonObject).str("runId")
        until { hub.runs.value.any { it.runId == runId && it.ended } }
        val run = hub.runs.value.single { it.runId == runId }
        assertTrue(run.ok)
        // What the script passes to Deck.Log shows up as a line in the run's log.
        assertTrue(run.log.any { it.text == "hello there" })
    }

    @Test
    fun anUnackedEditKeepsItsPlaceWhenTheAgentSendsItsLibrary() {
        // No link is started here, so the library arrives only through handle.
        val hub = hub()
        val lib = Library(1, Starter.all)
        // The second starter profile is edited before any library arrives. When the library does
        // arrive, the pending edit replaces that profile in the same position.
        hub.saveProfile(lib.profiles[1].copy(name = "Edited"))
        hub.handle(In.Profiles(lib))
        assertEquals(lib.profiles.map { it.id }, hub.library.value.profiles.map { it.id })
        assertEquals("Edited", hub.library.value.profiles[1].name)
    }

    @Test
    fun aLateAckForAnOlderEditLeavesTheNewerOnePending() {
        // A link the test answers by hand; Unconfined runs each acked request on at once.
        val link = object : DeckLink {
            // Records every frame the hub sends, parsed as an object.
            val sent = mutableListOf<JsonObject>()
            override val phase = MutableStateFlow(LinkPhase.Closed)
            override val frames = MutableSharedFlow<String>()
            override val lastError = MutableStateFlow<String?>(null)
            override fun start() { phase.value = LinkPhase.Open }
            override fun stop() {}
            override fun reconnect() {}
            override fun send(frame: String) = sent.add(parseObject(frame)!!)
        }
        // With a token stored, the hub can connect without pairing. The host, port and pin are
        // ignored because the factory always returns this link.
        store.saveAgents(listOf(AgentRecord("pc", "PC", listOf("127.0.0.1"), 1, "cd".repeat(32), token = "t")))
        // Unconfined runs coroutines at once in the calling thread, so each handle call takes
        // effect before the next line.
        val hub = DeckHub(CoroutineScope(scope.coroutineContext + Dispatchers.Unconfined), store, { link })
        hub.select("pc")
        hub.connect()
        // A Welcome handed in by hand gets the hub past the handshake, so the two saves below go
        // out on the link, each with a request id.
        hub.handle(In.Welcome("pc", "PC", "", "", 0, emptyList()))
        val p = Profile("p1", "One")
        hub.saveProfile(p)
        hub.saveProfile(p.copy(name = "Two"))
        // first and second are the request ids of the two saves, in send order.
        val (first, second) = link.sent.mapNotNull { it.str("id") }
        // A success for the older edit and a failure for the newer one both leave the "Two"
        // version pending in the store.
        hub.handle(In.Ack(first, true, null, obj()))
        hub.handle(In.Ack(second, false, "Busy", obj()))
        assertEquals("Two", store.loadDirty("pc")["p1"]?.str("name"))
    }

    @Test
    fun playsCopiesAndConvertsAMacro() {
        val hub = paired()
        val m = Macro("m1", "Greet", 0, listOf(MacroEvent(obj("t" to 0, "type" to "text", "text" to "hi"))))
        assertTrue(runBlocking { hub.saveMacro(m) }.ok)
        assertTrue(runBlocking { hub.duplicateMacro(m, "Greet 2") }.ok)
        // Both macros appear in the library once the agent sends it back.
        until { hub.library.value.macros.map { it.name } == listOf("Greet", "Greet 2") }
        // runMacro's reply carries the runId under "result", and the loop waits until that run has
        // ended successfully.
        val runId = (runBlocking { hub.runMacro(m, 2) }.raw!!["result"] as JsonObject).str("runId")
        until { hub.runs.value.any { it.runId == runId && it.ended && it.ok } }
        // macroToScript returns the converted source, in which the text event becomes a TypeText
        // call.
        assertTrue(runBlocking { hub.macroToScript("m1") }!!.contains("TypeText(\"hi\")"))
    }

    @Test
    fun refusesAWrongSecretAndAChangedCertificate() {
        val hub = hub()
        val r = runBlocking { hub.pair(code().copy(secret = "wrong")) }
        // A wrong secret gives a Failed result with a sentence and leaves the hub Rejected.
        assertEquals(PairResult.Failed("The pairing code is wrong."), r)
        assertEquals(ConnState.Rejected, hub.conn.value)

        // The PC's certificate no longer matches the pin taken at pairing.
        store.saveAgents(listOf(AgentRecord("pc", "PC", listOf("127.0.0.1"), agent.port, "cd".repeat(32), token = "t")))
        // A new hub built after the store is replaced is connected to the record whose pin the
        // agent's certificate does not match.
        val other = hub()
        other.select("pc")
        other.connect()
        // Waits until connDetail reports the certificate change, and the connection must not be
        // Online.
        until { other.connDetail.value?.contains("certificate changed") == true }
        assertTrue(other.conn.value != ConnState.Online)
    }

    @Test
    fun demoModeShowsTheStarterProfiles() {
        val hub = hub()
        // DemoLink.record gives a record flagged demo, so the hub's factory creates a DemoLink
        // instead of a WsLink.
        hub.startDemo(DemoLink.record())
        until { hub.conn.value == ConnState.Online && hub.library.value.profiles.isNotEmpty() }
        // The demo library contains every starter profile id.
        assertTrue(hub.library.value.profiles.map { it.id }.containsAll(Starter.all.map { it.id }))
    }
}
