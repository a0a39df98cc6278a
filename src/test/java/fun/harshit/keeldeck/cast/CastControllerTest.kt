/*
 * Exercises the process-wide CastController against a StandInCast server on loopback. setUp
 * installs DeviceKeyStore, initialises Deck and points the suite Prefs at the server's token and
 * base. until() polls every 20 ms for up to 40 s, and watch() starts a cast and waits for
 * Streaming. tearDown stops the controller and closes the server, so each test begins with no cast
 * running.
 */
package `fun`.harshit.keeldeck.cast

import android.app.Application
import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import app.events.Prefs
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** CastController over its real wire against the stand-in backend and PC cast server on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CastControllerTest {
    // One token for every test: the app's sign-in is read once per process.
    private val pc = StandInCast(token = "stand-in-token")
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        DeviceKeyStore.install()
        Deck.init(app)
        Prefs(app, "suite").run { putString("token", pc.token); putString("cast_base", pc.base) }
    }

    @After fun tearDown() { CastController.stop(); pc.close() }

    private fun until(what: () -> Boolean) = runBlocking { withTimeout(40_000) { while (!what()) delay(20) } }
    private fun phase() = CastController.phase.value
    private fun watch(window: String = CastPicker.ACTIVE_ID) {
        CastController.watch(window)
        until { phase() == CastPhase.Streaming }
    }

    @Test
    fun refusesAnUnknownOpAndSwitchesWindows() {
        watch()
        // onSubscription sends the control only once the collector is listening, so the note it
        // provokes cannot be emitted before first() subscribes and then be lost.
        val note = runBlocking { withTimeout(10_000) { CastController.notes.onSubscription { CastController.control("rewind") }.first() } }
        assertEquals("The PC does not know \"rewind\".", note)
        // Switches to another window id; the test waits until streaming resumes and the name
        // reported for that window is "Inbox".
        CastController.switchTo("0x2c3d")
        until { phase() == CastPhase.Streaming && CastController.windowName.value == "Inbox" }
    }

    @Test
    fun thePcEndsTheStream() {
        watch()
        // The PC's end reason "window closed" turns into the sentence checked on the next line.
        pc.endAll("window closed")
        until { phase() == CastPhase.Ended("The window was closed on the PC.") }
    }

    @Test
    fun theBackendRefuses() {
        // A token the server does not accept, so the backend refuses the request.
        pc.token = "another-phone"
        CastController.watch()
        until { phase() == CastPhase.Failed(CastFailure.Refused.message) }
        // A PC that is offline and no PC paired for a direct try.
        pc.token = "stand-in-token"
        pc.online = false
        CastController.watch()
        until { phase() == CastPhase.Failed(CastFailure.PcOffline.message) }
    }

    @Test
    fun aStalledStreamRetriesThenGivesUp() {
        watch()
        pc.stalled = true
        // The watchdog reads the device's clock, which Robolectric moves by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        until { phase() is CastPhase.Retrying }
        until { phase() == CastPhase.PcGone }
        // Giving up after the retries sends no stop to the PC.
        assertEquals(0, pc.stops)
    }

    @Test
    fun theIslandShowsTheCastAndStopsIt() {
        CastController.install()
        watch()
        fun ops() = shadowOf(app).broadcastIntents.filter { it.getStringExtra("id") == CastIsland.ID }.map { it.getStringExtra("op") }
        until { "publish" in ops() }
        // Acts as the island's stop button: an explicit broadcast to CastIslandReceiver with the
        // action "stop".
        app.sendBroadcast(Intent().setClassName(app, CastIslandReceiver::class.java.name).putExtra("id", "cast").putExtra("action", "stop"))
        shadowOf(Looper.getMainLooper()).idle()
        // The phase is already Idle once the looper has run the receiver; the server's stop count
        // and the island's "end" come later, so they are polled.
        assertEquals(CastPhase.Idle, phase())
        until { pc.stops == 1 && "end" in ops() }
    }
}
