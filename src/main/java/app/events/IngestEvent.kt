/*
 * Serializable event record for the ingest endpoint; source defaults to "phone" and payload holds
 * arbitrary JSON.
 */
package app.events

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
public data class IngestEvent(
    val dedupeKey: String,
    val ts: Long,
    val source: String = "phone",
    val app: String,
    val kind: String,
    val payload: JsonObject,
) {
    companion object {
        val ALLOWED_KEYS = setOf("subject", "severity", "tags", "upsert")
    }
}
