/*
 * Pairs a label with a key and an optional totalKey. from turns a missing label or key into an
 * empty string and keeps the other keys in extra. toJson writes the three fields back onto extra,
 * passing an empty totalKey as null.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

data class KvKey(
    val label: String,
    val key: String,
    val totalKey: String? = null,
    val extra: JsonObject = emptyObj,
) {
    fun toJson(): JsonObject = extra.with(
        "label" to label,
        "key" to key,
        "totalKey" to totalKey?.takeIf { it.isNotEmpty() },
    )

    companion object {
        fun from(o: JsonObject) = KvKey(
            label = o.str("label") ?: "", key = o.str("key") ?: "",
            totalKey = o.str("totalKey"),
            extra = o.without("label", "key", "totalKey"),
        )
    }
}
