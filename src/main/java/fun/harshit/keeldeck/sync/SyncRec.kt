package `fun`.harshit.keeldeck.sync

import kotlinx.serialization.json.JsonObject

/** One report as DeckIngest captures it, before the emit thread makes it an IngestEvent. */
data class SyncRec(val kind: String, val subject: String, val payload: JsonObject, val ts: Long)
