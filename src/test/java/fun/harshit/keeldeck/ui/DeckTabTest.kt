/*
 * Drives the Deck tab through one AppStart on Robolectric, and most tests switch to the demo PC
 * first with app.demo(). Checks work in two ways. app.waitFor and compose.waitUntil poll the
 * screen until a text or condition appears. Some assertions instead read Deck.hub directly, whose
 * state, library and profiles the taps and the test's own calls change.
 */
package `fun`.harshit.keeldeck.ui

import android.view.HapticFeedbackConstants
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonState
import `fun`.harshit.keeldeck.model.KvKey
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Panel
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Widget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Deck tab from MainActivity, against the demo PC. */
@RunWith(RobolectricTestRunner::class)
class DeckTabTest {
    /**
     * The rule, the compose handle and every helper used below come from this single AppStart, so
     * they all act on the same activity.
     */
    private val app = AppStart()
    @get:Rule val rule = app.rule
    private val compose get() = app.compose

    @Test
    fun firstStartOffersPairingDemoAndCastThenDemoShowsKeys() {
        listOf("Scan the QR code", "Try demo mode", "Cast a PC window to this phone").forEach { app.waitFor(it) }
        app.tap("Scan the QR code")
        app.waitFor("Pair a PC")
        // Dispatches a system Back on the UI thread to leave the Pair screen and return to the
        // first-start choices, where the demo can be picked.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        app.demo()
        listOf("Prev", "Play", "Next", "Volume", "Mic", "Pomodoros", "Apps").forEach { app.waitFor(it) }
    }

    @Test
    fun keysSendPressesAndFollowTheState() {
        app.demo()
        // A tap is acked by the PC: a firm haptic, and the muted state shows.
        app.tap("Mute")
        app.waitFor("Muted")
        // The haptic is polled because the acknowledgement comes after the tap has returned;
        // CONFIRM is the platform constant for a confirmed action.
        compose.waitUntil(5_000) { app.lastHaptic() == HapticFeedbackConstants.CONFIRM }
        // Toggle and counter.
        app.tap("Mic")
        app.waitFor("Mic off, on")
        app.tap("Pomodoros")
        // The counter is found as a node described Pomodoros that has a text 1 somewhere below it,
        // so the label and the count are tied to the same key.
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Pomodoros") and hasAnyDescendant(hasText("1"))).fetchSemanticsNodes().isNotEmpty() }
        // Dragging the slider to its end sends the value.
        compose.onAllNodes(hasContentDescription("Volume", substring = true)).onFirst().performTouchInput { swipeRight() }
        // Reads the hub's state instead of the screen. The volume is parsed through its string
        // form and a missing key counts as 0.0, so the wait ends only once a value above 90
        // arrives.
        compose.waitUntil(5_000) { (Deck.hub.state.value["audio.volume"]?.toString()?.toDouble() ?: 0.0) > 90 }
        // A folder key opens its page; its Back key returns.
        app.tap("Apps")
        app.waitFor("Notepad")
        app.tap("Back")
        app.waitFor("Pomodoros")
    }

    @Test
    fun pinnedProfileHoldsSwipesAndShowsItsPanel() {
        app.demo()
        // Tap and hold write different values to the same key t.k, and the Held state applies only
        // when t.k equals hold, so seeing Held proves a long press and not a tap.
        val hold = Button(
            "hold", 0, 0, label = "Hold me",
            onTap = Action.of("setState", "key" to "t.k", "value" to "tap"), onHold = Action.of("setState", "key" to "t.k", "value" to "hold"),
            states = listOf(ButtonState("t.k == 'hold'", "Held")),
        )
        // The panel's kv widget shows audio.volume under the caption Level, so Level appearing
        // later proves the pinned profile's panel is on screen.
        val panel = Panel("split", "Sound", "", listOf(Widget("v", "kv", keys = listOf(KvKey("Level", "audio.volume")))))
        Deck.hub.saveProfile(Profile("t", "Two pages", panel = panel, pages = listOf(
            Page("p1", "First", 2, 2, listOf(hold)),
            Page("p2", "Second", 2, 2, listOf(Button("b2", 0, 0, label = "Over here"))),
        )))
        app.waitFor("Online")
        // The title opens the picker; a picked profile is pinned.
        app.tap("Choose the profile")
        app.waitFor("Follow the PC")
        app.tap("Two pages")
        app.waitFor("Pinned")
        app.waitFor("Level")
        // A 900 ms press, far longer than a tap, is used so the key's onHold runs instead of its
        // onTap.
        compose.onAllNodes(hasContentDescription("Hold me")).onFirst().performTouchInput { longClick(durationMillis = 900) }
        app.waitFor("Held")
        // Swiping moves to the second page; the dots' caption names it.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasContentDescription("Held"))).performTouchInput { swipeLeft() }
        app.waitFor("Over here")
        app.waitFor("Second")
        // Following the PC again drops the pin.
        app.tap("Choose the profile")
        app.tap("Follow the PC")
        compose.waitUntil(5_000) { !app.has("Pinned") }
    }

    @Test
    fun hubEventsShowAndStarterProfilesComeBack() {
        app.demo()
        // The clock is held so the snackbar stays up while it is looked for.
        compose.mainClock.autoAdvance = false
        runBlocking { Deck.hub.runScript("say-hello") }
        // With the clock held, each poll moves it on by exactly one frame. The wait ends as soon
        // as the greeting shows, and autoAdvance is turned back on right after.
        compose.waitUntil(15_000) { compose.mainClock.advanceTimeByFrame(); app.has("Hello from the demo PC") }
        compose.mainClock.autoAdvance = true
        // Deletes every profile in the hub's library to reach the empty state. Add starter
        // profiles then refills it, and the Mute key coming back shows the starters returned.
        runBlocking { Deck.hub.library.value.profiles.forEach { Deck.hub.deleteProfile(it.id) } }
        app.waitFor("No profiles yet")
        app.tap("Add starter profiles")
        app.waitFor("Mute")
        assertFalse(app.has("No profiles yet"))
    }
}
