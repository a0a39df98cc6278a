/*
 * Sends queued events from the store to the ingest client in batches, oldest id first, and records
 * progress and backoff as counters in the stats store. drain reads up to 200 rows under the store
 * lock and passes them to sendBatch. It counts delivered rows by how much the "sent" counter grew,
 * and on a retry result it schedules the next allowed attempt and stops. sendBatch maps the
 * outcome to a result: 2xx deletes the acknowledged rows, 413 splits the batch, 400 and 422 drop
 * the batch, and any other code or thrown exception asks for a retry. A drain that is not
 * user-initiated returns early until nextAttemptAt has passed.
 */
package app.events

import app.events.EventStore
import app.util.batchKey
import app.util.buildIngestBody
import app.util.increment
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public class EventUploader(
    private val queue: EventQueue,
    private val stats: EventStore,
    private val clientId: String,
    private val tokenProvider: () -> String,
    private val client: IngestClient,
) {
    public suspend fun drain(userInitiated: Boolean, batch: Int): DrainResult {
        // Only automatic drains respect the backoff window; a user-initiated drain ignores
        // nextAttemptAt and sends at once.
        if (!userInitiated && currentTimeMillis() < stats.get("nextAttemptAt")) {
            queue.store.refresh()
            return DrainResult(false)
        }
        var sent = 0
        var batches = 0
        // The post-increment allows at most `batch` iterations, so batch = 3 means three rounds
        // and a batch of zero or less sends nothing.
        while (batches++ < batch) {
            val store = queue.store
            val limit = 200.coerceIn(1, 200)
            // The read is synchronized on the store object, so it cannot interleave with other
            // code that locks the same store.
            val rows = synchronized(store) {
                store.helper.writableDatabase
                    .rawQuery("SELECT id, json, size, dedupe FROM events ORDER BY id LIMIT $limit", null)
                    .use { cursor ->
                        buildList {
                            while (cursor.moveToNext()) {
                                val id = cursor.getLong(0)
                                val json = cursor.getString(1)
                                cursor.getInt(2)
                                val dedupe = cursor.getString(3)
                                add(StoredEvent(json, dedupe, id))
                            }
                        }
                    }
            }
            if (rows.isEmpty()) break
            val sentBefore = stats.get("sent")
            val result = sendBatch(rows)
            // sendBatch returns no count, and its recursive 413 splits add to "sent" themselves,
            // so the counter's delta is the only reliable tally.
            sent += (stats.get("sent") - sentBefore).toInt()
            if (result == SendResult.RETRY) {
                // Exponential backoff: 5s doubling per attempt, capped at 15 minutes.
                val attempt = stats.get("attempt").toInt()
                stats.put("attempt", (attempt + 1).toLong())
                val now = currentTimeMillis()
                // The attempt count is read before it is incremented, so the first retry waits
                // 5000 ms. Attempt 3 gives 40000 ms, and attempt 8 gives 1280000 ms, which is
                // capped to 900000. The shift is clamped to 10, so it never overflows.
                stats.put("nextAttemptAt", (5000L shl attempt.coerceIn(0, 10)).coerceAtMost(900000L) + now)
                stats.increment("retries")
                queue.store.refresh()
                return DrainResult(true)
            }
            // A batch that needs no retry resets the backoff, so the next failure starts again at
            // 5 seconds.
            stats.put("attempt", 0L)
        }
        queue.store.refresh()
        return DrainResult(false)
    }

    private suspend fun sendBatch(rows: List<StoredEvent>): SendResult {
        val response = try {
            client(buildIngestBody(rows, clientId, tokenProvider()), batchKey(rows))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // -1 marks that no HTTP response arrived; lastErrHash keeps only the low 16 bits of
            // the exception class name's hash.
            stats.put("lastCode", -1L)
            stats.put("lastErrHash", e.javaClass.simpleName.hashCode().toLong() and 0xffffL)
            (e.message ?: "").take(60)
            return SendResult.RETRY
        }
        val code = response.code
        stats.put("lastCode", code.toLong())
        if (code in 200..299) {
            val body = response.body
            // A missing, malformed or non-object body yields no rejections, so every row in the
            // batch counts as acknowledged.
            val json = try {
                (if (body != null) Json.parseToJsonElement(body) else null) as? JsonObject
            } catch (e: Exception) {
                null
            }
            var rejected: List<RejectedEvent> = emptyList()
            if (json != null) {
                // The first key present among results, rejected and errors is used. Entries
                // without a numeric "i" or a primitive "reason" are silently dropped.
                val array = (json["results"] ?: json["rejected"] ?: json["errors"]) as? JsonArray
                if (array != null) {
                    rejected = array.mapNotNull { element ->
                        val item = element as? JsonObject ?: return@mapNotNull null
                        val index = (item["i"] as? JsonPrimitive)?.content?.toIntOrNull() ?: return@mapNotNull null
                        val reason = (item["reason"] as? JsonPrimitive)?.content ?: return@mapNotNull null
                        RejectedEvent(index, reason)
                    }
                }
            }
            val inRange = rejected.filter { it.index >= 0 && it.index < rows.size }
            // Rows rejected for a non-permanent reason stay queued and are retried.
            val retryIndexes = inRange.filter { !it.isPermanent() }.map { it.index }.toSet()
            val skipped = inRange.filter { it.isPermanent() }
            for (item in skipped) {
                stats.increment("skipped")
                stats.increment("skip_" + item.reason.replace(':', '_'))
            }
            // Permanently rejected rows are acknowledged too, so they are deleted. "sent" then
            // subtracts them: with 10 rows, a permanent rejection at 2 and a transient one at 5,
            // nine rows are deleted, sent grows by 8, and the result is RETRY.
            val acked = rows.filterIndexed { index, _ -> index !in retryIndexes }
            queue.delete(acked)
            stats.add("sent", acked.size - skipped.size)
            stats.put("lastUploadAt", currentTimeMillis())
            return if (retryIndexes.isEmpty()) SendResult.DONE else SendResult.RETRY
        }
        if (code == 413) {
            // A single row that is still too large is dropped as failed, which ends the splitting.
            if (rows.size == 1) {
                queue.delete(rows)
                stats.increment("failed")
                stats.increment("skip_too_large")
                return SendResult.DONE
            }
            // Payload too large: split the batch in half and send each part.
            val half = rows.size / 2
            // Five rows split into 2 and 3. If the first half needs a retry, the second half is
            // not sent and stays queued.
            if (sendBatch(rows.subList(0, half)) == SendResult.RETRY) {
                return SendResult.RETRY
            }
            return sendBatch(rows.subList(half, rows.size))
        }
        // Every other status leaves the rows queued for the backoff retry.
        if (code != 400 && code != 422) {
            return SendResult.RETRY
        }
        queue.delete(rows)
        stats.add("failed", rows.size)
        return SendResult.DONE
    }
}
