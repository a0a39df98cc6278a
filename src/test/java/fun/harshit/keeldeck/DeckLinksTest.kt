/*
 * Checks how DeckLinks turns view intents into a screen request: the scheme matches regardless of
 * case, singular hosts map to plural screens, unknown hosts fall back to deck, pair links are kept
 * whole, and other schemes give null.
 */
package `fun`.harshit.keeldeck

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeckLinksTest {
    private fun open(link: String): String? {
        // Clears the previous request first so that each assertion sees only the result of its own
        // link.
        DeckLinks.consume()
        DeckLinks.handle(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        return DeckLinks.request.value
    }

    @Test
    fun routesEachFormOfLink() {
        assertEquals("macros", open("keeldeck://macros"))
        assertEquals("script:build", open("KEELDECK://script/build"))
        assertEquals("profiles", open("keeldeck://profile"))
        assertEquals("macros", open("keeldeck://macro"))
        assertEquals("deck", open("keeldeck://nowhere"))
        assertEquals("pair", open("keeldeck://pair?host=a&port=1"))
        assertEquals("keeldeck://pair?host=a&port=1", DeckLinks.pendingPair)
        assertNull(open("https://example.org/macros"))
    }
}
