package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

/** A two-state button: [stateKey] holds on/off, [on] runs when it turns on, [off] when it turns off. */
data class ToggleSpec(
    val stateKey: String,
    val on: Action? = null,
    val off: Action? = null,
    val extra: JsonObject = emptyObj,
) {
    fun toJson(): JsonObject = extra.with("stateKey" to stateKey, "on" to on?.json, "off" to off?.json)

    companion object {
        // A missing stateKey reads as an empty string.
        fun from(o: JsonObject) = ToggleSpec(
            stateKey = o.str("stateKey") ?: "",
            on = Action.from(o["on"]), off = Action.from(o["off"]),
            extra = o.without("stateKey", "on", "off"),
        )
    }
}
