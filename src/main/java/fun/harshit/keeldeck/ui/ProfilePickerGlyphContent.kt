/*
 * Draws a profile's icon as a GlyphTile, using IconCatalog.glyph on profile.icon. A fixed fallback
 * string is used when that returns null, and the usual skip check on p2 runs first.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.logic.IconCatalog
import `fun`.harshit.keeldeck.model.Profile
import s0.p_2

internal class ProfilePickerGlyphContent(private val profile: Profile) : (s0.m_2, Int) -> Unit {
    override fun invoke(p1: s0.m_2, p2: Int) {
        if ((p2 and 3) == 2) {
            val composer = p1 as p_2
            if (composer.C()) {
                composer.Q()
                return
            }
        }
        val str = IconCatalog.glyph(profile.icon)
        DeckChromeKt.GlyphTile(str ?: "\ud83c\udf9b\ufe0f", null, p1, 0, 2)
    }
}
