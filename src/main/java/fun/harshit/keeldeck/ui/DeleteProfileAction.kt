/*
 * Suspend lambda that deletes the draft by id through the hub, then leaves the editor or shows the
 * reply's error, with fixed text when that error is null.
 */
package `fun`.harshit.keeldeck.ui

import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.DeckHub
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Deletes the profile, then leaves the editor or shows the error. */
internal class DeleteProfileAction(
  private val hub: DeckHub,
  private val draft: Profile,
  private val onBack: () -> Unit,
  private val snack: ActionCallback,
  private val del: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val reply = hub.deleteProfile(draft.id)
    // Cleared before branching so the confirmation closes on both success and failure.
    del.value = false
    if (reply.ok) onBack() else snack.show(reply.error ?: "Could not delete", null, null)
  }
}
