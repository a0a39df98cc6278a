package `fun`.harshit.keeldeck.ui

import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub

/**
 * Flips a script's `enabled` state and saves it, showing a snack on failure.
 */
suspend fun toggleScriptEnabled(hub: DeckHub, script: Script, snack: ActionCallback) {
    // The caller's script keeps its old flag; only the copy sent to the hub is flipped.
    val updated = script.copy(enabled = !script.enabled)
    val r = hub.saveScript(updated)
    if (!r.ok) snack.show(r.error ?: "Could not save", null, null)
}
