/*
 * Builds the action menu for one profile. It has five fixed entries, and each one passes that same
 * profile to its matching ProfileActions callback. AppButtons.ActionMenu shows them in the order
 * they are added.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.ActionItem
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.model.Profile

@Composable
internal fun ProfileMenuContent(
    actions: ProfileActions,
    profile: Profile,
) {
    val items = buildList {
        add(
            ActionItem(
                label = "Edit",
                onClick = { actions.onOpen(profile) },
            ),
        )
        add(
            ActionItem(
                label = "Duplicate",
                onClick = { actions.onDuplicate(profile) },
            ),
        )
        add(
            ActionItem(
                label = "Export JSON",
                onClick = { actions.onExport(profile) },
            ),
        )
        add(
            ActionItem(
                label = "Pin on the deck",
                onClick = { actions.onPin(profile) },
            ),
        )
        // Only Delete is marked destructive, and it stays last in the list.
        add(
            ActionItem(
                label = "Delete",
                onClick = { actions.onDelete(profile) },
                destructive = true,
            ),
        )
    }
    AppButtons.ActionMenu(items)
}
