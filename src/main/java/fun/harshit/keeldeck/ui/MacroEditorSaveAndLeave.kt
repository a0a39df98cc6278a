/*
 * Saves the draft through save, and only when that reports true clears the leave flag and calls
 * onBack; on false the user stays on the editor.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.MutableState
import app.ui.deck.SnackState
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.DeckHub

internal suspend fun saveAndLeave(
    hub: DeckHub,
    snack: SnackState,
    draft: MutableState<Macro>,
    base: MutableState<Macro>,
    leave: MutableState<Boolean>,
    onBack: () -> Unit,
) {
    if (save(hub, snack, draft, base)) {
        leave.value = false
        onBack()
    }
}
