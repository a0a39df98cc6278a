/*
 * Renders the editor header: a Save button plus an overflow menu. Save stores the draft, confirms
 * with a snackbar and leaves. The check and delete entries only set the shared warn and del flags;
 * DeleteProfileAction does the deletion and clears del. Duplicate and export act immediately.
 */
package `fun`.harshit.keeldeck.ui

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.deck.ActionCallback
import app.ui.deck.ActionItem
import app.ui.deck.AppButtons
import app.ui.deck.ButtonStyle
import `fun`.harshit.keeldeck.logic.Grid
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.DeckHub
import `fun`.harshit.keeldeck.proto.prettyJson
import kotlinx.serialization.json.JsonObject

/** Actions for the editor header + overflow menu. */
internal class ProfileEditorActions(
  private val hub: DeckHub,
  private val draft: Profile,
  private val snack: ActionCallback,
  private val onBack: () -> Unit,
  private val dirty: Boolean,
  private val lib: State<Library>,
  private val ctx: Context,
  private val warn: MutableState<Boolean>,
  private val del: MutableState<Boolean>,
) {
  @Composable
  fun invoke(scope: RowScope) {
    AppButtons.button(
      "Save",
      {
        // The save call's result is not checked; the snackbar and onBack follow straight after.
        hub.saveProfile(draft)
        snack.show("Saved ${draft.name}", null, null)
        onBack()
      },
      style = if (dirty) ButtonStyle.Primary else ButtonStyle.Ghost,
      enabled = dirty,
    )
    AppButtons.actionMenu(
      listOf(
        ActionItem("Check for problems", { warn.value = true }),
        ActionItem("Duplicate", { duplicateProfile() }),
        ActionItem("Export JSON", { exportProfile() }),
        ActionItem("Delete profile", { del.value = true }, destructive = true),
      ),
    )
  }

  private fun duplicateProfile() {
    // Existing ids come from the library at click time; a profile named Work is copied as Work
    // copy.
    val copy = Grid.duplicate(draft, "${draft.name} copy", lib.value.profiles.map { it.id }.toSet())
    hub.saveProfile(copy)
    snack.show("Duplicated as ${copy.name}", null, null)
  }

  private fun exportProfile() {
    shareText(ctx, draft.name, prettyJson.encodeToString(JsonObject.serializer(), draft.toJson()))
  }
}
