package `fun`.harshit.keeldeck.cast

import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Wire format for the screen cast. Pure — no Android dependency.
 *
 * Transport: one secure WebSocket (`wss://host:port/cast`). Control messages are UTF-8 JSON TEXT
 * frames; each video frame is ONE BINARY frame carrying a 9-byte header + one JPEG:
 * `[u8 type][u32 ts_ms][u16 w][u16 h][jpeg]`.
 */
object CastProtocol {

    /** Binary frame type: JPEG. */
    const val TYPE_JPEG = 1

    /** Op strings accepted by the PC `control` message. */
    object Op {
        const val PLAY_PAUSE = "playPause"
        const val BACK = "back"
        const val FWD = "fwd"
        const val SLOWER = "slower"
        const val FASTER = "faster"
        const val STOP = "stop"

        /** All ops. */
        val ALL = listOf(PLAY_PAUSE, BACK, FWD, SLOWER, FASTER, STOP)
    }

    // ---- PC messages ----

    /** Outbound commands to the PC. */
    fun ping(n: Long): String = JsonObject(mapOf("t" to JsonPrimitive("ping"), "n" to JsonPrimitive(n))).toString()
    fun control(id: String, op: String): String =
        JsonObject(mapOf("t" to JsonPrimitive("control"), "id" to JsonPrimitive(id), "op" to JsonPrimitive(op))).toString()
    fun params(maxWidth: Int, fps: Int, quality: Int): String =
        JsonObject(
            mapOf(
                "t" to JsonPrimitive("params"),
                "maxWidth" to JsonPrimitive(maxWidth),
                "fps" to JsonPrimitive(fps),
                "quality" to JsonPrimitive(quality),
            ),
        ).toString()

    /** Inbound PC messages the client acts on. */
    sealed class Msg {
        data class Hello(
            val session: String,
            val process: String,
            val title: String,
            val maxWidth: Int,
            val fps: Int,
            val quality: Int,
            val audio: Boolean,
            val maxMinutes: Int,
        ) : Msg()
        data class Windows(val windows: List<CastWindowInfo>) : Msg()
        data class State(val state: String, val reason: String?) : Msg()
        data class Stats(val fps: Int, val kbps: Int, val quality: Int, val width: Int, val drops: Int) : Msg()
        data class Ack(val id: String, val ok: Boolean, val error: String?) : Msg()
        data class Pong(val n: Long) : Msg()
        data class Error(val code: String, val message: String) : Msg()
    }

    /** Builds the PC `/cast` URL with an optional ticket and session query. IPv6 hosts get brackets. */
    fun url(host: String, port: Int, ticket: String?, session: String?): String {
        // An IPv6 literal contains ':', which would clash with the port separator unless it is
        // bracketed. A host that already starts with '[' is left as is.
        val h = if (host.contains(':') && !host.startsWith("[")) "[$host]" else host
        val parts = buildList {
            // Empty values are treated like null, and when both are absent no '?' is appended at
            // all.
            if (!ticket.isNullOrEmpty()) add("ticket=$ticket")
            if (!session.isNullOrEmpty()) add("session=$session")
        }
        val q = parts.joinToString("&")
        return "wss://$h:$port/cast" + (if (q.isEmpty()) "" else "?$q")
    }

    /** Parses one inbound JSON TEXT frame, or null if malformed / unknown. */
    fun parseMsg(text: String): Msg? {
        val o = parseObject(text) ?: return null
        // A missing "t" or an unknown type yields null, so the caller can skip the frame.
        return when (o.str("t") ?: return null) {
            "hello" -> Msg.Hello(
                session = o.str("session").orEmpty(),
                process = o.str("process").orEmpty(),
                title = o.str("title").orEmpty(),
                maxWidth = o.int("maxWidth") ?: 0,
                fps = o.int("fps") ?: 0,
                quality = o.int("quality") ?: 0,
                audio = o.bool("audio") ?: false,
                maxMinutes = o.int("maxMinutes") ?: 0,
            )
            "windows" -> Msg.Windows(parseWindows(o))
            "state" -> Msg.State(state = o.str("state") ?: return null, reason = o.str("reason"))
            "stats" -> Msg.Stats(
                fps = o.int("fps") ?: 0,
                kbps = o.int("kbps") ?: 0,
                quality = o.int("q") ?: 0,
                width = o.int("w") ?: 0,
                drops = o.int("drops") ?: 0,
            )
            "ack" -> Msg.Ack(id = o.str("id").orEmpty(), ok = o.bool("ok") ?: false, error = o.str("error"))
            "pong" -> Msg.Pong((o["n"] as? JsonPrimitive)?.content?.toDoubleOrNull()?.toLong() ?: 0)
            "error" -> Msg.Error(code = o.str("code") ?: "error", message = o.str("msg") ?: "The PC reported an error.")
            else -> null
        }
    }

