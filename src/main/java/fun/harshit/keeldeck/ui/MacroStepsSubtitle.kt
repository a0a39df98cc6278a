/*
 * Renders one macro as a plain list row with its name, step count and formatted duration. Unlike
 * the rows in MacroListContent, it has no play button, no menu and no click handler.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.deck.AppListItem
import `fun`.harshit.keeldeck.logic.MacroEdit
import `fun`.harshit.keeldeck.model.Macro

private class MacroStepsSubtitle(private val macro: Macro) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        AppListItem(
            headline = macro.name,
            supporting = "${macro.events.size} steps · ${MacroEdit.fmtMs(macro.durationMs)}",
            leading = { Icon(Icons.Default.PlayArrow, contentDescription = null) },
            maxLines = 1,
        )
    }
}
