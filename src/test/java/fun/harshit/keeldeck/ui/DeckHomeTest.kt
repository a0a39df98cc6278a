package `fun`.harshit.keeldeck.ui

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DeckHome's back stack and the keeldeck:// links, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class DeckHomeTest {
    private val app = AppStart()
    @get:Rule val rule = app.rule
    private val compose get() = app.compose

    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun subScreensStackUpAndTabsReplaceTheStack() {
        app.demo()
        app.tap("More options")
        app.tap("Settings")
        app.tap("Your PCs")
        app.waitFor("Paired")
        back()
        app.waitFor("Haptics")
        back()
        app.waitFor("Mute")
        // Tab to tab replaces the stack, so Back from the second tab leaves the app.
        app.tab("Macros")
        app.tab("Scripts")
        back()
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun linksPushTheirScreenOverTheOneShowing() {
        app.demo()
        app.newIntent("keeldeck://settings")
        app.waitFor("Haptics")
        // A tab's link over a sub-screen is stacked on it, and Back returns there.
        app.newIntent("keeldeck://macros")
        compose.waitUntil(5_000) { !app.has("Haptics") }
        back()
        app.waitFor("Haptics")
        back()
        app.waitFor("Mute")
        back()
        assertTrue(compose.activity.isFinishing)
    }
}

/** A keeldeck:// link that starts the app opens its screen. */
@RunWith(RobolectricTestRunner::class)
class DeckHomeColdLinkTest {
    private val app = AppStart("keeldeck://devices")
    @get:Rule val rule = app.rule

    @Test
    fun theLinkThatStartedTheAppOpensItsScreen() {
        app.waitFor("Your PCs")
        app.waitFor("No PC yet")
        app.compose.runOnUiThread { app.compose.activity.onBackPressedDispatcher.onBackPressed() }
        app.waitFor("Try demo mode")
        assertFalse(app.compose.activity.isFinishing)
    }
}
