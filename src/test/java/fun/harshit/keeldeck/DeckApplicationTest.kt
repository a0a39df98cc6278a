/*
 * Starts DeckApplication under Robolectric and checks three things: it registers itself and the UI
 * context, the haptics setting drives AppButtons, and a dropped demo connection comes back online
 * once auto-connect is on and the app returns to the foreground.
 */
package `fun`.harshit.keeldeck

import androidx.test.core.app.ApplicationProvider
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.net.ConnState
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DeckApplication::class)
class DeckApplicationTest {
    /**
     * Polls every 20 ms and fails by timeout if the condition is not true within 10 seconds.
     */
    private fun until(what: () -> Boolean) = runBlocking { withTimeout(10_000) { while (!what()) delay(20) } }

    @Test
    fun startsTheDeckAndReconnectsTheSelectedPcInTheForeground() {
        val app = ApplicationProvider.getApplicationContext<DeckApplication>()
        assertSame(app, Deck.app)
        assertNotNull(AppButtons.appContext)
        Deck.settings.putHaptics(false)
        assertFalse(AppButtons.hapticsEnabled())
        Deck.settings.putHaptics(true)
        assertTrue(AppButtons.hapticsEnabled())

        DeviceKeyStore.install()
        Deck.hub.startDemo(DemoLink.record())
        until { Deck.hub.conn.value == ConnState.Online }
        // Order matters: the hub first goes online through the demo and is then disconnected, so
        // it can only get back online through the auto-connect setting and onForeground.
        Deck.hub.disconnect()
        Deck.settings.putAutoConnect(true)
        Deck.onForeground()
        until { Deck.hub.conn.value == ConnState.Online }
    }
}
