package app.util

import app.events.EventStore
import app.events.IslandActivity
import app.events.StoredEvent
import java.security.MessageDigest
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Idempotency key of a batch: SHA-256 hex of its rows' dedupe keys, so sending the same rows again
 * carries the same key.
 */
public fun batchKey(rows: List<StoredEvent>): String =
    MessageDigest.getInstance("SHA-256").digest(rows.joinToString(",") { it.dedupe }.toByteArray(Charsets.UTF_8))
        .joinToString("") { b -> "%02x".format(b) }

/** Body of one upload: the client id, the suite token and the queued events as they were stored. */
public fun buildIngestBody(rows: List<StoredEvent>, clientId: String, token: String): String = JsonObject(
    mapOf(
        "clientId" to JsonPrimitive(clientId),
        "token" to JsonPrimitive(token),
        "events" to JsonArray(rows.map { Json.parseToJsonElement(it.json) }),
    )
).toString()

public fun EventStore.increment(key: String): Unit = add(key, 1)

private val islandJson = Json { encodeDefaults = true }

/** The island card as the JSON the island host reads from the "activity" extra. */
public fun encodeIslandActivity(a: IslandActivity): String = islandJson.encodeToString(a)
