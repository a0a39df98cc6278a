package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub

/**
 * Deletes a script with no snack; the reply is ignored.
 */
suspend fun deleteScriptSilently(hub: DeckHub, script: Script) { hub.deleteScript(script.id) }
