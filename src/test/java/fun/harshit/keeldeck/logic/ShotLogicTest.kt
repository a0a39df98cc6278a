/*
 * Tests ShotLogic, which parses the screenshot backend's JSON replies, words its errors as
 * sentences, and runs the start, poll and download cycle over a ShotTransport. The clock and delay
 * are injected, so the run takes no real time.
 */
package `fun`.harshit.keeldeck.logic

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ShotLogicTest {
    @Test
    fun readsTheBackendsRepliesAndRefusesOthers() {
        assertEquals("j7", ShotLogic.parseStart("""{"job_id":"j7"}"""))
        // An empty job_id counts as missing.
        assertNull(ShotLogic.parseStart("""{"job_id":""}"""))
        assertNull(ShotLogic.parseStart("<html>"))
        assertEquals(JobInfo("failed", "no screen", 12), ShotLogic.parseJob("""{"status":"failed","error":"no screen","size_bytes":12}"""))
        // A job reply without a status is refused.
        assertNull(ShotLogic.parseJob("""{"error":"x"}"""))
        assertEquals(PcStatus(false, 5, "pc"), ShotLogic.parseStatus("""{"pc_online":false,"last_seen_ms":5,"agent":"pc"}"""))
        assertNull(ShotLogic.parseStatus("{}"))
    }

    @Test
    fun sentencesSayWhatWentWrong() {
        // The boolean switches the wording from "taken" to "downloaded", and an error field in the
        // body is appended in parentheses.
        assertEquals("The screenshot could not be taken: this phone is not signed in to the suite, HTTP 401.",
            ShotLogic.httpError(401, "", false))
        assertEquals("The screenshot from your PC could not be downloaded: the server had a problem, HTTP 503 (disk full).",
            ShotLogic.httpError(503, """{"error":"disk full"}""", true))
        assertTrue(ShotLogic.networkError().startsWith("Could not reach the screenshot server"))
    }

    /**
     * Returns the listed statuses in turn and then repeats the last one. polls counts the job
     * calls.
     */
    private class Fake(val statuses: List<String>) : ShotTransport {
        var polls = 0
        override suspend fun start(prompt: String?) = "j1"
        override suspend fun job(id: String) = JobInfo(statuses[minOf(polls++, statuses.lastIndex)], "no screen", null)
        override suspend fun image(id: String) = byteArrayOf(1)
        override suspend fun status() = PcStatus(true, null, null)
    }

    /**
     * The clock moves only when run calls the delay callback, so job timeouts are reached at once.
     */
    private fun run(http: ShotTransport, states: MutableList<ShotState>): ShotResult = runBlocking {
        var clock = 0L
        ShotLogic.run(http, null, { states += it }, { clock += it }, { clock }, {})
    }

    @Test
    fun aFailedJobAndAJobPastItsTimeEndInTheirSentences() {
        val states = mutableListOf<ShotState>()
        assertEquals(ShotResult.Failure("Your PC could not take the screenshot (no screen).", false),
            run(Fake(listOf("capturing", "failed")), states))
        // The final "failed" status produces no state of its own, only the failure sentence.
        assertEquals(listOf(ShotState.Checking, ShotState.Queued, ShotState.Capturing), states)
        val slow = Fake(listOf("queued"))
        assertEquals(ShotResult.Failure(ShotLogic.TIMEOUT, false), run(slow, mutableListOf()))
        // With the status stuck at queued, the job is polled JOB_TIMEOUT_MS / POLL_MS + 1 times
        // before TIMEOUT.
        assertEquals(ShotLogic.JOB_TIMEOUT_MS / ShotLogic.POLL_MS + 1, slow.polls.toLong())
    }

    @Test
    fun picturesOlderThanFiveMinutesExpire() {
        val now = 10 * 60_000L
        // Only the name saved more than five minutes before now is returned.
        assertEquals(listOf("old.jpg"), ShotLogic.expired(mapOf("old.jpg" to 0L, "new.jpg" to now - 60_000), now).toList())
    }
}
