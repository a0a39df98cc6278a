/*
 * Draws the trailing controls of one script row: a single primary button chosen by whether a run
 * is live, then an overflow menu. Each tap goes straight to the matching ScriptActions callback,
 * passing either the script or the live run, and the composable keeps no state of its own.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.deck.ActionButton
import app.ui.deck.ActionItem
import app.ui.deck.OverflowMenu
import app.ui.deck.pal
import app.ui.deck.playIcon
import app.ui.deck.stopIcon
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.Run

// Run or stop button, then an overflow menu with edit, trigger toggle,
// duplicate and delete.
@Composable
internal fun ScriptActionButtons(
    live: Run?,
    script: Script,
    actions: ScriptActions,
    online: Boolean,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A live run swaps Run for Stop, and Stop acts on that run rather than on the script.
        if (live != null) {
            ActionButton(
                onClick = { actions.onStop(live) },
                label = "Stop ${script.name}",
                color = pal().danger,
                icon = stopIcon,
            )
        } else {
            // Run is disabled while offline or when the source is blank; a source of only spaces
            // counts as blank.
            ActionButton(
                onClick = { actions.onRun(script) },
                label = "Run ${script.name}",
                enabled = online && script.source.isNotBlank(),
                color = pal().accent,
                icon = playIcon,
            )
        }
        // The toggle label follows the current flag, so an enabled script shows "Disable
        // triggers".
        OverflowMenu(
            listOf(
                ActionItem("Edit", { actions.onOpen(script) }),
                ActionItem(if (script.enabled) "Disable triggers" else "Enable triggers", { actions.onToggle(script) }),
                ActionItem("Duplicate", { actions.onDuplicate(script) }),
                ActionItem("Delete", { actions.onDelete(script) }, destructive = true),
            ),
        )
    }
}
