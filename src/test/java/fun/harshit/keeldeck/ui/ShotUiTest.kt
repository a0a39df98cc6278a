/*
 * Checks the screenshot sheet and its consent dialog against a local ShotBackend that reports the
 * PC offline. The rule's setup writes the backend's address and token into the suite prefs, and
 * its teardown stops the server. The test turns shots off, counts notification requests, and
 * starts shots twice to see how declining and allowing change the setting.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.events.Prefs
import app.ui.deck.ActionRunner
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.ShotBackend
import `fun`.harshit.keeldeck.ShotRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShotUiTest {
    val compose = createComposeRule()
    private val backend = ShotBackend("t", pcOnline = false).start()

    @get:Rule
    val rules = composeHost(compose, { app ->
        Prefs(app, "suite").putString("token", "t")
        Prefs(app, "suite").putString("shot_base", backend.base)
    }, { backend.stop() })

    @Test
    fun theSheetShowsAnOfflinePcAndTheConsentDialogAsksOnce() {
        Deck.settings.putShotEnabled(false)
        var asked = 0
        Deck.askNotifications = { asked++ }
        compose.setContent { AppButtons.ThemeRoot(null) { ActionRunner.AppSurface(null, 0f) { ShotSheet {}; ShotConsentHost() } } }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("PC offline").fetchSemanticsNodes().isNotEmpty() }
        ShotRunner.start(null)
        compose.onNodeWithText("Not now").performClick()
        compose.waitForIdle()
        assertFalse(Deck.settings.shotEnabled)
        assertTrue(compose.onAllNodesWithText("Allow").fetchSemanticsNodes().isEmpty())
        // Declining leaves shots off and closes the dialog, yet the next start asks again; only
        // Allow turns shots on and requests notifications, once.
        ShotRunner.start(null)
        compose.onNodeWithText("Allow").performClick()
        compose.waitForIdle()
        assertTrue(Deck.settings.shotEnabled && asked == 1)
    }
}
