package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.strList
import kotlinx.serialization.json.JsonObject

/**
 * Starts a script by itself, kept as its JSON: type "manual", "focus" (with [event] and [match])
 * or "hotkey" (with "keys", a list or one '+'-joined string).
 */
data class Trigger(val json: JsonObject) {
    val type: String get() = json.str("type") ?: "manual"

    /** "enter" or "leave"; only focus triggers use it. */
    val event: String get() = json.str("event") ?: "enter"

    val match: MatchRule? get() = json.obj("match")?.let { MatchRule.from(it) }

    /** One line for lists, e.g. "hotkey ctrl+alt+k" or "focus enters process ~ ^chrome$". */
    fun describe(): String = when (type) {
        "focus" -> (if (event == "leave") "focus leaves " else "focus enters ") + (match?.let(Matching::describe) ?: "any window")
        "hotkey" -> "hotkey " + json.strList("keys").ifEmpty { listOfNotNull(json.str("keys")) }.joinToString("+")
        else -> "manual"
    }
}
