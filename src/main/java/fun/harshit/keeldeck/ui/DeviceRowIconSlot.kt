/*
 * Draws the monitor icon for a device row, tinted by the row's connection state or, with no state,
 * by a colour taken from the current theme.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.lerp
import util.MathUtils
import app.ui.deck.AppButtons
import app.ui.deck.AppTheme

internal class DeviceRowIconSlot(private val row: DeviceRow) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val monitor = DeckIcons.Monitor
        // Rows without a known connection state fall back to a theme tint
        val tint = row.state?.let(::connColor) ?: run {
            val isDark = AppTheme.current.isDark
            // The clamped value picks the tint: 0 gives the theme tint, 1 gives darkTint on dark
            // themes, and any other value blends darkTint 6.5% toward darkMix when dark, or uses
            // mutedTint when light.
            when (MathUtils.clamp(2, 0, 2)) {
                0 -> AppTheme.current.tint
                1 -> if (isDark) AppTheme.current.darkTint else AppTheme.current.tint
                else -> if (isDark) {
                    lerp(AppTheme.current.darkTint, AppTheme.current.darkMix, 0.065f)
                } else {
                    AppTheme.current.mutedTint
                }
            }
        }
        AppButtons.icon(image = monitor, tint = tint)
    }
}
