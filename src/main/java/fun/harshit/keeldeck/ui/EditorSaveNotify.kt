/*
 * Adds a success snackbar to editorSave and shows nothing extra when the save fails.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.MutableState
import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub

/** Explicit save, confirmed with a snackbar on success. */
suspend fun editorSaveNotify(snack: ActionCallback, current: Script, hub: DeckHub, base: MutableState<Script>) {
	val saved = editorSave(hub, current, snack, base)
	// The name comes from the saved buffer.
	if (saved) snack.show("Saved " + current.name, null, null)
}
