// STAND-IN for the cast backend and the PC's cast server; neither is rebuilt here (the backend
// brokers the PC, the cast server captures a window of another machine). One process serves both
// on 127.0.0.1: the backend over HTTP (POST /start, GET /status, POST /stop, Bearer token) and the
// PC's cast WebSocket over TLS with a fresh self-signed certificate. It checks the ticket, says
// hello (or lists its windows and says hello after "start"), then streams JPEGs it draws in the
// CastProtocol frame format with state and stats messages, and answers ping and control.
// Run: see README ("Stand-in cast backend and PC cast server"); the tests start the same class.
package `fun`.harshit.keeldeck.cast

import `fun`.harshit.keeldeck.net.CertPin
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.ByteString.Companion.toByteString

class StandInCast(backendPort: Int = 0, streamPort: Int = 0, token: String = fresh()) : Closeable {
    /** The Bearer token the backend accepts. */
    @Volatile var token = token
    /** The windows open on the stand-in PC; the first is the one in front. */
    val windows = listOf(
        CastWindowInfo("0x1a2b", "Big Buck Bunny - VLC media player", "vlc.exe"),
        CastWindowInfo("0x2c3d", "Inbox - Google Chrome", "chrome.exe"),
    )
    @Volatile var online = true
    /** While true the PC is hung: streams send nothing and new sockets get no answer. */
    @Volatile var stalled = false
    /** Device tokens the PC accepts on a direct (ticketless) connection. */
    val deviceTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val controls: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    @Volatile var stops = 0
        private set

    private val cert = HeldCertificate.Builder().commonName("Stand-in PC cast").addSubjectAlternativeName("127.0.0.1").build()
    val certSha256: String = CertPin.fingerprint(cert.certificate.encoded)
    private class Grant(val session: String, val windowId: String?)
    private val tickets = ConcurrentHashMap<String, Grant>()
    private val streams: MutableSet<Stream> = ConcurrentHashMap.newKeySet()
    private val timer = Executors.newScheduledThreadPool(2) { Thread(it, "stand-in-cast").apply { isDaemon = true } }

