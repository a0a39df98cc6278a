/*
 * Tests the PC list and the Settings screen, both opened through the top bar's More options menu.
 * Settings taps are checked against Deck.settings directly. The deck is then checked for their
 * effects: hidden labels, the screen kept on, landscape orientation and the missing tab bar. The
 * settings test flips each toggle back and writes the hold time back before it ends.
 */
package `fun`.harshit.keeldeck.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.compose.ui.test.hasText
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.data.CrashLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Your PCs and Settings, opened from the Deck tab's menu. */
@RunWith(RobolectricTestRunner::class)
class PcsAndSettingsTest {
    private val app = AppStart()
    @get:Rule val rule = app.rule
    private val compose get() = app.compose

    /**
     * Opens the top bar's menu and picks the named entry.
     */
    private fun open(entry: String) {
        app.tap("More options")
        app.tap(entry)
    }

    @Test
    fun yourPcsListsConnectsReconnectsForgetsAndPairs() {
        app.demo()
        open("Your PCs")
        app.waitFor("Demo PC (demo)")
        app.waitFor("Connected · Windows")
        // Reconnect from the row's menu.
        app.tap("More options")
        app.tap("Reconnect")
        app.waitFor("Online")
        // Picking the PC connects it and returns to the deck.
        app.tap("Demo PC (demo)")
        app.waitFor("Mute")
        // Forgetting asks first.
        open("Your PCs")
        app.tap("More options")
        app.tap("Forget this PC")
        app.waitFor("Forget Demo PC?")
        app.tap("Forget")
        app.waitFor("No PC yet")
        // Forgetting the PC also clears the hub's active agent, and the screen offers pairing or
        // the demo.
        assertEquals(null, Deck.hub.activeAgent.value)
        app.tap("Pair a PC")
        app.waitFor("Type it in")
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        app.tap("Try the demo")
        app.waitFor("Mute")
    }

    @Test
    fun eachSettingIsWrittenAndTheDeckFollowsIt() {
        val s = Deck.settings
        app.demo()
        open("Settings")
        for (label in listOf("Show labels", "Tight spacing", "Keep screen on", "Landscape deck mode", "Hide system bars")) app.tap(label)
        // Each tap flipped one setting: labels end up off and the other four on.
        assertFalse(s.showLabels)
        assertTrue(s.compactGrid && s.keepAwake && s.landscapeDeck && s.immersive)
        // Hold time steps by 50 ms and stops at 250.
        repeat(5) { app.tap("Shorter hold") }
        // Five 50 ms steps reach the floor from any start up to 500; from 500 they give 450, 400,
        // 350, 300, 250.
        assertEquals(250, s.holdMs)
        app.tap("Longer hold")
        assertEquals(300, s.holdMs)
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // The deck: labels off, screen kept on, landscape, no tab bar.
        app.waitFor("Mute")
        // With labels off, no node carries the text Mute.
        assertTrue(compose.onAllNodes(hasText("Mute")).fetchSemanticsNodes().isEmpty())
        assertTrue(app.composeView().keepScreenOn)
        // Landscape deck mode requests the sensor-driven landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, compose.activity.requestedOrientation)
        assertFalse(app.has("Scripts"))
        open("Settings")
        // The same five taps turn those settings back.
        for (label in listOf("Show labels", "Tight spacing", "Keep screen on", "Landscape deck mode", "Hide system bars")) app.tap(label)
        val before = listOf(s.autoConnect, s.keepConnected, s.confirmDelete)
        for (label in listOf("Connect automatically", "Stay connected in the background", "Confirm before deleting")) app.tap(label)
        // Each of these three toggles inverts its setting; the second round of taps restores them.
        assertEquals(before.map { !it }, listOf(s.autoConnect, s.keepConnected, s.confirmDelete))
        for (label in listOf("Connect automatically", "Stay connected in the background", "Confirm before deleting")) app.tap(label)
        assertTrue(s.showLabels && !s.compactGrid && !s.landscapeDeck)
        // Writes the hold time back to 450, since the test left it at 300.
        s.putHoldMs(450)
    }

    @Test
    fun screenshotsNeedConsentAndTheReportIsViewedSharedAndCleared() {
        // Turns screenshots off first, so the consent prompt starts from a known state.
        Deck.settings.putShotEnabled(false)
        app.demo()
        open("Settings")
        app.waitFor("0.7.0 (build 12)")
        app.tap("Allow screenshots to ChatGPT")
        app.tap("Not now")
        assertFalse(Deck.settings.shotEnabled)
        app.tap("Allow screenshots to ChatGPT")
        app.tap("Allow")
        assertTrue(Deck.settings.shotEnabled)
        // Logs an error whose message, boom, must then appear in the viewed and shared report and
        // be gone after clearing.
        CrashLog.error("test problem", IllegalStateException("boom"))
        app.tap("View report")
        app.waitFor("boom")
        app.tap("Close")
        app.tap("Share report")
        // Robolectric records the chooser started by Share report, and its wrapped intent carries
        // the report as EXTRA_TEXT.
        val shared = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, shared.action)
        assertTrue((shared.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))!!.contains("boom"))
        app.tap("Clear report")
        assertFalse(CrashLog.report().contains("boom"))
    }
}
