/*
 * Draws the pages-and-keys section of the profile editor, with page tabs, a name field with add
 * and delete buttons, row and column fields, and a key grid. Every edit builds a new page list,
 * often through Grid, and hands it to updateDraft, which stores a copied profile in draftJson.
 * Changes to the set of pages also reset pageIdx and selected.
 */
package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.deck.ActionCallback
import app.ui.deck.AppButtons
import app.ui.deck.PanelSpacing
import app.ui.deck.Hints
import app.ui.deck.MaterialIcons
import `fun`.harshit.keeldeck.logic.Grid
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile

/**
 * Edits never mutate the draft directly; every change puts a whole new profile into draftJson,
 * and undo restores an earlier one.
 */
internal class ProfileEditorPageContent(private val page: Page?, private val draft: Profile, private val pageIdx: MutableState<Int>, private val selected: MutableState<String?>, private val draftJson: MutableState<Profile>, private val snack: ActionCallback, private val view: View, private val idx: Int) {
    /**
     * Swaps in the page whose id matches p and keeps the other pages in order. The result is built
     * from draft, the profile given at construction, not from the current draftJson value.
     */
    private fun updatePage(p: Page, page: Page) { updateDraft(draft, draftJson, draft.pages.map { if (it.id == p.id) page else it }) }

    // When keys are dropped by the resize, the snackbar offers to restore the previous draft.
    private fun resizeRows(p: Page, v: Int) { val (next, removed) = Grid.resizePage(p, v, p.cols); if (removed.isNotEmpty()) { val b = draftJson.value; updatePage(p, next); snack.showUndo("${removed.size} key(s) removed") { draftJson.value = b } } else updatePage(p, next) }

    /**
     * Keeps the row count and changes only columns. Like rows, it snapshots the draft first so the
     * snackbar can undo dropped keys.
     */
    private fun resizeColumns(p: Page, v: Int) { val (next, removed) = Grid.resizePage(p, p.rows, v); if (removed.isNotEmpty()) { val b = draftJson.value; updatePage(p, next); snack.showUndo("${removed.size} key(s) removed") { draftJson.value = b } } else updatePage(p, next) }

    /**
     * Tabs appear only when there are two or more pages, and blank names show as "Page". Picking a
     * tab also clears selected, so no key from the old page stays chosen.
     */
    @Composable
    internal fun ColumnScope.Content() { AppButtons.sectionHeader("Pages and keys", subtitle = "Swipe between pages on the deck. Folders open pages that are not swiped to.").also { described -> if (draft.pages.size > 1) AppButtons.pageTabs(draft.pages.map { it.name.ifBlank { "Page" } }, idx, { pageIdx.value = it; selected.value = null }) }
        // With no page, only the header and tabs are drawn.
        if (page != null) {
            Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
                AppButtons.textFieldRow(page.name, { updatePage(page, page.copy(name = it)) }, Modifier.weight(1f), label = "Page name")
                AppButtons.iconButton({ addPage(draft, pageIdx, selected, draftJson) }, "Add page", icon = MaterialIcons.AddIcon)
                AppButtons.iconButton({ deletePage(page, draft, snack, pageIdx, selected, draftJson) }, "Delete page", icon = MaterialIcons.RemoveIcon) }
            // Both fields accept 1 to 8 and go through the resize helpers, which may drop keys.
            AppButtons.numberField("Rows", page.rows, { resizeRows(page, it) }, range = 1..8)
            AppButtons.numberField("Columns", page.cols, { resizeColumns(page, it) }, range = 1..8)
            // Tapping an empty cell creates a button whose id is unused on this page, and selects
            // it only if Grid.add returns a page. A drag writes the moved page when Grid.move
            // succeeds; otherwise the view gets reject feedback and the draft is left unchanged.
            GridEditor(page, selected.value, { selected.value = it }, { row, col -> val button = Grid.newButton(page.buttons.map { it.id }.toSet()); Grid.add(page, button, Pair(row, col))?.let { updatePage(page, it); selected.value = button.id } }, { id, from, to -> Grid.move(page, id, to.first, to.second).also { if (it != null) { updatePage(page, it); AppButtons.acceptDrag(view) } else AppButtons.rejectDrag(view) } }, Modifier.fillMaxWidth().padding(top = PanelSpacing.sectionSpacing()))
            Hints.hintText(text = "Tap a key to edit it. Press and drag a key to move it (onto another key to swap). Tap an empty cell to add a key.") }
    }

    companion object {
        private fun updateDraft(profile: Profile, draftJson: MutableState<Profile>, pages: List<Page>) { draftJson.value = profile.copy(pages = pages) }

        /**
         * The last page is never removed. Otherwise pageIdx goes back to 0, since the old index
         * may now be out of range. Undo restores the profile but leaves pageIdx at 0.
         */
        private fun deletePage(p: Page, profile: Profile, snack: ActionCallback, pageIdx: MutableState<Int>, selected: MutableState<String?>, draftJson: MutableState<Profile>) { val id = p.id; if (profile.pages.size <= 1) snack.show("A profile needs at least one page", null, null)
        else { val b = draftJson.value; updateDraft(profile, draftJson, profile.pages.filterNot { it.id == id }); pageIdx.value = 0; selected.value = null; snack.showUndo("Page deleted") { draftJson.value = b } } }

        /**
         * The new page is appended, so the old page count is its index. With 3 pages, the new one
         * becomes index 3 and opens at once.
         */
        private fun addPage(profile: Profile, pageIdx: MutableState<Int>, selected: MutableState<String?>, draftJson: MutableState<Profile>) { updateDraft(profile, draftJson, profile.pages + Grid.newPage(profile)); pageIdx.value = profile.pages.size; selected.value = null }
    }
}