    private val stream = MockWebServer().apply {
        useHttps(HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false)
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return MockResponse().withWebSocketUpgrade(Stream(url.queryParameter("ticket"), url.queryParameter("session")))
            }
        }
        start(InetAddress.getByName("127.0.0.1"), streamPort)
    }

    private val backend = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        start(InetAddress.getByName("127.0.0.1"), backendPort)
    }

    /** What the app's "cast_base" setting points at. */
    val base: String get() = "http://127.0.0.1:${backend.port}/actions/deck/cast"
    val streamPort: Int get() = stream.port

    private fun answer(r: RecordedRequest): MockResponse {
        if (r.getHeader("Authorization") != "Bearer $token") return reply(401, obj("error" to "unauthorized"))
        return when ("${r.method} ${r.requestUrl!!.encodedPath.substringAfterLast('/')}") {
            "GET status" -> reply(200, obj(
                "online" to online, "lan" to listOf("127.0.0.1"), "port" to stream.port, "certSha256" to certSha256,
                "windows" to windows.map { obj("id" to it.id, "title" to it.title, "process" to it.process) },
                "last_seen_ms" to System.currentTimeMillis(), "same_public_ip" to true, "device" to "Stand-in PC",
            ))
            "POST start" -> {
                val windowId = parseObject(r.body.readUtf8())?.str("windowId")
                when {
                    !online -> reply(503, obj("error" to "pc_offline"))
                    windowId != null && windows.none { it.id == windowId } -> reply(400, obj("error" to "bad_window"))
                    else -> {
                        val ticket = fresh()
                        val grant = Grant(fresh(), windowId).also { tickets[ticket] = it }
                        reply(200, obj(
                            "ok" to true, "ticket" to ticket, "port" to stream.port, "lan" to listOf("127.0.0.1"),
                            "certSha256" to certSha256, "session" to grant.session, "expires_in" to 120,
                        ))
                    }
                }
            }
            "POST stop" -> { stops++; streams.forEach { it.end("stopped from the phone") }; reply(200, obj("ok" to true)) }
            else -> reply(404, obj("error" to "not_found"))
        }
    }

    private fun reply(code: Int, body: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(body.toString())

    /** The PC ends every stream with this reason, as its tray or a closed window would. */
    fun endAll(reason: String) = streams.forEach { it.end(reason) }

    override fun close() {
        timer.shutdownNow()
        streams.forEach { runCatching { it.ws?.close(1001, "going away") } }
        runCatching { stream.shutdown() }
        runCatching { backend.shutdown() }
    }

    /** One phone watching one window. */
    private inner class Stream(private val ticket: String?, private val session: String?) : WebSocketListener() {
        var ws: WebSocket? = null
        private var window: CastWindowInfo? = null
        private var authed = false
        private var frames: ScheduledFuture<*>? = null
        private var n = 0L
        private var sentBytes = 0L
        private var sentFrames = 0

        override fun onOpen(webSocket: WebSocket, response: Response) {
            ws = webSocket
            streams += this
            if (stalled || ticket == null) return
            val grant = tickets.remove(ticket)
            if (grant == null || grant.session != session) {
                refuse(webSocket, "bad_ticket", "This ticket is unknown or used.")
            } else start(grant.windowId)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (stalled) return
            val o = parseObject(text) ?: return
            when (o.str("t")) {
                "hello" -> if (window == null && ticket == null) {
                    authed = o.str("deviceToken") in deviceTokens
                    if (authed) send(obj("t" to "windows", "windows" to windows.map { obj("id" to it.id, "title" to it.title, "process" to it.process) }))
                    else refuse(webSocket, "unknown_device", "This phone is not paired with this PC.")
                }
                "start" -> if (window == null && authed) start(o.str("windowId")?.takeIf { it != "active" })
                "ping" -> send(obj("t" to "pong", "n" to o["n"]))
                "control" -> {
                    val op = o.str("op").orEmpty()
                    val ok = op in CastProtocol.Op.ALL
                    if (ok) controls += op
                    send(obj("t" to "ack", "id" to o.str("id"), "ok" to ok, "error" to if (ok) null else "The PC does not know \"$op\"."))
                    if (op == CastProtocol.Op.STOP) end("stopped from the phone")
                }
            }
        }

        private fun start(windowId: String?) {
            val w = windows.firstOrNull { it.id == windowId } ?: windows.first()
            window = w
            send(obj("t" to "hello", "session" to (session ?: fresh()), "process" to w.process, "title" to w.title,
                "maxWidth" to 320, "fps" to 10, "quality" to 70, "audio" to false, "maxMinutes" to 240))
            send(obj("t" to "state", "state" to "streaming"))
            frames = timer.scheduleAtFixedRate(::tick, 50, 100, TimeUnit.MILLISECONDS)
        }

        private fun tick() {
            if (stalled) return
            val w = window ?: return
            val jpeg = draw(w, n++)
            val frame = CastProtocol.encodeFrame(System.currentTimeMillis(), 320, 180, jpeg)
            if (ws?.send(frame.toByteString()) == true) { sentBytes += frame.size; sentFrames++ }
            // Once a second: what the last second carried.
            if (n % 10 == 0L) {
                send(obj("t" to "stats", "fps" to sentFrames, "kbps" to (sentBytes * 8 / 1000), "q" to 70, "w" to 320, "drops" to 0))
                sentBytes = 0; sentFrames = 0
            }
        }

        fun end(reason: String) {
            frames?.cancel(false)
            send(obj("t" to "state", "state" to "ended", "reason" to reason))
            ws?.close(1000, "ended")
        }

        private fun refuse(ws: WebSocket, code: String, msg: String) {
            ws.send(obj("t" to "error", "code" to code, "msg" to msg).toString())
            ws.close(1008, code)
        }

        private fun send(o: Any) { ws?.send(o.toString()) }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); gone() }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone()
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()
        private fun gone() { frames?.cancel(false); streams -= this }
    }

    companion object {
        fun fresh(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(12).also { SecureRandom().nextBytes(it) })

        /** A 320×180 picture of the window: a colour of its own and a bar that moves with each frame. */
        fun draw(w: CastWindowInfo, n: Long): ByteArray {
            val img = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
            val g = img.createGraphics()
            g.color = Color(w.id.hashCode() or 0x404040)
            g.fillRect(0, 0, 320, 180)
            g.color = Color.WHITE
            g.fillRect((n * 8 % 320).toInt(), 80, 16, 20)
            g.dispose()
            return ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()
        }
    }
}

/** Starts the stand-in: `[backendPort] [streamPort] [token]` (default 8791, 47822 and stand-in-token; 0 = any free port). */
fun main(args: Array<String>) {
    val s = StandInCast(args.getOrNull(0)?.toInt() ?: 8791, args.getOrNull(1)?.toInt() ?: 47822, args.getOrElse(2) { "stand-in-token" })
    println("Stand-in cast backend and PC cast server (not the real ones)")
    println("backend: ${s.base}  (the app's Prefs \"suite\" key \"cast_base\")")
    println("token:   ${s.token}  (Prefs \"suite\" key \"token\")")
    println("stream:  wss://127.0.0.1:${s.streamPort}/cast, certificate SHA-256 ${s.certSha256}")
    Thread.currentThread().join()
}
