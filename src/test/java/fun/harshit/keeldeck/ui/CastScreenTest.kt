/*
 * Renders CastScreen and CastStatus under the app theme against a StandInCast PC, whose token and
 * base address go into the "suite" Prefs before anything is composed. The first case walks the
 * whole flow: the PC is found, a window is picked and watched until CastController reaches
 * Streaming, a control reaches the PC, and leaving stops the cast. tearDown stops CastController
 * and closes the PC server, because CastController is reached as a single shared object.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.events.Prefs
import app.ui.deck.ActionRunner
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.cast.CastController
import `fun`.harshit.keeldeck.cast.CastPhase
import `fun`.harshit.keeldeck.cast.StandInCast
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cast screen against the stand-in backend and PC cast server. */
@RunWith(RobolectricTestRunner::class)
class CastScreenTest {
    /**
     * The token written to Prefs below is taken from here, so the screen and the PC agree on it.
     */
    private val pc = StandInCast(token = "stand-in-token")
    val compose = createComposeRule()

    @get:Rule
    val rules = composeHost(compose, { app ->
        DeviceKeyStore.install()
        Prefs(app, "suite").run { putString("token", pc.token); putString("cast_base", pc.base) }
    })

    @After fun tearDown() { CastController.stop(); pc.close() }

    /**
     * Polls for up to 20 s for any node whose text contains the string, since discovery and
     * streaming finish off the test thread.
     */
    private fun shown(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun picksAWindowWatchesItControlsItAndLeaves() {
        compose.setContent { AppButtons.ThemeRoot(null) { ActionRunner.AppSurface(null, 0f) { CastScreen(onBack = {}) } } }
        shown("PC found: Stand-in PC")
        // The window row may sit below the fold, so it is scrolled into view before the tap.
        compose.onNodeWithText("Inbox").performScrollTo().performClick()
        compose.onNodeWithText("Watch on phone").performClick()
        compose.waitUntil(20_000) { CastController.phase.value == CastPhase.Streaming }
        shown("fps")
        assertEquals("Inbox", CastController.windowName.value)
        compose.onNodeWithContentDescription("Play or pause").performClick()
        // The control is checked on the PC side, which shows the tap crossed the connection and
        // did more than change the UI.
        compose.waitUntil(10_000) { "playPause" in pc.controls }
        compose.onNodeWithContentDescription("Stop casting and go back").performClick()
        shown("Watch on phone")
        assertEquals(CastPhase.Idle, CastController.phase.value)
        // The PC must record exactly one stop for this session.
        compose.waitUntil(10_000) { pc.stops == 1 }
    }

    @Test
    fun theDeckStripShowsARunningCastAndOpensIt() {
        var opened = false
        compose.setContent {
            // The strip is handed Streaming and a window name directly, so no PC is needed; the
            // first lambda is the open action.
            AppButtons.ThemeRoot(null) { ActionRunner.AppSurface(null, 0f) { CastStatus(CastPhase.Streaming, "Inbox", { opened = true }, {}) } }
        }
        compose.onNodeWithText("Inbox").assertExists()
        compose.onNodeWithText("Open").performClick()
        assertEquals(true, opened)
    }
}
