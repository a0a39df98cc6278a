// STAND-IN for the suite's event-ingest server, which is not part of this repository.
// An HTTP server on 127.0.0.1 that takes the deck's uploads: it checks the suite token in the body
// and the Idempotency-Key header, keeps each event it accepts (one per dedupe key), answers per-row
// results, and answers a key it has seen with the answer it gave. It can be told to answer 413 above
// a row count, to give the next requests a status code (422, 503, ...), or to refuse the rows of a
// kind with a reason: from the tests through its fields, from a shell through POST /control.
// Run: see README ("Stand-in ingest server"); the tests start the same class in-process.
package `fun`.harshit.keeldeck.sync

import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import java.io.Closeable
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StandInIngest(val token: String, port: Int = 0) : Closeable {
    /** Accepted events by dedupe key, in arrival order. */
    val events: MutableMap<String, JsonObject> = Collections.synchronizedMap(LinkedHashMap())
    /** Status codes the next requests get, one each. */
    val codes = ConcurrentLinkedQueue<Int>()
    /** A batch of more rows than this gets 413. */
    @Volatile var maxRows = Int.MAX_VALUE
    /** Rows of these kinds are refused with the reason given. */
    val reject = ConcurrentHashMap<String, String>()
    /** Every request as (row count, answer code). */
    val log = ConcurrentLinkedQueue<Pair<Int, Int>>()
    private val answers = HashMap<String, Pair<Int, String>>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        start(InetAddress.getByName("127.0.0.1"), port)
    }
    val port: Int get() = server.port
    val url: String get() = "http://127.0.0.1:$port/events"

    @Synchronized
    private fun answer(r: RecordedRequest): MockResponse {
        val text = r.body.readUtf8()
        if (r.path == "/control") return control(parseObject(text) ?: JsonObject(emptyMap()))
        val body = parseObject(text)
        val rows = body?.objList("events").orEmpty()
        val key = r.getHeader("Idempotency-Key")
        val (code, reply) = when {
            key.isNullOrBlank() || body == null -> 400 to """{"error":"bad request"}"""
            key in answers -> answers.getValue(key)
            codes.isNotEmpty() -> codes.poll() to ""
            body.str("token") != token -> 401 to """{"error":"bad token"}"""
            rows.size > maxRows -> 413 to ""
            else -> (200 to obj("results" to rows.mapIndexed { i, e -> result(i, e) }).toString()).also { answers[key] = it }
        }
        log += rows.size to code
        return MockResponse().setResponseCode(code).setBody(reply)
    }

    private fun result(i: Int, e: JsonObject): JsonObject {
        val reason = reject[e.str("kind")]
        if (reason != null) return obj("i" to i, "reason" to reason)
        events.putIfAbsent(e.str("dedupeKey") ?: "", e)
        return obj("i" to i, "status" to "ok")
    }

    /** {"codes":[503], "maxRows":3, "reject":{"press":"invalid:press"}}; answers with the stored events. */
    @Synchronized
    private fun control(c: JsonObject): MockResponse {
        (c["codes"] as? JsonArray)?.forEach { (it as? JsonPrimitive)?.intOrNull?.let(codes::add) }
        (c["maxRows"] as? JsonPrimitive)?.intOrNull?.let { maxRows = it }
        (c["reject"] as? JsonObject)?.forEach { (kind, reason) -> reject[kind] = (reason as JsonPrimitive).content }
        return MockResponse().setBody(JsonArray(synchronized(events) { events.values.toList() }).toString())
    }

    override fun close() = server.shutdown()
}

fun main(args: Array<String>) {
    val token = args.getOrNull(1) ?: "stand-in-token"
    val ingest = StandInIngest(token, args.firstOrNull()?.toInt() ?: 47830)
    println("Stand-in ingest server (not the suite's real one) on ${ingest.url}, token $token")
    println("point the app at it: Prefs \"suite\" ingest_url=${ingest.url}, token=$token")
    println("tell it what to answer: curl -d '{\"codes\":[503],\"maxRows\":3,\"reject\":{\"press\":\"invalid:press\"}}' http://127.0.0.1:${ingest.port}/control")
    Thread.currentThread().join()
}
