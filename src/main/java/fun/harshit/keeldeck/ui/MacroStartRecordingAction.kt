package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.deck.ActionCallback
import app.ui.deck.hapticTick
import app.ui.deck.hapticTap
import `fun`.harshit.keeldeck.logic.ScriptTemplates
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.net.DeckHub
import `fun`.harshit.keeldeck.proto.obj

/**
 * Starts a recording on the PC. A blank name falls back to a new name from
 * [ScriptTemplates.newName]; the capture options are sent along with it, and
 * the name field is cleared once the recording has started.
 */
suspend fun startRecordingAction(
    hub: DeckHub,
    view: View,
    snack: ActionCallback,
    name: MutableState<String>,
    lib: State<Library>,
    moves: MutableState<Boolean>,
    relative: MutableState<Boolean>,
) {
    // ifBlank also treats a whitespace-only name as blank. The names of existing macros are passed
    // to newName.
    val chosen = name.value.ifBlank {
        ScriptTemplates.newName("Macro", lib.value.macros.map { it.name })
    }
    val reply = hub.startRecording(
        chosen,
        obj(
            "recordMouseMoves" to moves.value,
            "relativeToWindow" to relative.value,
            "minWaitMs" to 15,
        ),
    )
    if (reply.ok) {
        // The field is cleared only on success, so a failed start keeps the typed name for a
        // retry.
        name.value = ""
        view.hapticTap()
    } else {
        // On failure the view is hidden before the reason is shown.
        view.hapticTick()
        snack.show(reply.error ?: "Could not start the recording", null, null)
    }
}
