/*
 * Shows the profile's catalog glyph in a tile, or a fixed emoji when the catalog has none.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keeldeck.logic.IconCatalog
import `fun`.harshit.keeldeck.model.Profile

@Composable
internal fun ProfileGlyphContent(profile: Profile) {
    GlyphTile(
        IconCatalog.glyph(profile.icon) ?: "🎛️",
    )
}
