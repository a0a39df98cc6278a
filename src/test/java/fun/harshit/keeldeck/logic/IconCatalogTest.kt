/*
 * Checks IconCatalog.glyph, which trims and matches names without regard to case and returns
 * unknown text unchanged, and search, where a blank query returns every entry.
 */
package `fun`.harshit.keeldeck.logic

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class IconCatalogTest {
    @Test
    fun findsAGlyph() {
        assertEquals("▶️", IconCatalog.glyph(" PLAY "))
        assertEquals("Foo", IconCatalog.glyph(" Foo "))
        assertNull(IconCatalog.glyph(" "))
        assertEquals(listOf("next", "prev"), IconCatalog.search("skip ").map { it.name })
        assertEquals(IconCatalog.entries, IconCatalog.search(" "))
    }
}
