/*
 * Describes a numeric counter: a start, a step and optional min and max bounds that clamp or wrap.
 * from fills start 0 and step 1 when absent and keeps unread keys in extra; toJson writes the
 * fields back onto extra.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.dbl
import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

data class CounterSpec(
    val stateKey: String? = null,
    val start: Double = 0.0,
    val step: Double = 1.0,
    val min: Double? = null,
    val max: Double? = null,
    val wrap: Boolean = false,
    val extra: JsonObject = emptyObj,
) {
    // Steps from current; past a bound it either clamps or wraps to the other bound (or start).
    fun next(current: Double): Double {
        var n = current + step
        // Example: step 1, min 0, max 5 and current 5 give 6, which becomes 0 with wrap or 5
        // without. The min check below then handles negative steps the same way.
        if (max != null && n > max) n = if (wrap) (min ?: start) else max
        if (min != null && n < min) n = if (wrap) (max ?: start) else min
        return n
    }

    /**
     * A blank stateKey and a false wrap are passed as null rather than as their values.
     */
    fun toJson(): JsonObject = extra.with(
        "stateKey" to stateKey?.takeIf { it.isNotBlank() },
        "start" to start,
        "step" to step,
        "min" to min,
        "max" to max,
        "wrap" to wrap.takeIf { it },
    )

    companion object {
        fun from(o: JsonObject) = CounterSpec(
            stateKey = o.str("stateKey"),
            start = o.dbl("start") ?: 0.0,
            step = o.dbl("step") ?: 1.0,
            min = o.dbl("min"), max = o.dbl("max"),
            wrap = o.bool("wrap") ?: false,
            extra = o.without("stateKey", "start", "step", "min", "max", "wrap"),
        )
    }
}
