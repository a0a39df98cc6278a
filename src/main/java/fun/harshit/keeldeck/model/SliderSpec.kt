/*
 * SliderSpec describes a slider bound to a state key, with a numeric range, a step size and an
 * optional action, and converts to and from a JSON object, keeping unread keys in extra.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.dbl
import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

data class SliderSpec(
    val stateKey: String,
    val min: Double = 0.0,
    val max: Double = 100.0,
    val step: Double = 1.0,
    val action: Action? = null,
    val extra: JsonObject = emptyObj,
) {
    fun toJson(): JsonObject = extra.with(
        "stateKey" to stateKey,
        "min" to min,
        "max" to max,
        "step" to step,
        "action" to action?.json,
    )

    companion object {
        // Each missing number falls back to the constructor default, so an empty object gives a
        // range of 0 to 100 with step 1. Action.from receives the raw element under "action",
        // which is null when that key is absent.
        fun from(o: JsonObject): SliderSpec = SliderSpec(
            stateKey = o.str("stateKey") ?: "",
            min = o.dbl("min") ?: 0.0,
            max = o.dbl("max") ?: 100.0,
            step = o.dbl("step") ?: 1.0,
            action = Action.from(o["action"]),
            extra = o.without("stateKey", "min", "max", "step", "action"),
        )
    }
}
