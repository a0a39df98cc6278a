package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.proto.scalar
import kotlinx.serialization.json.JsonElement
import java.util.Locale

/** Builds a lookup that resolves one parsed scalar by key from a flat state store. */
fun stateLookup(state: Map<String, JsonElement>): (String) -> Any? =
    { path -> state[path]?.scalar() }

/** Number formatting that drops a trailing ".0" for whole values. */
fun fmtNum(v: Double): String =
    if (v == Math.rint(v) && kotlin.math.abs(v) < 1e12) v.toLong().toString()
    else "%.2f".format(Locale.US, v).trimEnd('0').trimEnd('.')
