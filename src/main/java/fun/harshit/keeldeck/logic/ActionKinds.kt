/*
 * Holds a fixed catalog of action types, each an ActionKind whose Field list says what to ask the
 * user for, plus helpers that convert between an Action's JSON and editable text. blank gives each
 * type its starting JSON. parseKeys, parseValue and parseArgs turn typed text into JSON values,
 * and prettyArgs and valueText turn JSON back into text. kind looks up a type's schema, problems
 * uses that schema to list required fields left empty, and summary renders a one-line description.
 * The object holds no mutable state.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.prettyJson
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.strList
import `fun`.harshit.keeldeck.proto.with

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The catalog of action types, with helpers to build, parse, check and summarise actions.
 *
 * Fields that hold JSON are edited as JSON text.
 */
object ActionKinds {

    /**
     * Offered as the choices of the media action's key field; blank starts a media action on the
     * first entry.
     */
    val MEDIA_KEYS = listOf("playpause", "next", "prev", "volup", "voldown", "mute")

    /**
     * Offered as the browser op choices; browserArgsTemplate has a starting argument object for
     * only some of these ops.
     */
    val BROWSER_OPS = listOf("click", "type", "scroll", "back", "forward", "reload", "newTab",
        "closeTab", "switchTab", "readPage", "eval", "getElements", "fill", "action")

    /**
     * buildList keeps the order of the add calls, and kind searches this list from the front, so a
     * type listed twice would resolve to its first entry.
     */
    val all: List<ActionKind> = buildList {
        // Only keys is required; with mode absent, summary treats the hotkey the same as tap.
        add(
            ActionKind("hotkey", "Hotkey", "Press a key combination, for example Ctrl+Shift+P.", listOf(
                Field("keys", "Keys", Field.Kind.Keys, required = true),
                Field("mode", "Mode", Field.Kind.Choice, options = listOf("tap", "down", "up"),
                    hint = "down holds the keys until an up action, for push to talk"))
            )
        )
        add(
            ActionKind("keys", "Type text", "Type this text into the focused window.", listOf(
                Field("text", "Text", Field.Kind.Multiline, required = true))
            )
        )
        add(
            ActionKind("media", "Media key", "Play/pause, next, previous and volume.", listOf(
                Field("key", "Key", Field.Kind.Choice, options = MEDIA_KEYS, required = true))
            )
        )
        add(
            ActionKind("launch", "Launch app", "Start a program on the PC.", listOf(
                Field("path", "Path or command", Field.Kind.Text, required = true),
                Field("args", "Arguments", Field.Kind.Text))
            )
        )
        add(
            ActionKind("url", "Open link", "Open a web address in the default browser.", listOf(
                Field("url", "Address", Field.Kind.Text, required = true))
            )
        )
        // Only op is required; x, y and dy are plain ints here, and summary shows a position only
        // when x is set.
        add(
            ActionKind("mouse", "Mouse", "Click, move, scroll or drag.", listOf(
                Field("op", "Operation", Field.Kind.Choice, options = listOf("click", "move", "scroll", "drag"), required = true),
                Field("x", "X", Field.Kind.Int),
                Field("y", "Y", Field.Kind.Int),
                Field("button", "Button", Field.Kind.Choice, options = listOf("left", "right", "middle")),
                Field("relativeTo", "Relative to", Field.Kind.Choice, options = listOf("screen", "window")),
                Field("dy", "Scroll amount (scroll only)", Field.Kind.Int))
            )
        )
        // Steps are stored as a JSON array of action objects; problems checks each one with the
        // same rules as a top-level action.
        add(
            ActionKind("sequence", "Sequence", "Run several steps in order, with waits between them.", listOf(
                Field("steps", "Steps", Field.Kind.Steps))
            )
        )
        add(
            ActionKind("macro", "Play macro", "Play a recorded macro.", listOf(
                Field("macroId", "Macro", Field.Kind.MacroRef, required = true),
                Field("speed", "Speed", Field.Kind.Decimal, hint = "1 = as recorded"),
                Field("repeat", "Repeat", Field.Kind.Int))
            )
        )
        add(
            ActionKind("script", "Run script", "Run one of your C# scripts.", listOf(
                Field("scriptId", "Script", Field.Kind.ScriptRef, required = true),
                Field("args", "Arguments (JSON)", Field.Kind.Json))
            )
        )
        add(
            ActionKind("setState", "Set a value", "Set a state key that buttons and scripts can read.", listOf(
                Field("key", "Key", Field.Kind.Text, required = true),
                Field("value", "Value", Field.Kind.Value))
            )
        )
        add(
            ActionKind("switchProfile", "Switch profile", "Show another profile.", listOf(
                Field("profileId", "Profile", Field.Kind.ProfileRef, required = true))
            )
        )
        add(
            ActionKind("browser", "Browser", "Control the Chrome/Edge/Brave tab through the extension.", listOf(
                Field("op", "Operation", Field.Kind.Choice, options = BROWSER_OPS, required = true),
                Field("args", "Arguments (JSON)", Field.Kind.Json))
            )
        )
        // The single field is optional, so problems never reports anything for this type.
        add(
            ActionKind("phoneScreenshot", "Screenshot to ChatGPT",
                "Runs on this phone: your PC takes a screenshot through your server and it opens in the ChatGPT app here.", listOf(
                Field("prompt", "Message (optional)", Field.Kind.Text,
                    hint = "Typed into ChatGPT with the picture, for example: Solve this"))
            )
        )
        add(
            ActionKind("obs", "OBS", "Control OBS Studio (later phase).", listOf(
                Field("op", "Operation", Field.Kind.Text, required = true),
                Field("args", "Arguments (JSON)", Field.Kind.Json))
            )
        )
    }

