/*
 * Builds tool definitions and reads loosely typed JSON arguments for them. `p` and `tool` wrap
 * their inputs into `ToolParam` and `SuiteTool`, and `tool` gathers its vararg parameters into a
 * list. The arg helpers coerce primitives and yield null for absent keys or non-primitive values.
 */
package `fun`.harshit.keeldeck

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull

fun p(name: String, type: String, desc: String, required: Boolean = false) = ToolParam(name, type, desc, required)

fun tool(
    name: String,
    desc: String,
    sens: String,
    vararg params: ToolParam,
    run: suspend (JsonObject) -> ToolResult,
) = SuiteTool(name, desc, sens, params.toList(), run)

/** JsonObject argument helpers; null on missing or mistyped values. */
fun JsonObject.argS(k: String): String? = (this[k] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
/**
 * Accepts "7" or 7.9; a non-integer value truncates toward zero, so 7.9 gives 7.
 */
fun JsonObject.argI(k: String): Int? = (this[k] as? JsonPrimitive)?.let { it.contentOrNull?.toIntOrNull() ?: it.doubleOrNull?.toInt() }
fun JsonObject.argB(k: String): Boolean? = (this[k] as? JsonPrimitive)?.let {
    it.booleanOrNull ?: when (it.contentOrNull?.lowercase()) {
        "1", "yes", "on" -> true
        "0", "no", "off" -> false
        else -> null
    }
}
fun JsonObject.argN(k: String): Double? = (this[k] as? JsonPrimitive)?.doubleOrNull