    /** Window list. The payload carries [CastWindowInfo]s; de-duplicated by id. */
    fun parseWindows(o: JsonObject): List<CastWindowInfo> =
        o.objList("windows")
            .mapNotNull { w ->
                val id = w.str("id") ?: return@mapNotNull null
                // Entries without an id are dropped above, and distinctBy keeps the first window
                // seen for each id.
                CastWindowInfo(id = id, title = w.str("title").orEmpty(), process = w.str("process").orEmpty())
            }
            .distinctBy { it.id }

    // ---- Binary video frame header ----

    /** Header size in bytes preceding the JPEG. */
    const val HEADER = 9

    /** Parsed header of one binary video frame; its JPEG starts at [offset]. */
    class FrameHeader(val type: Int, val tsMs: Long, val width: Int, val height: Int) {
        /**
         * The JPEG always starts right after the fixed header.
         */
        val offset: Int get() = HEADER
    }

    /**
     * Parses the 9-byte header of one binary video frame, or null on a short / unknown frame.
     * Width and height must be in 1..8192.
     */
    fun parseFrame(b: ByteArray): FrameHeader? {
        // A frame must carry at least one JPEG byte after the 9-byte header, so a header-only
        // frame is rejected like a short one.
        if (b.size <= HEADER) return null
        // Kotlin bytes are signed, so each one is masked with 0xff before shifting; otherwise 0x80
        // would sign-extend to a negative value.
        val type = b[0].toInt() and 0xff
        if (type != TYPE_JPEG) return null
        // Big-endian u32 assembled in a Long so values of 2^31 and above stay positive, e.g. bytes
        // 80 00 00 00 give 2147483648.
        val ts =
            ((b[1].toLong() and 0xff) shl 24) or ((b[2].toLong() and 0xff) shl 16) or
                ((b[3].toLong() and 0xff) shl 8) or (b[4].toLong() and 0xff)
        // Big-endian u16, e.g. bytes 07 80 give 1920.
        val w = ((b[5].toInt() and 0xff) shl 8) or (b[6].toInt() and 0xff)
        val h = ((b[7].toInt() and 0xff) shl 8) or (b[8].toInt() and 0xff)
        if (w <= 0 || h <= 0 || w > 8192 || h > 8192) return null
        return FrameHeader(type, ts, w, h)
    }

    // ---- Local path ----

    /** Builds one binary video frame: `[0x01][u32 ts_ms][u16 w][u16 h][payload]`. */
    fun encodeFrame(tsMs: Long, w: Int, h: Int, payload: ByteArray): ByteArray {
        val out = ByteArray(HEADER + payload.size)
        out[0] = TYPE_JPEG.toByte()
        // Only the low 32 bits of tsMs are written, and only the low 16 bits of w and h, so a
        // width of 65536 would encode as 0 and be rejected by parseFrame.
        out[1] = (tsMs ushr 24).toByte()
        out[2] = (tsMs ushr 16).toByte()
        out[3] = (tsMs ushr 8).toByte()
        out[4] = tsMs.toByte()
        out[5] = (w ushr 8).toByte()
        out[6] = w.toByte()
        out[7] = (h ushr 8).toByte()
        out[8] = h.toByte()
        payload.copyInto(out, HEADER)
        return out
    }

    /** Handshake the phone sends the PC: `{"t":"hello","deviceId":…,"deviceToken":…}`. */
    fun localHello(deviceId: String, token: String): String =
        JsonObject(mapOf("t" to JsonPrimitive("hello"), "deviceId" to JsonPrimitive(deviceId), "deviceToken" to JsonPrimitive(token))).toString()

    /** Start command: window (default `active`) and optional size/fps/quality. */
    fun localStart(windowId: String?, maxWidth: Int?, fps: Int?, quality: Int?): String {
        val m = mutableMapOf<String, JsonElement>()
        m["t"] = JsonPrimitive("start")
        // A null windowId becomes "active", while null size, fps or quality keys are left out of
        // the JSON.
        m["windowId"] = JsonPrimitive(windowId ?: "active")
        if (maxWidth != null) m["maxWidth"] = JsonPrimitive(maxWidth)
        if (fps != null) m["fps"] = JsonPrimitive(fps)
        if (quality != null) m["quality"] = JsonPrimitive(quality)
        return JsonObject(m).toString()
    }
}
