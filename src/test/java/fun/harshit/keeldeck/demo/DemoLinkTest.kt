/*
 * Talks to DemoLink over its JSON frame protocol within the test process. Each test gets its own
 * scope and link; the link's outgoing frames are parsed into an unlimited channel, and await()
 * reads from that channel until a frame matches. open() checks that send fails before start() and
 * then waits up to 3 s for the Open phase; stop() stops the link and cancels the scope. The tests
 * cover the hello handshake with the starter library, presses, macro recording and deletion, and
 * the LeetCode demo stages that feed the starter panel.
 */
package `fun`.harshit.keeldeck.demo

import `fun`.harshit.keeldeck.logic.PanelLogic
import `fun`.harshit.keeldeck.logic.ProfileCheck
import `fun`.harshit.keeldeck.logic.StatusLook
import `fun`.harshit.keeldeck.logic.stateLookup
import `fun`.harshit.keeldeck.net.LinkPhase
import `fun`.harshit.keeldeck.proto.In
import `fun`.harshit.keeldeck.proto.Out
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class DemoLinkTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val link = DemoLink(scope)
    /**
     * Unlimited, so the collector never suspends and no frame is lost while a test is not
     * receiving.
     */
    private val inbox = Channel<In>(Channel.UNLIMITED)

    @Before
    fun open() {
        // The collector starts before start() so frames from the opening are caught; a frame that
        // In.parse cannot read stops the collector through the !!.
        scope.launch { link.frames.collect { inbox.send(In.parse(it)!!) } }
        // Before start(), the link refuses to send and returns false.
        assertFalse(link.send(Out.ping().toString()))
        link.start()
        runBlocking { withTimeout(3000) { link.phase.first { it == LinkPhase.Open } } }
    }

    @After
    fun stop() {
        link.stop()
        scope.cancel()
    }

    /** The first frame from now on that [pick] maps to non-null; frames before it are dropped. */
    private fun <T : Any> await(pick: (In) -> T?): T = runBlocking {
        withTimeout(3000) { var v: T? = null; while (v == null) v = pick(inbox.receive()); v }
    }

    /**
     * Tags each request with an id so its ack can be matched; send must return true.
     */
    private fun send(o: JsonObject, id: String) = assertTrue(link.send(o.with("id" to id).toString()))
    private fun ack(id: String) = await { (it as? In.Ack)?.takeIf { a -> a.id == id } }

    @Test
    fun helloGetsWelcomeThenTheStarterProfiles() {
        send(Out.hello("phone", "t"), "h")
        assertEquals("demo-pc", await { it as? In.Welcome }.agentId)
        val lib = await { it as? In.Profiles }.library
        // The library lists the starters in order, followed by "leetcode-demo".
        assertEquals(Starter.all.map { it.id } + "leetcode-demo", lib.profiles.map { it.id })
        assertEquals(Starter.demoScripts, lib.scripts)
        // Every starter passes the editor's checks.
        assertEquals(emptyList<String>(), (Starter.all + Starter.leetcodeDemo).flatMap(ProfileCheck::validate))
    }

    @Test
    fun pressesRecordsAndDeletesAMacro() {
        send(Out.press("mute", "desktop", "tap"), "m1")
        // await drops any frame that does not match, so this order assumes the state frame arrives
        // before the ack for "m1".
        assertEquals(JsonPrimitive(true), await { (it as? In.State)?.values?.get("audio.masterMuted") })
        assertTrue(ack("m1").ok)
        send(Out.press("submit", "leetcode-demo", "tap"), "m2")
        // Waits until the demo page status becomes "running" after the submit; the returned value
        // is not used.
        await { (it as? In.State)?.values?.get("page.lc.status")?.takeIf { v -> v == JsonPrimitive("running") } }
        send(Out.recordStart("Copy", obj()), "m3")
        // Each tick records the next kind of event, so a mouse move comes after the first keys.
        await { (it as? In.RecordEvent)?.takeIf { e -> e.type == "mouse_move" } }
        send(Out.recordStop(), "m4")
        // The macro's id comes in the result object of the stop request's ack.
        val macroId = (ack("m4").raw["result"] as JsonObject).str("macroId")!!
        send(obj("t" to "dance"), "m5")
        // An unsupported message type gets an ack that carries an error; it is not ignored.
        assertEquals("Unsupported in demo mode", ack("m5").error)
        send(Out.press("nope", "desktop", "tap"), "m6")
        assertEquals("Unknown button", ack("m6").error)
        // The target travels beside the request id, so the delete finds it.
        send(Out.deleteMacro(macroId), "m7")
        // The deletion is confirmed by a Profiles frame whose macro list is empty.
        await { (it as? In.Profiles)?.library?.macros?.takeIf { m -> m.isEmpty() } }
    }

    @Test
    fun leetCodeCycleFeedsTheStarterPanel() {
        val panel = Starter.leetcodeDemo.panel!!
        val onProblem = "page.lc.onProblem" to JsonPrimitive(true)
        // Stage 2 merged with onProblem reads as a wrong answer with 2 of 3 cases passed.
        val wrong = LeetDemo.phase(2) + onProblem
        assertEquals(StatusLook("Wrong answer", "bad") to listOf("Passed 2 / 3"), PanelLogic.summary(panel, wrong))
        // Among the parsed test cases, only "Case 3" has failed.
        assertEquals(listOf("Case 3"), PanelLogic.parseTestCases(PanelLogic.text(wrong["page.lc.tests"]))!!.filter { it.passed == false }.map { it.label })
        // Stage 3 of a submit run reads as Accepted, with runtime, memory and 63 / 63 passed.
        assertEquals(StatusLook("Accepted", "ok") to listOf("Runtime 52 ms", "Memory 17.9 MB", "Passed 63 / 63"),
            PanelLogic.summary(panel, LeetDemo.phase(3, "submit") + onProblem))
        // The stage 0 state, with no onProblem added, leaves the panel inactive.
        assertFalse(PanelLogic.active(panel, stateLookup(LeetDemo.phase(0))))
    }
}
