/*
 * Converts a page between its JSON object and a typed value. from reads the known fields, clamps
 * the grid size, and hands buttons and panel to Button.from and Panel.of. All other top-level
 * fields go into extra. toJson passes the known fields back to extra.with.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

/**
 * A page = a grid of `rows * cols` buttons plus an optional panel.
 * [extra] keeps unknown top-level fields intact.
 */
data class Page(
    val id: String,
    val name: String,
    val rows: Int,
    val cols: Int,
    val buttons: List<Button> = emptyList(),
    val panel: Panel? = null,
    val extra: JsonObject = emptyObj,
) {
    /**
     * Returns the first button whose id matches, or null if none does; if ids are duplicated,
     * later buttons are never returned.
     */
    fun button(id: String) = buttons.firstOrNull { it.id == id }

    fun toJson(): JsonObject =
        extra.with(
            "id" to id,
            "name" to name,
            "rows" to rows,
            "cols" to cols,
            "buttons" to buttons.map { it.toJson() },
            "panel" to panel?.toJson(),
        )

    companion object {
        fun from(o: JsonObject) = Page(
            id = o.str("id").orEmpty(),
            name = o.str("name").orEmpty(),
            rows = (o.int("rows") ?: 3).coerceIn(1, 12),
            cols = (o.int("cols") ?: 4).coerceIn(1, 12),
            buttons = o.objList("buttons").map { Button.from(it) },
            panel = Panel.of(o),
            extra = o.without("id", "name", "rows", "cols", "buttons", "panel"),
        )
    }
}
