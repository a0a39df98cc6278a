package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.runtime.MutableState
import app.ui.deck.ActionCallback
import app.ui.deck.hapticTick
import app.ui.deck.hapticTap
import `fun`.harshit.keeldeck.net.DeckHub

/**
 * Stops the running recording. `busy` is set while the request is in flight
 * and cleared again whatever the reply.
 */
suspend fun stopRecordingAction(
    hub: DeckHub,
    view: View,
    snack: ActionCallback,
    busy: MutableState<Boolean>,
) {
    // Set before the suspending call so the UI sees busy for the whole request.
    busy.value = true
    val reply = hub.stopRecording()
    // Cleared before the reply is checked, so neither branch leaves busy set.
    busy.value = false
    if (reply.ok) {
        view.hapticTap()
    } else {
        view.hapticTick()
        snack.show(reply.error ?: "Could not stop the recording", null, null)
    }
}
