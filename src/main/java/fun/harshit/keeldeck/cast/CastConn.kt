/*
 * Wraps one OkHttp WebSocket and routes its inbound messages. The first text frame completes
 * `first`. Later text and binary frames, plus a final `Closed` marker, go to the adopted `Sink`,
 * or onto a shelf of at most eight until one is adopted. Call `start` before `send`; `adopt` may
 * come at any time and replays the shelf in arrival order.
 */
package `fun`.harshit.keeldeck.cast

import kotlinx.coroutines.CompletableDeferred
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * One WebSocket to the PC. Messages that land before anyone listens are shelved until a
 * [Sink] is adopted.
 */
class CastConn(val address: String) {

    /** Bounded: only the last 8 messages are kept. */
    private val pending = ArrayDeque<Any>()
    private val lock = Any()

    /** Frames and auth responses both arrive on WS threads; the shelf has to be atomic against attach. */
    interface Sink {
        fun onText(s: String)
        fun onBinary(b: ByteArray)
        fun onClosed()
    }

    @Volatile private var sink: Sink? = null
    private var ws: WebSocket? = null

    @Volatile var errorCode: String? = null
    @Volatile var errorMessage: String? = null

    /** Completes with the first text message, or null if the socket ends first. */
    val first = CompletableDeferred<String?>()
    @Volatile var firstMsg: CastProtocol.Msg? = null

    internal fun deliver(x: Any) {
        // The sink is read and the shelf written under one lock, so a message cannot slip between
        // a null sink read and the shelf append while adopt() drains the shelf.
        val s = synchronized(lock) {
            sink ?: run {
                // When the shelf is full the oldest message is dropped, so a ninth arrival evicts
                // the first.
                if (pending.size >= 8) pending.removeFirst()
                pending.addLast(x)
                return
            }
        }
        push(s, x)
    }

    /**
     * Does nothing to `first` if text already completed it. Each of `onClosing`, `onClosed` and
     * `onFailure` calls this, so a sink may see `onClosed` more than once.
     */
    internal fun end() { first.complete(null); deliver(Closed) }

    private fun push(s: Sink, x: Any) =
        if (x is String) s.onText(x) else if (x is ByteArray) s.onBinary(x) else s.onClosed()

    /** Attaches [s] and hands it everything that landed before anyone listened. */
    fun adopt(s: Sink) {
        // The shelf is emptied and replayed inside the lock, so a frame arriving meanwhile waits
        // until every shelved message has reached the sink.
        synchronized(lock) {
            sink = s
            val shelved = pending.toList().also { pending.clear() }
            shelved.forEach { push(s, it) }
        }
    }

    internal object Closed

    fun send(text: String): Boolean = ws?.send(text) ?: false

    fun start(client: OkHttpClient, url: String, sendOnOpen: String? = null) {
        ws = client.newWebSocket(
            Request.Builder().url(url).build(),
            object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    sendOnOpen?.let { webSocket.send(it) }
                }
                override fun onMessage(webSocket: WebSocket, text: String) {
                    // The first text frame goes only to `first` and is never passed to the sink.
                    if (!first.isCompleted) first.complete(text) else deliver(text)
                }
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) { deliver(bytes.toByteArray()) }
                // Answers the peer's close with a normal close code to finish the closing
                // handshake.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); end() }
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { end() }
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { end() }
            }
        )
    }

    fun close() {
        // With no sink, later arrivals go back onto the shelf.
        sink = null
        runCatching { ws?.close(1000, "bye") }
        runCatching { ws?.cancel() }
    }
}
