/*
 * Starts a script run after any needed save, recording the click time and run id and reporting the
 * hub's reply through haptics and an error state.
 */
package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.runtime.MutableState
import app.ui.deck.ActionCallback
import app.ui.deck.hapticConfirm
import app.ui.deck.hapticReject
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub

/** Run now. A dirty buffer is saved first; if that save fails, nothing is run. */
suspend fun editorRun(dirty: Boolean, hub: DeckHub, current: Script, view: View, ackError: MutableState<String?>, snack: ActionCallback, base: MutableState<Script>, clickedAt: MutableState<Long>, runId: MutableState<String?>) {
	setAckError(ackError, null)
	if (dirty && !editorSave(hub, current, snack, base)) return
	setClickedAt(clickedAt, System.currentTimeMillis())
	// Cleared before the request so an earlier run's id does not stand in for this one while
	// waiting.
	setRunId(runId, null)
	val reply = hub.runScript(current.id)
	if (reply.ok) {
		setRunId(runId, reply.replyRunId())
		hapticConfirm(view)
	} else {
		hapticReject(view)
		setAckError(ackError, reply.error ?: "The PC refused to run the script")
	}
}
