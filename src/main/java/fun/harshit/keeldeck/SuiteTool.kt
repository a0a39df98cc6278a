package `fun`.harshit.keeldeck

import kotlinx.serialization.json.JsonObject

/** One registered tool. */
class SuiteTool(
    val name: String,
    val desc: String,
    val sensitivity: String,
    val params: List<ToolParam>,
    val run: JsonObject.() -> String,
)
