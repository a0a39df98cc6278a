package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * What a button runs, kept as its JSON so every field of every type rides along. [type] names the
 * kind (see ActionKinds); the other fields depend on it.
 */
data class Action(val json: JsonObject) {
    /** Empty when the JSON has no type. */
    val type: String get() = json.str("type") ?: ""

    /** A sequence's steps; entries that are not objects are left out. */
    val steps: List<JsonObject> get() = json.objList("steps")

    /** Copy with the given fields set; a null value removes the field. */
    fun with(vararg pairs: Pair<String, Any?>): Action = Action(json.with(*pairs))

    companion object {
        fun of(type: String, vararg pairs: Pair<String, Any?>): Action = Action(obj("type" to type, *pairs))

        // Null unless the element is an object with a string type.
        fun from(e: JsonElement?): Action? = (e as? JsonObject)?.takeIf { it.str("type") != null }?.let(::Action)
    }
}
