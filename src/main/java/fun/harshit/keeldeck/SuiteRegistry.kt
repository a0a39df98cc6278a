package `fun`.harshit.keeldeck

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put

import java.util.concurrent.CancellationException

object SuiteRegistry {
    const val MAX = 4_000

    /** Allowed sensitivity values for a tool. */
    val SENS = setOf("read", "write", "sensitive")

    /** Cut s to about max chars, at a line break when one is near, and say how many lines were left out. */
    fun clip(s: String, max: Int = 4000): String {
        if (s.length <= max) return s
        // The search starts 24 chars early to leave room for the suffix. With max 4000, the cut is
        // the last break at or before 3976. If that break is before 2000, the cut is hard at 3976.
        val cut = s.lastIndexOf('\n', max - 24).let { if (it < max / 2) max - 24 else it }
        // Counts the line breaks from the cut onward, with at least 1 reported.
        val lines = s.drop(cut).count { it == '\n' }
        return s.take(cut) + "\n...and ${lines.coerceAtLeast(1)} more"
    }

    /** The tools as a JSON array: name, description, params and sensitivity. */
    fun describe(t: List<SuiteTool>): String = buildJsonArray {
        for (tool in t) add(buildJsonObject {
            put("name", tool.name); put("description", tool.desc)
            put("params", buildJsonObject {
                for (p in tool.params) put(p.name, buildJsonObject {
                    put("type", p.type); put("description", p.desc); put("required", p.required)
                })
            })
            put("sensitivity", tool.sensitivity)
        })
    }.toString()

    /**
     * Run the tool called name with argsJson. Unknown tools, bad args and
     * failures come back as a sentence instead of an exception.
     */
    fun dispatch(t: List<SuiteTool>, name: String, argsJson: String): String {
        val tool = t.firstOrNull { it.name == name }
            ?: return "Unknown tool $name. Available: ${names(t).joinToString(", ")}."
        val args = parseArgs(argsJson) ?: return "args must be a JSON object."
        // Only an absent key counts as missing, so an explicit JSON null passes.
        tool.params.firstOrNull { it.required && args[it.name] == null }?.let {
            return "Missing required argument ${it.name}: ${it.desc}"
        }
        return try {
            clip(tool.run(args))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Error text is capped at 300 chars, and a null message gets a stock sentence.
            e.message?.take(300) ?: "The tool failed."
        }
    }

    fun names(t: List<SuiteTool>): List<String> = t.map { it.name }

    fun parseArgs(json: String?): JsonObject? = runCatching {
        // Null or blank args mean {}. Valid JSON that is not an object, such as an array, also
        // gives null.
        Json.parseToJsonElement(json?.takeUnless { it.isBlank() } ?: "{}") as? JsonObject
    }.getOrNull()

    fun problems(t: List<SuiteTool>): List<String> = buildList {
        // Reported once, however many names repeat.
        if (t.map { it.name }.toSet().size != t.size) add("duplicate names")
        for (tool in t) {
            if (tool.sensitivity !in SENS) add("${tool.name}: bad sensitivity")
            if (tool.desc.isBlank()) add("${tool.name}: no description")
            if (!tool.name.matches(Regex("[a-z][a-z0-9_]*"))) add("${tool.name}: bad name")
        }
    }
}

/*
 * Builds tool definitions and reads loosely typed JSON arguments for them. `p` and `tool` wrap
 * their inputs into `ToolParam` and `SuiteTool`, and `tool` gathers its vararg parameters into a
 * list. The arg helpers coerce primitives and yield null for absent keys or non-primitive values.
 */
fun p(name: String, type: String, desc: String, required: Boolean = false) = ToolParam(name, type, desc, required)

fun tool(
    name: String,
    desc: String,
    sens: String,
    vararg params: ToolParam,
    run: JsonObject.() -> String,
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
