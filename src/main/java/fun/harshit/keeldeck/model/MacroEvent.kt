package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.logic.MacroEdit
import `fun`.harshit.keeldeck.proto.long
import kotlinx.serialization.json.JsonObject

/**
 * One recorded input event, kept as its JSON: "t" (ms since the recording started), "type"
 * (key_down, key_up, mouse_move, mouse_down, mouse_up, scroll, text) and its fields (key, button,
 * x, y, dy, text).
 */
data class MacroEvent(val json: JsonObject) {
    val t: Long get() = json.long("t") ?: 0L

    /** The step as the step list shows it. */
    override fun toString(): String = MacroEdit.summary(this)
}