    /** Wait is kept out of [all]; [kind] still finds it. */
    val WAIT = ActionKind("wait", "Wait", "Pause between steps.", listOf(
        Field("ms", "Milliseconds", Field.Kind.Int, required = true)))

    /**
     * Lowercase, the same form parseKeys produces, so these names match typed keys after parsing.
     */
    val MODIFIERS = listOf("ctrl", "shift", "alt", "win")

    val COMMON_KEYS = listOf("enter", "esc", "tab", "space", "backspace", "delete", "up", "down", "left",
        "right", "home", "end", "pageup", "pagedown", "f5", "f11", "f12", "printscreen")

    /** Starting arguments for a browser op; empty for ops that take none. */
    fun browserArgsTemplate(op: String): String = when (op) {
        "click" -> """{"selector": "button.submit"}"""
        "type" -> """{"selector": "input[name=q]", "text": "hello"}"""
        "readPage" -> """{"mode": "text"}"""
        "eval" -> """{"js": "document.title"}"""
        "getElements" -> """{"selector": "a"}"""
        "fill" -> """{"map": {"#email": "me@example.com"}}"""
        "switchTab" -> """{"match": "github"}"""
        "newTab" -> """{"url": "https://example.com"}"""
        "scroll" -> """{"dy": 600}"""
        "action" -> """{"id": "run"}"""
        else -> ""
    }

    /**
     * Searches the catalog first, then falls back to WAIT, so kind("wait") finds WAIT while
     * kind("nope") gives null.
     */
    fun kind(type: String): ActionKind? = all.find { it.type == type } ?: WAIT.takeIf { it.type == type }

    /** The starting element for each type. */
    fun blank(type: String): Action = when (type) {
        "hotkey" -> Action.of("hotkey", "keys" to listOf("ctrl"))
        "keys" -> Action.of("keys", "text" to "")
        "media" -> Action.of("media", "key" to "playpause")
        "launch" -> Action.of("launch", "path" to "")
        "url" -> Action.of("url", "url" to "https://")
        "mouse" -> Action.of("mouse", "op" to "click", "button" to "left", "relativeTo" to "screen")
        "sequence" -> Action.of("sequence", "steps" to emptyList<Any>())
        "macro" -> Action.of("macro", "macroId" to "")
        "script" -> Action.of("script", "scriptId" to "")
        "setState" -> Action.of("setState", "key" to "", "value" to true)
        "switchProfile" -> Action.of("switchProfile", "profileId" to "")
        "browser" -> Action.of("browser", "op" to "reload")
        "phoneScreenshot" -> Action.of("phoneScreenshot")
        "obs" -> Action.of("obs", "op" to "")
        "wait" -> Action.of("wait", "ms" to 500)
        else -> Action.of(type)
    }

    /** Read a field that holds JSON. Blank means the action was given no arguments. */
    fun parseArgs(text: String): JsonObject? {
        // Blank or whitespace-only text means no arguments, so clearing the editor is not an
        // error; this matches prettyArgs, which writes "" for null or {}.
        if (text.isBlank()) return null
        // Any text for which parseObject yields null throws, and the message is written to be
        // shown to the user as is.
        return parseObject(text)
            ?: throw IllegalArgumentException("Arguments must be a JSON object, for example {\"selector\": \"#run\"}")
    }

