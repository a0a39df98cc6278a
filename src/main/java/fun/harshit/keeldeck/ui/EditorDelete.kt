package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.MutableState
import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub

/** Delete the script and close the confirmation; leave the editor only if the delete succeeded. */
suspend fun editorDelete(hub: DeckHub, current: Script, onBack: () -> Unit, snack: ActionCallback, del: MutableState<Boolean>) {
	val reply = hub.deleteScript(current.id)
	// The confirmation closes whether or not the delete succeeded; a failure is reported through
	// the snackbar.
	setDelOpen(del, false)
	if (reply.ok) onBack() else snack.show(reply.error ?: "Could not delete", null, null)
}
