/*
 * Lists macros newest first, one row each, showing the step count and the formatted duration. The
 * play button and the menu for each row come from MacroItemContent.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.deck.AppListItem
import `fun`.harshit.keeldeck.logic.MacroEdit
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.RecState

internal class MacroListContent(
    private val macros: List<Macro>,
    private val actions: MacroActions,
    private val online: Boolean,
    private val state: RecState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The list is sorted again on every composition, and macros itself is left unchanged;
        // createdAt values 100, 300, 200 render in the order 300, 200, 100.
        for (macro in macros.sortedByDescending { it.createdAt }) {
            // Tapping the row opens the macro, through the same callback as the Edit menu entry.
            AppListItem(
                headline = macro.name,
                supporting = "${macro.events.size} steps · ${MacroEdit.fmtMs(macro.durationMs)}",
                leading = { Icon(Icons.Default.PlayArrow, contentDescription = null) },
                trailing = MacroItemContent(macro, online, state, actions),
                onClick = remember(actions, macro) { { actions.onOpen(macro) } },
                maxLines = 1,
            )
        }
    }
}
