package `fun`.harshit.keeldeck.ui

import android.view.View
import app.ui.deck.ActionCallback
import app.ui.deck.hapticTap
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.DeckHub

/** Plays a recorded macro once on the PC at 1× speed. */
suspend fun playMacroAction(
    hub: DeckHub,
    macro: Macro,
    view: View,
    snack: ActionCallback,
) {
    val reply = hub.playMacro(macro.id, 1.0, 1)
    // Unlike start and stop, a failure here leaves the view's visibility unchanged and only shows
    // the snackbar.
    if (reply.ok) view.hapticTap()
    else snack.show(reply.error ?: "Could not play", null, null)
}
