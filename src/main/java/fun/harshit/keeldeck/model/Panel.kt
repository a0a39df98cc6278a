/*
 * Maps a page's optional "panel" object to a Panel and back, keeping unrecognised fields in extra
 * as Page does.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

/** Optional second region of a page, holding [widgets]. */
data class Panel(
    val layout: String = "buttons",
    val title: String? = null,
    val `when`: String? = null,
    val widgets: List<Widget> = emptyList(),
    val extra: JsonObject = emptyObj,
) {
    /**
     * Recomputed on every read: " Data " trims and lowercases to Data, and any unknown string maps
     * to Buttons.
     */
    val layoutKind: PanelLayout get() = PanelLayout.of(layout)

    fun toJson(): JsonObject =
        extra.with(
            "layout" to layout,
            "title" to title?.takeIf { it.isNotEmpty() },
            "when" to `when`?.takeIf { it.isNotBlank() },
            "widgets" to widgets.map { it.toJson() },
        )

    companion object {
        fun from(o: JsonObject) = Panel(
            layout = o.str("layout") ?: "split",
            title = o.str("title"),
            `when` = o.str("when"),
            widgets = o.objList("widgets").map { Widget.from(it) },
            extra = o.without("layout", "title", "when", "widgets"),
        )

        // Gives null whenever o.obj("panel") is null.
        fun of(o: JsonObject): Panel? = o.obj("panel")?.let(::from)
    }
}
