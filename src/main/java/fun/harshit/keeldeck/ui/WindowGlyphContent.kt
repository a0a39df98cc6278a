/*
 * Wraps WindowGlyph for one tile and its selection flag as a composable slot that can be invoked.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keeldeck.cast.WindowTile

internal class WindowGlyphContent(
    private val tile: WindowTile,
    private val selected: Boolean,
) {
    @Composable
    operator fun invoke() {
        WindowGlyph(tile, selected)
    }
}
