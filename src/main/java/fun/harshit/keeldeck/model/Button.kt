/*
 * Models one button on a row/column grid, with optional span, appearance, states, gesture actions
 * and one of several widget specs. from builds it from a decoded JsonObject, filling defaults and
 * copying every key not in KNOWN into extra. toJson writes the typed fields onto extra, so those
 * unlisted keys are carried through a decode/encode round trip. kind derives one role from which
 * fields are set.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.int_
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

data class Button(
    val id: String,
    val row: Int,
    val col: Int,
    val rowSpan: Int = 1,
    val colSpan: Int = 1,
    val label: String? = null,
    val icon: String? = null,
    val image: String? = null,
    val color: String? = null,
    val states: List<ButtonState> = emptyList(),
    val onTap: Action? = null,
    val onHold: Action? = null,
    val onDown: Action? = null,
    val onUp: Action? = null,
    val toggle: ToggleSpec? = null,
    val slider: SliderSpec? = null,
    val folder: String? = null,
    val back: Boolean = false,
    val counter: CounterSpec? = null,
    /** Unknown keys preserved verbatim from the decoded doc. */
    val extra: JsonObject = emptyObj,
) {
    /**
     * Checks run top to bottom and the first match wins, so a button with back = true and a folder
     * is Back, and one with both slider and toggle is Slider.
     */
    val kind: ButtonKind
        get() = when {
            back -> ButtonKind.Back
            folder != null -> ButtonKind.Folder
            slider != null -> ButtonKind.Slider
            toggle != null -> ButtonKind.Toggle
            counter != null -> ButtonKind.Counter
            else -> ButtonKind.Action
        }

    /** Whether this button occupies the given cell. */
    fun covers(r: Int, c: Int): Boolean =
        r in row until (row + rowSpan) && c in col until (col + colSpan)

    /**
     * Default values are turned into null before being handed to with: rowSpan 1 becomes null
     * while rowSpan 2 stays 2, an empty label becomes null, and back false becomes null.
     */
    fun toJson(): JsonObject = extra.with(
        "id" to id,
        "row" to row,
        "col" to col,
        "rowSpan" to rowSpan.takeIf { it != 1 },
        "colSpan" to colSpan.takeIf { it != 1 },
        "label" to label?.takeIf { it.isNotEmpty() },
        "icon" to icon?.takeIf { it.isNotEmpty() },
        "image" to image?.takeIf { it.isNotEmpty() },
        "color" to color?.takeIf { it.isNotEmpty() },
        "states" to states.takeIf { it.isNotEmpty() }?.map { it.toJson() },
        "onTap" to onTap?.json,
        "onHold" to onHold?.json,
        "onDown" to onDown?.json,
        "onUp" to onUp?.json,
        "toggle" to toggle?.toJson(),
        "slider" to slider?.toJson(),
        "folder" to folder?.takeIf { it.isNotEmpty() },
        "back" to back.takeIf { it },
        "counter" to counter?.toJson(),
    )

    companion object {
        // without strips these keys so extra holds only the rest; a new field must be listed here
        // or its raw value also stays in extra.
        private val KNOWN = arrayOf(
            "id", "row", "col", "rowSpan", "colSpan", "label", "icon", "image",
            "color", "states", "onTap", "onHold", "onDown", "onUp", "toggle",
            "slider", "folder", "back", "counter",
        )

        // Missing id becomes an empty string and missing row or col becomes 0; a span read as 0 or
        // negative is raised to 1, so covers always matches at least one cell.
        fun from(o: JsonObject): Button = Button(
            id = o.str("id") ?: "",
            row = o.int_("row") ?: 0,
            col = o.int_("col") ?: 0,
            rowSpan = (o.int_("rowSpan") ?: 1).coerceAtLeast(1),
            colSpan = (o.int_("colSpan") ?: 1).coerceAtLeast(1),
            label = o.str("label"),
            icon = o.str("icon"),
            image = o.str("image"),
            color = o.str("color"),
            states = o.objList("states").map { ButtonState.from(it) },
            onTap = Action.from(o["onTap"]),
            onHold = Action.from(o["onHold"]),
            onDown = Action.from(o["onDown"]),
            onUp = Action.from(o["onUp"]),
            toggle = o.obj("toggle")?.let { ToggleSpec.from(it) },
            slider = o.obj("slider")?.let { SliderSpec.from(it) },
            folder = o.str("folder"),
            back = o.bool("back") ?: false,
            counter = o.obj("counter")?.let { CounterSpec.from(it) },
            extra = o.without(*KNOWN),
        )
    }
}
