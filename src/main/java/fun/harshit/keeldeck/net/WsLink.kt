package `fun`.harshit.keeldeck.net

import `fun`.harshit.keeldeck.logic.Backoff

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * One pinned WebSocket to a rotation of hosts. Hostname verification is bypassed because the real
 * trust is the certificate pin. We drop to [LinkPhase.Closed] on close/fail, back off and retry.
 */
class WsLink(
    private val hosts: List<String>,
    private val port: Int,
    private val pin: String,
    private val scope: CoroutineScope,
    private val path: String = "/deck",
    private val connectTimeoutMs: Long = 4_000,
) : DeckLink {

    private val _phase = kotlinx.coroutines.flow.MutableStateFlow(LinkPhase.Closed)
    override val phase: StateFlow<LinkPhase> = _phase
    private val _frames = MutableSharedFlow<String>(extraBufferCapacity = 256)
    override val frames: SharedFlow<String> = _frames
    private val _err = kotlinx.coroutines.flow.MutableStateFlow<String?>(null)
    override val lastError: StateFlow<String?> = _err

    // The trust manager checks the pin and keeps the reject reason; the hostname check is bypassed
    // since the pin is what actually proves who we talk to.
    private val trust = CertPin.PinnedTrustManager(pin)
    @Volatile private var ws: WebSocket? = null
    @Volatile private var wanted = false
    @Volatile private var skipDelay = false
    // Index into [hosts] that last connected, so the next attempt retries that one first instead of
    // burning `connectTimeoutMs` re-trying earlier entries before reaching the live host.
    @Volatile private var goodHost = 0
    private var loop: Job? = null

    private val client = OkHttpClient.Builder()
        .sslSocketFactory(CertPin.socketFactory(trust), trust)
        .hostnameVerifier { _, _ -> true }       // pinned above
        .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)   // no read timeout
        .retryOnConnectionFailure(false)
        .build()

    private fun url(host: String): String {
        val h = if (host.contains(':') && !host.startsWith("[")) "[$host]" else host
        return "wss://$h:$port$path"
    }

    /** Best-effort single connection attempt to each host; returns true once it opened. */
    private suspend fun connectOnce(): Boolean {
        // Try the host that last worked first, then fall through the rest, so a steady-state
        // reconnect doesn't re-time-out hosts that appear earlier in the rotation list.
        val order = hosts.indices.map { (goodHost + it) % hosts.size }
        // Rotation starting at goodHost; with three hosts and goodHost = 2 the order is 2, 0, 1.
        for (i in order) {
            if (!wanted) return false
            val outcome = CompletableDeferred<Boolean>()
            val req = Request.Builder().url(url(hosts[i])).build()
            var opened = false
            ws = client.newWebSocket(req, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    opened = true
                    goodHost = i
                    _err.value = null
                    _phase.value = LinkPhase.Open
                }
                override fun onMessage(webSocket: WebSocket, text: String) {
                    // Frames that don't fit the 256-slot buffer are dropped rather than blocking
                    // OkHttp's reader thread.
                    _frames.tryEmit(text)
                }
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    // Answering the peer's close lets OkHttp reach onClosed, which is what
                    // releases the await below.
                    webSocket.close(1000, null)
                }
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    outcome.complete(opened)
                }
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    // Convert the raw OkHttp/JDK exception into a human phrase for the UI, but keep a
                    // TLS pin rejection's own (already-readable) detail when present.
                    val reason = trust.lastReject
                        ?: when (t) {
                            is java.net.UnknownHostException ->
                                "Cannot find ${hosts[i]}."
                            is java.net.SocketTimeoutException,
                            is java.net.ConnectException ->
                                "${hosts[i]} did not answer. Is the PC on and the agent running?"
                            else -> t.message?.take(120) ?: t.javaClass.simpleName
                        }
                    // Kept after the phase drops to Closed so the UI can still show why; only a
                    // later open clears it.
                    _err.value = reason
                    outcome.complete(opened)
                }
            })
            // Completes only from onClosed or onFailure, so after a successful open this suspends
            // for the whole session and returns true once it ends.
            val didOpen = outcome.await()
            // Cleared once the session ends, so send() fails fast and stop()/reconnect() no longer
            // touch a finished socket.
            ws = null
            if (didOpen) return true
            if (!wanted) return false
            // If the pin rejected the cert, trying the next host won't help; stop to avoid hammering.
            if (trust.lastReject != null) return false
        }
        return false
    }

    override fun send(frame: String): Boolean {
        val w = ws
        return _phase.value == LinkPhase.Open && w != null && w.send(frame)
    }

    override fun reconnect() {
        skipDelay = true
        // Cancelling fails the live socket, which ends connectOnce; skipDelay then makes the loop
        // retry without backoff.
        ws?.cancel()
    }

    override fun start() {
        if (wanted) return
        wanted = true
        loop = scope.launch(Dispatchers.IO) {
            var attempt = 0
            while (isActive && wanted) {
                _phase.value = LinkPhase.Connecting
                val opened = connectOnce()
                _phase.value = LinkPhase.Closed
                if (!wanted) break
                // A session that opened resets the backoff, so a drop after a long session retries
                // from the shortest delay.
                attempt = if (opened) 0 else attempt + 1
                val delayMs = if (skipDelay) 0L else Backoff.delayMs(attempt)
                skipDelay = false
                // interruptible sleep so stop()/reconnect() is responsive
                var slept = 0L
                // Sleeps in 100 ms steps, so delays round up to a multiple of 100 ms.
                while (wanted && slept < delayMs && !skipDelay) { delay(100); slept += 100 }
                // Cleared here so a reconnect() during the sleep skips only this one wait.
                skipDelay = false
            }
        }
    }

    override fun stop() {
        // Cleared first so connectOnce and the loop stop instead of trying the next host.
        wanted = false
        ws?.close(1000, "bye")
        ws?.cancel()
        loop?.cancel()
        // Set here because the cancelled loop never reaches its own Closed assignment.
        _phase.value = LinkPhase.Closed
    }
}
