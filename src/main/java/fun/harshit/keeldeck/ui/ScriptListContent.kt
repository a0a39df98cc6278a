/*
 * Renders the script list by pairing each script with an unfinished run of the same name, or null.
 * That single value goes to both the leading icon and the trailing buttons, so they always agree
 * on whether the script is running.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.ListRow
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.Run

// One row per script; the body lists its triggers, and a live run of the
// same name switches the row to its running state.
@Composable
internal fun ScriptListContent(
    scripts: List<Script>,
    runs: List<Run>,
    actions: ScriptActions,
    online: Boolean,
) {
    // When several unfinished runs share a name, only the first in list order counts.
    scripts.forEach { script ->
        val live = runs.firstOrNull { it.name == script.name && !it.ended }
        // A disabled script with no triggers reads "Disabled · Run by hand", while an enabled one
        // with two triggers joins their descriptions with " · ".
        ListRow(
            title = script.name,
            body = (if (script.enabled) "" else "Disabled · ") +
                    (script.triggers.takeIf { it.isNotEmpty() }
                        ?.let { triggers -> triggers.joinToString(" · ") { it.describe() } }
                        ?: "Run by hand"),
            leading = {
                ScriptRunIconContent(
                    live = live,
                    script = script,
                )
            },
            trailing = {
                ScriptActionButtons(
                    live = live,
                    script = script,
                    actions = actions,
                    online = online,
                )
            },
            onClick = { actions.onOpen(script) },
            maxLines = 1,
        )
    }
}
