package `fun`.harshit.keeldeck.ui

import A3.b2_2
import `fun`.harshit.keeldeck.logic.ScriptTemplates
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.DeckHub
import s0.Z0

suspend fun duplicateMacro(macro: Macro, hub: DeckHub, snack: b2_2, lib: Z0) {
    // The new id is prefixed "mac" and must not match any id in the current macro list.
    val newId = Ids.unique("mac", macrosState(lib).macros.map { it.id }.toSet())
    val reply = hub.saveMacro(
        macro.copy(
            id = newId,
            name = ScriptTemplates.newName("${macro.name} copy", macrosState(lib).macros.map { it.name }),
            System.currentTimeMillis()
        )
    )
    // On failure, the hub's error text is shown, or a generic message when it is null.
    snack.a(if (reply.ok) "Duplicated" else reply.error ?: "Could not duplicate", null, null)
}

suspend fun deleteMacro(hub: DeckHub, macro: Macro) {
    hub.deleteMacro(macro.id)
}
