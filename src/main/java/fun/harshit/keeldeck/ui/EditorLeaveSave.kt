package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.MutableState
import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub

/** "Save & leave": persist, and only navigate if the save succeeded. */
suspend fun editorLeaveSave(onBack: () -> Unit, hub: DeckHub, current: Script, snack: ActionCallback, base: MutableState<Script>, leave: MutableState<Boolean>) {
	val saved = editorSave(hub, current, snack, base)
	// A failed save keeps the leave prompt open and the editor on screen.
	if (saved) {
		setLeaveOpen(leave, false)
		onBack()
	}
}
