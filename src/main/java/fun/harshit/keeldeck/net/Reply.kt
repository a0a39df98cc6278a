package `fun`.harshit.keeldeck.net

import kotlinx.serialization.json.JsonObject

/** A reply: whether it succeeded, an optional error and the raw JSON object. */
data class Reply(
    val ok: Boolean,
    val error: String? = null,
    val raw: JsonObject? = null,
)
