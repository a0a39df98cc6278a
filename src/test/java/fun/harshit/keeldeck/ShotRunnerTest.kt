/*
 * Runs ShotRunner end to end against a local ShotBackend, with the suite Prefs holding the token
 * and base URL the runner reads. setUp resets the process-wide Deck and ShotRunner state, turns
 * screenshots on and installs a ChatGPT package so sharing has a target. settled() waits on the
 * runner's state flow for the first state that is neither busy nor Idle. The tests cover a deck
 * key press, the consent gate, offline and refused-token outcomes, a push that opens a job, and
 * the cache sweep.
 */
package `fun`.harshit.keeldeck

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import app.events.Prefs
import `fun`.harshit.keeldeck.logic.ShotLogic
import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.logic.ShotState
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShotRunnerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Started on construction; JUnit builds a new instance for each test, so each test gets its
     * own server, which tearDown stops. The argument is the token it accepts: a backend built with
     * "another" refuses the stored "t" with a 401.
     */
    private var backend = ShotBackend("t").start()

    @Before
    fun setUp() {
        Deck.foreground = true
        Prefs(app, "suite").putString("token", "t")
        Prefs(app, "suite").putString("shot_base", backend.base)
        Deck.settings.putShotEnabled(true)
        // ShotRunner outlives each test, so consent and any shown result from a previous test are
        // cleared before the next test runs.
        ShotRunner.declineConsent()
        ShotRunner.dismiss()
        // An installed ChatGPT package gives the share intent a target.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.openai.chatgpt" })
        // FileProvider keeps the first test's cache folder in a static map; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() = backend.stop()

    private fun settled(): ShotState = runBlocking {
        // Waits up to 10 s; a timeout throws and fails the test.
        withTimeout(10_000) { ShotRunner.state.first { !it.busy && it != ShotState.Idle } }
    }

    @Test
    fun theScreenshotKeyEndsInChatGptWithTheSavedPictureAndTheMessage() {
        // The deck key's local action; a second tap while the first runs starts nothing.
        val key = Button("k", 0, 0, onTap = Action(buildJsonObject { put("type", "phoneScreenshot"); put("prompt", "Solve this") }))
        repeat(2) { Deck.hub.press(Profile("p", "P"), key, "tap") }
        val done = settled() as ShotState.Done
        assertEquals(1, backend.started)
        assertEquals("Opened in ChatGPT", done.receipt.title)
        val file = File(done.receipt.file!!)
        assertEquals(File(app.cacheDir, "shots"), file.parentFile)
        // FF D8 are the JPEG start-of-image bytes, so the saved file is a real JPEG.
        assertTrue(file.readBytes().take(2) == listOf(0xFF.toByte(), 0xD8.toByte()))
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("com.openai.chatgpt", share.`package`)
        assertEquals("Solve this", share.getStringExtra(Intent.EXTRA_TEXT))
        // The picture is shared as a content URI under the app's FileProvider authority, not as a
        // plain file path.
        assertEquals("fun.harshit.keeldeck.shots", (share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))!!.authority)
        // A completed job also records that the PC was reachable.
        assertEquals(true, ShotRunner.pcOnline.value)
    }

    @Test
    fun withScreenshotsOffATapAsksFirstAndAllowRunsIt() {
        // With screenshots off and the notification request stubbed, the test can see whether
        // allow() asks for notifications.
        Deck.settings.putShotEnabled(false)
        var asked = false
        Deck.askNotifications = { asked = true }
        // Nothing reaches the backend until consent is given.
        ShotRunner.start(null)
        assertTrue(ShotRunner.consentNeeded.value)
        assertEquals(0, backend.started)
        ShotRunner.allow()
        // allow() both turns the setting on and asks for notifications before the run goes ahead.
        assertTrue(Deck.settings.shotEnabled && asked)
        assertFalse(ShotRunner.consentNeeded.value)
        assertTrue(settled() is ShotState.Done)
        assertEquals(1, backend.started)
    }

    @Test
    fun anOfflinePcAndARefusedTokenEndInTheirSentences() {
        // With the PC reported offline, the run ends in Offline and pcOnline is set to false.
        backend.pcOnline = false
        ShotRunner.start(null)
        assertEquals(ShotState.Offline, settled())
        assertEquals(false, ShotRunner.pcOnline.value)
        ShotRunner.dismiss()
        backend.stop()
        // The new server listens on a new base, so Prefs must be pointed at it again; it expects a
        // different token, so the stored "t" gets a 401 and no job starts.
        backend = ShotBackend("another").start()
        Prefs(app, "suite").putString("shot_base", backend.base)
        ShotRunner.start(null)
        // The expected Failed value is built with ShotLogic.httpError from the same status and
        // body.
        assertEquals(ShotState.Failed(ShotLogic.httpError(401, """{"error":"bad token"}""", false)), settled())
        assertEquals(0, backend.started)
    }

    @Test
    fun aPushOpensItsJobOnceAndAGoneJobStaysSilent() {
        // A job the PC finished, started on the backend's own wire.
        val http = OkHttpClient()
        // Calls the backend directly with the bearer token; passing a body turns the request into
        // a POST.
        fun call(path: String, body: String? = null) = http.newCall(Request.Builder().url(backend.base + path)
            .header("Authorization", "Bearer t").apply { if (body != null) post(body.toRequestBody()) }
            .build()).execute().use { it.body!!.string() }
        // The job is started on the backend without ShotRunner, so only the later push can bring
        // it to the phone.
        val id = ShotLogic.parseStart(call("/screenshot", "{}"))!!
        repeat(2) { call("/job/$id") }
        runBlocking { ShotRunner.handlePush("gone") } // 404: nothing shows
        assertEquals(ShotState.Idle, ShotRunner.state.value)
        // The push arrives as a broadcast to ShotReadyReceiver carrying the job id; idling the
        // main looper delivers it.
        app.sendBroadcast(Intent(ShotReadyReceiver.ACTION).setPackage(app.packageName).putExtra("job_id", id))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Opened in ChatGPT", (settled() as ShotState.Done).receipt.title)
        assertTrue(shadowOf(app).nextStartedActivity != null)
        // A second push for the same id opens no second activity.
        runBlocking { ShotRunner.handlePush(id) }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun startUpSweepsPicturesOlderThanFiveMinutes() {
        val dir = File(app.cacheDir, "shots").apply { mkdirs() }
        // Back-dated six minutes, which is past the five-minute limit; the newer file keeps the
        // current time.
        val old = File(dir, ShotLogic.cacheName(1)).apply { writeText("x"); setLastModified(System.currentTimeMillis() - 6 * 60_000) }
        val new = File(dir, ShotLogic.cacheName(2)).apply { writeText("x") }
        ShotRunner.sweepOldFiles()
        // The sweep may finish after the call returns, so the test polls for up to 5 s until the
        // old file is gone.
        runBlocking { withTimeout(5_000) { while (old.exists()) kotlinx.coroutines.delay(20) } }
        assertTrue(new.exists())
    }
}
