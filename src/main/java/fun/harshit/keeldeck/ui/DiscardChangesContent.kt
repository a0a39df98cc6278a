/*
 * Renders a full-width danger button in a column; a click clears the leave flag and calls onBack,
 * so the draft is not saved.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.deck.AppButtons
import app.ui.deck.ButtonStyle

/** Button that drops the unsaved changes and leaves the editor. */
internal class DiscardChangesContent(
  private val onBack: () -> Unit,
  private val leave: MutableState<Boolean>,
) {
  @Composable fun invoke(scope: ColumnScope) {
    AppButtons.button("Discard changes", { discardAndLeave() }, Modifier.fillMaxWidth(), style = ButtonStyle.Danger)
  }

  private fun discardAndLeave() {
    // Reset first so the leave confirmation is closed before navigating away.
    leave.value = false
    onBack()
  }
}
