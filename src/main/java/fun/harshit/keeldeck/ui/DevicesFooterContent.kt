/*
 * Renders the footer under the device list: a highlighted "Pair another PC" row, and a demo-mode
 * row only while no listed device is the demo one.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.AppButtons

internal class DevicesFooterContent(
    private val onPair: () -> Unit,
    private val rows: List<DeviceRow>,
    private val onDemo: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AppButtons.listRow(
            label = "Pair another PC",
            onClick = onPair,
            highlighted = true,
            icon = ComposableSingletonsPairScreens.lambda3,
        )
        // With an empty list, none returns true, so the demo entry is offered; once any row has
        // demo set, it is hidden.
        if (rows.none(DeviceRow::demo)) {
            AppButtons.listRow(
                label = "Try demo mode",
                detail = "A simulated PC to look around",
                icon = ComposableSingletonsPairScreens.lambda4,
                highlighted = true,
                onClick = onDemo,
            )
        }
    }
}
