package `fun`.harshit.keeldeck.ui

import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub

/**
 * Deletes a script, showing a snack on failure.
 */
suspend fun deleteScriptWithSnack(hub: DeckHub, script: Script, snack: ActionCallback) {
    val r = hub.deleteScript(script.id)
    // A failure with a null error still shows the fallback text; success shows nothing.
    if (!r.ok) snack.show(r.error ?: "Could not delete", null, null)
}
