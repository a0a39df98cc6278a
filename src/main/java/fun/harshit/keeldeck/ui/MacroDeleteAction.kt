package `fun`.harshit.keeldeck.ui

import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.DeckHub

/** Deletes a macro, surfacing the daemon's failure reason as a snackbar. */
suspend fun deleteMacroAction(
    hub: DeckHub,
    macro: Macro,
    snack: ActionCallback,
) {
    val reply = hub.deleteMacro(macro.id)
    // A failed reply with no error text falls back to a generic message. Success shows nothing.
    if (!reply.ok) snack.show(reply.error ?: "Could not delete", null, null)
}
