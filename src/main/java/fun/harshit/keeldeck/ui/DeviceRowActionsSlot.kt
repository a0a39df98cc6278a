/*
 * Renders the trailing part of a device row: a connection chip when the row has a state, then an
 * overflow menu whose Reconnect and Forget entries pass the row's id to the callbacks given in.
 * The class is itself a composable function value, so a slot parameter can hold it and invoke it.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.ui.deck.ActionItem
import app.ui.deck.AppButtons

internal class DeviceRowActionsSlot(
    private val row: DeviceRow,
    private val onReconnect: (String) -> Unit,
    private val onForget: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no state, no chip and no placeholder is drawn, so the menu sits alone.
            row.state?.let { ConnChip(it) }
            AppButtons.overflowMenu(
                items = listOf(
                    ActionItem(
                        label = "Reconnect",
                        onClick = remember(onReconnect, row) {
                            {
                                // Remembered on the callback and the row, so the same click lambda
                                // is reused across recompositions until either one changes.
                                onReconnect(row.id)
                            }
                        },
                    ),
                    ActionItem(
                        label = "Forget this PC",
                        onClick = remember(onForget, row) {
                            {
                                // Marked destructive, unlike Reconnect.
                                onForget(row.id)
                            }
                        },
                        destructive = true,
                    ),
                ),
            )
        }
    }
}
