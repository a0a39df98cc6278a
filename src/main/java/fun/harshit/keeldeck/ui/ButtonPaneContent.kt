/*
 * Shows the editor for the selected key, or a hint when no key or page is given. Each editor
 * callback builds a new page or profile from the page and draft it was handed and writes the
 * result to draftJson. State is replaced there, never changed in place. Delete and Duplicate also
 * move the selection. Test saves the draft to the hub before it presses the key.
 */
package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.deck.ActionCallback
import app.ui.deck.AppButtons
import app.ui.deck.ComposeSections
import app.ui.deck.Spacing
import `fun`.harshit.keeldeck.logic.Grid
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.DeckHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun ButtonPaneContent(
    sel: Button?,
    page: Page?,
    draft: Profile,
    draftJson: MutableState<Profile>,
    selected: MutableState<String?>,
    snack: ActionCallback,
    scope: CoroutineScope,
    hub: DeckHub,
    view: View,
    lib: State<Library>,
    state: State<Map<String, Any?>>,
) {
    // Both must be non-null. A selected key without a page falls through to the hint.
    if (sel != null && page != null) {
        ButtonEditor(
            sel,
            page,
            draft,
            lib.value,
            state.value.keys.toList(),
            // change
            { updated: Button ->
                updatePage(page, draft, draftJson) { p -> p.copy(buttons = p.buttons.map { if (it.id == updated.id) updated else it }) }
            },
            // resize
            { cols: Int, rows: Int -> resizeButton(page, sel, draft, draftJson, cols, rows) },
            // delete
            {
                // The key is removed by id, then the selection is cleared so the editor no longer
                // shows a deleted key.
                updatePage(page, draft, draftJson) { p -> p.copy(buttons = p.buttons.filterNot { it.id == sel.id }) }
                selected.value = null
            },
            // duplicate
            {
                // The copy gets an id not yet used on this page and a suffixed label: Mute becomes
                // Mute copy, and a null label becomes just the suffix with its leading space.
                val copy = sel.copy(
                    id = Ids.unique("btn", page.buttons.map { it.id }.toSet()),
                    label = (sel.label ?: "") + " copy",
                )
                // A null from Grid.add is reported in a snack and leaves the draft unchanged.
                val next = Grid.add(page, copy)
                if (next != null) {
                    updatePage(page, draft, draftJson) { p -> next }
                    selected.value = copy.id
                } else {
                    snack.show("No free cell on this page", null, null)
                }
            },
            // add page
            { addPage(draft, draftJson) },
            // "Test" saves the draft to the connected PC, then presses the key once.
            {
                scope.launch {
                    // When offline, nothing is saved or pressed.
                    if (!hub.isOnline) {
                        snack.show("Connect to the PC to test a key", null, null)
                        return@launch
                    }
                    val saved = hub.saveProfile(draft)
                    // The draft is replaced by the profile the hub returned, not by the local one.
                    updateDraft(draft, draftJson) { saved }
                    delay(700)
                    // The key is looked up again in the saved profile so the press uses the stored
                    // version. If the key is absent, nothing is pressed.
                    saved.findButton(sel.id)?.second?.let { live ->
                        hub.press(saved, live, "tap") { reply ->
                            if (reply.ok) AppButtons.signalSuccess(view) else AppButtons.signalFailure(view)
                        }
                    }
                }
            },
            // close
            { selected.value = null },
        )
    } else {
        ComposeSections.renderSettingsItem(
            "Select a key to edit it, or tap an empty cell to add one.",
            Modifier.padding(Spacing.defaultPadding()),
        )
    }
}

/** Resize a key to cols×rows — false means the grid rejected the size. */
private fun resizeButton(
    page: Page,
    button: Button,
    draft: Profile,
    draftJson: MutableState<Profile>,
    cols: Int,
    rows: Int,
): Boolean {
    // Grid.resize takes rows before cols, the reverse of this function's parameters. A null result
    // leaves the draft untouched.
    val moved = Grid.resize(page, button.id, rows, cols) ?: return false
    updatePage(page, draft, draftJson) { moved }
    return true
}

private fun updateDraft(
    draft: Profile,
    draftJson: MutableState<Profile>,
    mutate: (Profile) -> Profile,
) {
    // mutate runs on the draft argument, not on draftJson.value, so the result is built from that
    // snapshot.
    val next = mutate(draft)
    draftJson.value = next
}

private fun updatePage(
    page: Page,
    draft: Profile,
    draftJson: MutableState<Profile>,
    mutate: (Page) -> Page,
) {
    // The changed page goes back into the draft by matching id. If no page has that id, the pages
    // list is written back unchanged.
    val next = mutate(page)
    draftJson.value = draft.copy(
        pages = draft.pages.map { if (it.id == next.id) next else it },
    )
}

private fun addPage(draft: Profile, draftJson: MutableState<Profile>): String {
    // Grid.newPage is given the whole draft. The new page is added last, and its id is returned.
    val p = Grid.newPage(draft)
    updateDraft(draft, draftJson) { d -> d.copy(pages = d.pages + p) }
    return p.id
}
