/*
 * Renders the macro editor's Undo and Save toolbar buttons inside a row, reading and writing
 * editor state that the caller shares with other editor parts. Undo restores the draft from a list
 * of earlier snapshots. Save launches a coroutine on the given scope that hands the hub, draft and
 * base states to save and shows a snack only when it returns true.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.deck.ActionCallback
import app.ui.deck.AppIcons
import app.ui.deck.ButtonStyle
import app.ui.deck.actionButton
import app.ui.deck.button
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.DeckHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Undo and Save buttons of the macro editor toolbar. */
class MacroEditorActions(
    undoState: MutableState<List<Macro>>,
    draftState: MutableState<Macro>,
    selState: MutableState<Set<Int>>,
    scope: CoroutineScope,
    hub: DeckHub,
    baseState: MutableState<Macro>,
    snack: ActionCallback,
    dirty: Boolean,
    online: Boolean,
) {
    private val undoState = undoState
    private val draftState = draftState
    private val selState = selState
    private val scope = scope
    private val hub = hub
    private val baseState = baseState
    private val snack = snack
    /**
     * These are plain values captured at construction, so the buttons reflect dirty and online
     * only as of when this object was built.
     */
    private val dirty = dirty
    private val online = online

    @Composable
    fun RowScope.Content() {
        // Takes the newest snapshot, drops it from the list and clears the selection, because
        // indices chosen against the old draft may not match the restored one; the button is
        // disabled once the list is empty.
        actionButton(
            { val pop = undoState.value.lastOrNull(); if (pop != null) { draftState.value = pop; undoState.value = undoState.value.dropLast(1); selState.value = emptySet() } },
            "Undo",
            enabled = undoState.value.isNotEmpty(), icon = AppIcons.Undo,
        )
        // Enabled only when there are unsaved changes and the hub is online; the style still marks
        // unsaved changes while offline.
        button(
            "Save", {
                scope.launch { if (save(hub, snack, draftState, baseState)) snack.showSnack("Saved " + draftState.value.name) }
            },
            style = if (dirty) ButtonStyle.Primary else ButtonStyle.Ghost,
            enabled = dirty && online,
        )
    }
}
