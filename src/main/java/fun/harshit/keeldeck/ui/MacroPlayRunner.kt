/*
 * Plays the draft macro on the hub, saving unsaved edits first.
 */
package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.runtime.MutableState
import app.ui.deck.ActionCallback
import app.ui.deck.hapticTick
import app.ui.deck.hapticTap
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.DeckHub

/** Saves pending edits first when dirty, then plays the macro and keeps its run id. */
suspend fun playAndReport(
    dirty: Boolean,
    hub: DeckHub,
    view: View,
    snack: ActionCallback,
    draftState: MutableState<Macro>,
    baseState: MutableState<Macro>,
    speedState: MutableState<String>,
    repeatState: MutableState<Int>,
    runIdState: MutableState<String?>,
) {
    // Stops before playing if save returns false, so playback runs only on a successfully saved
    // draft.
    if (dirty && !save(hub, snack, draftState, baseState)) return
    // Speed is parsed from the text field's string and repeat is passed unchanged.
    val r = hub.playMacro(draftState.value.id, speedState.value.toDouble(), repeatState.value)
    if (r.ok) {
        // On success the run id is kept and a tap haptic plays; on failure a tick haptic plays and
        // a snack shows the error or a fallback message.
        runIdState.value = runIdOf(r)
        hapticTap(view)
    } else {
        hapticTick(view)
        snack.showSnack(r.error ?: "Could not play")
    }
}
