/*
 * Draws the trailing controls of one macro row: a play button and a menu whose Edit, Duplicate and
 * Delete entries pass the macro to the matching MacroActions callback. The class is itself the
 * composable lambda, so an instance can be handed in wherever slot content is expected.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.ui.deck.ActionItem
import app.ui.deck.AppIconButton
import app.ui.deck.AppMenu
import app.ui.deck.AppTheme
import app.ui.deck.MaterialIcons
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.RecState

internal class MacroItemContent(
    private val macro: Macro,
    private val online: Boolean,
    private val state: RecState,
    private val actions: MacroActions,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Play is enabled only while online and no recording state is active; for example,
            // online=true with state.active=true gives enabled=false.
            AppIconButton(
                onClick = remember(actions, macro) { { actions.onPlay(macro) } },
                icon = MaterialIcons.getPlayIcon(),
                description = "Play ${macro.name}",
                tint = AppTheme.colors().primary,
                enabled = online && !state.active,
            )
            // Each click lambda is remembered, keyed on actions and macro, so it is rebuilt only
            // when one of those changes.
            AppMenu(
                items = listOf(
                    ActionItem("Edit", onClick = remember(actions, macro) { { actions.onOpen(macro) } }),
                    ActionItem("Duplicate", onClick = remember(actions, macro) { { actions.onDuplicate(macro) } }),
                    ActionItem(
                        "Delete",
                        onClick = remember(actions, macro) { { actions.onDelete(macro) } },
                        destructive = true,
                    ),
                ),
            )
        }
    }
}