    /** "ctrl+shift+k", "ctrl shift k" or "ctrl,shift,k" into its parts, lowercased, in the order typed. */
    fun parseKeys(text: String): List<String> =
        text.split('+', ' ', ',')
            .map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }

    /** A typed scalar as the matching JSON type. */
    fun parseValue(text: String): JsonElement {
        // Matching runs on the trimmed text, so " 42 " is read as the number 42.
        val trimmed = text.trim()
        // Order matters: true/false first, then whole numbers, then decimals, so "42" stays a
        // Long, "42.0" and "1e3" become Doubles, and "TRUE" becomes the boolean true.
        return when {
            trimmed.equals("true", ignoreCase = true) -> JsonPrimitive(true)
            trimmed.equals("false", ignoreCase = true) -> JsonPrimitive(false)
            // Checking Long before Double keeps whole numbers integral in the JSON rather than
            // turning 42 into 42.0.
            trimmed.toLongOrNull() != null -> JsonPrimitive(trimmed.toLong())
            trimmed.toDoubleOrNull() != null -> JsonPrimitive(trimmed.toDouble())
            else -> JsonPrimitive(text)
        }
    }

    /** Pretty JSON text for an arguments object; empty when there is none. */
    fun prettyArgs(obj: JsonObject?): String =
        if (obj == null || obj.isEmpty()) "" else prettyJson.encodeToString(JsonObject.serializer(), obj)

    /**
     * The content of a primitive, with strings unquoted, so the string "on" gives on; arrays,
     * objects and a missing value all give "".
     */
    fun valueText(e: JsonElement?): String = (e as? JsonPrimitive)?.content ?: ""

    /** Every empty required field of an action, recursing into sequences. */
    fun problems(a: Action): List<String> {
        // An unknown type yields this one problem and no field checks, since there is no schema to
        // check against.
        val kind = kind(a.type) ?: return listOf("Unknown action type \"${a.type}\"")
        val out = mutableListOf<String>()
        for (f in kind.fields) {
            // Optional fields are never reported, even when blank.
            if (!f.required) continue
            // Missing keys, blank strings and empty arrays count as empty; a number such as 0,
            // false and a nested object count as filled.
            val empty = when (val v = a.json[f.key]) {
                null -> true
                is JsonPrimitive -> v.content.isBlank()
                is JsonArray -> v.isEmpty()
                else -> false
            }
            // Messages use the field's label, for example "Keys is empty" for a hotkey with no
            // keys key.
            if (empty) out.add("${f.label} is empty")
        }
        // Nested problems are numbered from 1 and prefixed, so a blank text in the second step
        // gives "Step 2: Text is empty"; deeper sequences stack prefixes.
        if (a.type == "sequence") {
            a.steps.forEachIndexed { i, raw ->
                val step = Action.from(raw)
                // A step that Action.from cannot read is skipped without adding a problem.
                if (step != null) for (p in problems(step)) out.add("Step ${i + 1}: $p")
            }
        }
        return out
    }

    /** A sequence with new steps, everything else kept. */
    fun withSteps(a: Action, steps: List<JsonObject>): Action = a.copy(json = a.json.with("steps" to steps))

    /** A short readable summary of an action. */
    fun summary(a: Action?): String {
        // A null action summarises as "Nothing".
        if (a == null) return "Nothing"
        val o = a.json
        return when (a.type) {
            "hotkey" -> {
                // Each key gets a capital first letter and the keys are joined with +, so
                // ["ctrl","shift","p"] gives Ctrl+Shift+P.
                val keys = o.strList("keys").joinToString("+") { it.replaceFirstChar { c -> c.uppercase() } }
                // tap or no mode adds nothing; any other mode is added in brackets, giving for
                // example Ctrl+Shift+P (down).
                val mode = o.str("mode")?.takeIf { it != "tap" }?.let { " ($it)" } ?: ""
                // With no keys the placeholder is used, and the mode suffix is still added.
                keys.ifEmpty { "Hotkey (no keys)" } + mode
            }
            "keys" -> "Type \"${o.str("text").orEmpty().replace("\n", " ").take(28)}\""
            "media" -> "Media ${o.str("key").orEmpty()}"
            "launch" -> "Launch ${o.str("path").orEmpty()}".trim()
            "url" -> "Open ${o.str("url").orEmpty()}".trim()
            "mouse" -> {
                // A missing op is shown as click, matching what blank sets.
                val op = o.str("op") ?: "click"
                // The position appears only when x is set; y then falls back to 0, so x=10 alone
                // gives "Mouse click at 10, 0".
                val at = if (o.int("x") != null) " at ${o.int("x")}, ${o.int("y") ?: 0}" else ""
                "Mouse $op$at"
            }
            "sequence" -> "Sequence of ${a.steps.size} step${if (a.steps.size != 1) "s" else ""}"
            "wait" -> "Wait ${o.int("ms") ?: 0} ms"
            "macro" -> "Macro ${o.str("macroId").orEmpty()}".trim()
            "script" -> "Script ${o.str("scriptId").orEmpty()}".trim()
            "setState" -> "Set ${o.str("key").orEmpty()} = ${valueText(o["value"])}"
            "switchProfile" -> "Switch to ${o.str("profileId").orEmpty()}".trim()
            "browser" -> "Browser ${o.str("op").orEmpty()}".trim()
            "phoneScreenshot" -> "Screenshot to ChatGPT" + (o.str("prompt")?.takeIf { it.isNotBlank() }
                ?.let { ": \"${it.take(24)}\"" } ?: "")
            "obs" -> "OBS ${o.str("op").orEmpty()}".trim()
            else -> a.type.ifEmpty { "Action" }
        }
    }
}
