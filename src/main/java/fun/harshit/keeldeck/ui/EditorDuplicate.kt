package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.State
import app.ui.deck.ActionCallback
import `fun`.harshit.keeldeck.logic.ScriptTemplates
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub

/** Duplicate under an id and a name that are both unique within the library, hence the lib arg. */
suspend fun editorDuplicate(current: Script, hub: DeckHub, nav: DeckNav, snack: ActionCallback, lib: State<*>) {
	// Both lookups read the current library, so the copy's id and name avoid every existing
	// script.
	val copy = current.copy(id = Ids.unique("scr", libOf(lib).scripts.map { it.id }.toSet()), name = ScriptTemplates.newName(current.name + " copy", libOf(lib).scripts.map { it.name }))
	val reply = hub.saveScript(copy)
	// The copy is opened only after the hub has stored it.
	if (reply.ok) nav.open("script:" + copy.id) else snack.show(reply.error ?: "Could not duplicate", null, null)
}
