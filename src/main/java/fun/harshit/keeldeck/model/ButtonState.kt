/*
 * Holds one button state selected by its `when` string, plus an optional label, icon and color.
 * from reads these four keys and passes the rest of the object through without into extra; toJson
 * lays the fields back onto extra with with.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

data class ButtonState(
    val `when`: String,
    val label: String? = null,
    val icon: String? = null,
    val color: String? = null,
    val extra: JsonObject = emptyObj,
) {
    fun toJson(): JsonObject = extra.with(
        "when" to `when`,
        "label" to label?.takeIf { it.isNotEmpty() },
        "icon" to icon?.takeIf { it.isNotEmpty() },
        "color" to color?.takeIf { it.isNotEmpty() },
    )

    companion object {
        fun from(o: JsonObject) = ButtonState(
            `when` = o.str("when") ?: "",
            label = o.str("label"), icon = o.str("icon"), color = o.str("color"),
            extra = o.without("when", "label", "icon", "color"),
        )
    }
}
