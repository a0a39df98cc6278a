/*
 * Runs the pairing flow against a StandInAgent on loopback. The agent supplies the port,
 * certificate fingerprint, secret and pairing links that the screens are fed, and it is closed
 * after each test. typeItIn fills the manual form and confirms. The tests then check the deck, the
 * refusal text, links arriving while the app runs, or the offline banner and Retry.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.net.ConnState
import `fun`.harshit.keeldeck.net.StandInAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

/** Pairing from MainActivity with the stand-in PC agent on loopback. */
@RunWith(RobolectricTestRunner::class)
class PairTest {
    private val app = AppStart()
    @get:Rule val rule = app.rule
    private val agent = StandInAgent()

    @After fun tearDown() = agent.close()

    /**
     * Fills every field of the manual form from the agent, using the given code, then confirms on
     * the Pair with screen.
     */
    private fun typeItIn(code: String) {
        app.tap("Scan the QR code")
        app.tap("Type it in")
        app.type("PC address", "127.0.0.1")
        app.type("Port", agent.port.toString())
        app.type("Certificate fingerprint", agent.certSha256)
        app.type("Pairing code", code)
        app.tap("Continue")
        app.waitFor("Pair with 127.0.0.1?")
        app.tap("Pair")
    }

    @Test
    fun typedDetailsPairAndTheDeckShowsTheAgentsProfiles() {
        typeItIn(agent.secret)
        app.waitFor("Online")
        app.waitFor("Mute")
    }

    @Test
    fun aWrongCodeShowsTheAgentsReasonAndTheDeckOffersToPairAgain() {
        // Any code other than agent.secret is refused, and the agent's reason is shown.
        typeItIn("not-the-code")
        app.waitFor("The pairing code is wrong.")
        app.compose.runOnUiThread { app.compose.activity.onBackPressedDispatcher.onBackPressed() }
        app.waitFor("Pair again")
        app.tap("Pair again")
        app.waitFor("Type it in")
    }

    @Test
    fun aPastedLinkPairsAndAnOpenedLinkGoesToTheConfirmStep() {
        app.tap("Scan the QR code")
        // The scan tab asks for the camera first.
        app.tap("Allow camera")
        // Robolectric's shadow records the permissions the activity last requested, and they must
        // include the camera.
        assertTrue("android.permission.CAMERA" in shadowOf(app.compose.activity).lastRequestedPermission.requestedPermissions)
        app.tap("Paste")
        app.type("Pairing code or link", agent.pairingLink())
        app.tap("Continue")
        app.tap("Pair")
        app.waitFor("Mute")
        // A keeldeck://pair link arriving while the app runs opens the confirm step for its PC.
        app.newIntent(agent.pairingLink())
        app.waitFor("Pair with Stand-in PC?")
        // Another one while the Pair screen shows brings up its own PC at once.
        app.newIntent(agent.pairingLink(JsonObject(agent.pairingCode() + ("name" to JsonPrimitive("Late PC")))))
        app.waitFor("Pair with Late PC?")
    }

    @Test
    fun anOfflinePcShowsTheBannerAndRetryDialsAgain() {
        typeItIn(agent.secret)
        app.waitFor("Mute")
        // Closing the agent takes the already paired PC offline.
        agent.close()
        app.waitFor("Keys are off until the PC is reachable.")
        val seen = Collections.synchronizedList(mutableListOf<ConnState>())
        // Collects the hub's connection states on a background scope into a synchronized list,
        // because the collector and the wait run on different threads. Seeing Connecting after
        // Retry proves the app dialled again.
        val watch = CoroutineScope(Dispatchers.Default).apply { launch { Deck.hub.conn.collect { seen += it } } }
        app.tap("Retry")
        app.compose.waitUntil(10_000) { ConnState.Connecting in seen }
        // Cancels the collector so it does not keep running after the test.
        watch.cancel()
    }
}
