/*
 * Tests theme handling: a JSON theme stored in preferences recolours AppTheme.colors while unset
 * keys keep the DeckTheme defaults, the HCT colour conversion survives a round trip, and
 * SmoothCornerShape builds a path outline that fills its size. Theme state is shared across tests,
 * so each test restores it afterwards.
 */
package app.ui.deck

import android.app.Application
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeTest {
    /**
     * Resets the theme after every test so that a colour applied here cannot change the outcome of
     * later tests.
     */
    @After
    fun reset() = ThemeStore.applyJson(null)

    @Test
    fun storedThemeJsonChangesColours() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Cleared before the prefs are written so that applyCachedTheme reads the JSON below
        // instead of settings left from an earlier run.
        ThemeSettings.cache = null
        ThemeSettings.loaded = false
        ThemeSettings.INSTANCE.getPrefsCache(app).store.prefs.edit()
            .putString("json", """{"accent":" #ff8800","surface":"#80102030","cornerStyle":"continuous","textScale":"x"}""").commit()
        ThemeSettings.INSTANCE.applyCachedTheme(app)
        val t = AppTheme.colors
        assertEquals(Color(0xFFFF8800), t.accent)
        assertEquals(Color(0x80102030), t.surface)
        assertEquals(DeckTheme().background, t.background)
        assertEquals("continuous", t.shapeStyle.corners)
        // The accent's darker partner follows the new accent.
        assertNotEquals(DeckTheme().accentDark, t.accentDark)
        ThemeStore.applyJson("not json")
        assertEquals(DeckTheme().accent, AppTheme.colors.accent)
    }

    @Test
    fun hctColorRoundTripsAndKnowsRed() {
        for (argb in intArrayOf(0xFF8B7CF6.toInt(), 0xFF4ADE80.toInt(), 0xFF0C0A12.toInt(), 0xFFFF0000.toInt())) {
            val back = HctColor.fromArgb(argb).toArgb(ViewingConditions.DEFAULT)
            for (shift in intArrayOf(0, 8, 16)) {
                // Compares the three low bytes (blue, green and red), allowing one step of
                // rounding; alpha is not checked.
                assertTrue("%08x -> %08x".format(argb, back), abs((argb shr shift and 255) - (back shr shift and 255)) <= 1)
            }
        }
        val red = HctColor.fromArgb(0xFFFF0000.toInt())
        // CAM16 under the default viewing conditions: J 46.4, C 113.4, h 27.4.
        assertEquals(27.4f, red.hue, 1f)
        assertEquals(46.4f, red.tone, 0.5f)
        assertEquals(113.4f, red.chroma, 1f)
    }

    @Test
    fun smoothCornerShapeMakesOutline() {
        val density = Density(2f)
        val outline = SmoothCornerShape(12.dp).createOutline(Size(200f, 100f), LayoutDirection.Ltr, density)
        // The cast fails the test unless a non-zero radius gives a generic path outline.
        val bounds = (outline as Outline.Generic).path.getBounds()
        assertEquals(0f, bounds.left, 0.5f)
        assertEquals(200f, bounds.right, 0.5f)
        assertEquals(100f, bounds.bottom, 0.5f)
        assertTrue(SmoothCornerShape(0.dp).createOutline(Size(200f, 100f), LayoutDirection.Ltr, density) is Outline.Rectangle)
    }
}
