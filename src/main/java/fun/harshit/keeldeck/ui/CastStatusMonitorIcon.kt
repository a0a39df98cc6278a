/*
 * Wraps a monitor icon with a fixed tint so it can be called as a composable.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.deck.AppIcon
internal class CastStatusMonitorIcon(private val color: Color) {
    @Composable
    operator fun invoke() {
        AppIcon(DeckIcons.monitor, tint = color)
    }
}
