/*
 * Checks that DeckSettings written through one instance are read back by a second instance built
 * over the same "deck_settings" Prefs store, including the default for a panel that was never
 * written.
 */
package `fun`.harshit.keeldeck

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.events.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeckSettingsTest {
    @Test
    fun settingsOutliveTheInstanceThatSetThem() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DeckSettings(Prefs(app, "deck_settings")).apply {
            putHoldMs(700); putAutoConnect(false); putPanelCollapsed("p1", false); putSectionOpen("p1", "w1", true)
        }
        val again = DeckSettings(Prefs(app, "deck_settings"))
        assertEquals(700, again.holdMs)
        assertFalse(again.autoConnect)
        assertFalse(again.panelCollapsed("p1"))
        // "p2" was never written, so this reads the default, which the assertion shows is
        // collapsed.
        assertTrue(again.panelCollapsed("p2"))
        assertTrue(again.sectionOpen("p1", "w1", default = false))
    }
}
