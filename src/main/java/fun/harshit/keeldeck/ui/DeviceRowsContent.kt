/*
 * Renders one list row per device, in list order, with the icon and actions slots built from that
 * row; tapping the row body reports its id through onOpen.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.deck.AppButtons

internal class DeviceRowsContent(
    private val rows: List<DeviceRow>,
    private val onOpen: (String) -> Unit,
    private val onReconnect: (String) -> Unit,
    private val onForget: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // An empty list renders nothing, and nothing takes its place.
        rows.forEach { row ->
            AppButtons.listRow(
                label = row.name,
                detail = row.subtitle,
                icon = DeviceRowIconSlot(row),
                trailing = DeviceRowActionsSlot(row, onReconnect, onForget),
                onClick = remember(onOpen, row) {
                    {
                        // Rebuilt only when onOpen or the row changes, as in the actions slot.
                        onOpen(row.id)
                    }
                },
                maxLines = 1,
            )
        }
    }
}
