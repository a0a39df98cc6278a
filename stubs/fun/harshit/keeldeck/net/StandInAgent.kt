// STAND-IN for the PC agent, the desktop program that commands the PC; it is not rebuilt here.
// A WebSocket server over TLS on 127.0.0.1 with a self-signed certificate. It checks the pairing
// secret and the device token itself, then hands every frame to the app's own DemoLink (the app's
// in-process model of the agent) and sends back what DemoLink emits.
// Run: see README ("Stand-in PC agent"); the tests start the same class in-process.
package `fun`.harshit.keeldeck.net

import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import java.io.Closeable
import java.net.InetAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class StandInAgent(port: Int = 0, val secret: String = fresh()) : Closeable {
    private val cert = HeldCertificate.Builder().commonName("Stand-in PC agent").addSubjectAlternativeName("127.0.0.1").build()
    val certSha256: String = CertPin.fingerprint(cert.certificate.encoded)
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val server = MockWebServer().apply {
        useHttps(HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false)
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(Session())
        }
        start(InetAddress.getByName("127.0.0.1"), port)
    }
    val port: Int get() = server.port

    /** The pairing code the agent would show as a QR code. */
    fun pairingCode(expiresAt: Long = System.currentTimeMillis() + 600_000): JsonObject = obj(
        "v" to 1, "host" to "127.0.0.1", "port" to port, "certSha256" to certSha256,
        "pairingSecret" to secret, "agentId" to "stand-in", "name" to "Stand-in PC", "expiresAt" to expiresAt,
    )

    fun pairingLink(code: JsonObject = pairingCode()): String =
        "keeldeck://pair?d=" + Base64.getUrlEncoder().withoutPadding().encodeToString(code.toString().toByteArray())

    override fun close() { server.shutdown(); scope.cancel() }

    /** One phone connection: refused until it pairs or says hello with a known token. */
    private inner class Session : WebSocketListener() {
        private var demo: DemoLink? = null
        private var pump: Job? = null

        override fun onMessage(webSocket: WebSocket, text: String) {
            demo?.let { it.send(text); return }
            val o = parseObject(text) ?: return
            when (o.str("t")) {
                "pair" -> if (o.str("secret") != secret) refuse(webSocket, "bad_secret", "The pairing code is wrong.") else {
                    val token = fresh().also { tokens += it }
                    webSocket.send(obj("t" to "paired", "deviceToken" to token, "agentId" to "stand-in", "name" to "Stand-in PC").toString())
                    open(webSocket, obj("t" to "hello", "deviceId" to o.str("deviceId"), "deviceToken" to token).toString())
                }
                "hello" -> if (o.str("deviceToken") in tokens) open(webSocket, text)
                    else refuse(webSocket, "unknown_device", "This phone is not paired with this PC.")
            }
        }

        private fun refuse(ws: WebSocket, code: String, msg: String) {
            ws.send(obj("t" to "error", "code" to code, "msg" to msg).toString())
            ws.close(1008, code)
        }

        private fun open(ws: WebSocket, hello: String) {
            val d = DemoLink(scope).also { demo = it }
            pump = scope.launch { d.frames.collect { ws.send(it) } }
            d.start()
            scope.launch { d.phase.first { it == LinkPhase.Open }; d.send(hello) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); end() }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = end()
        private fun end() { pump?.cancel(); demo?.stop() }
    }

    companion object {
        fun fresh(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(18).also { SecureRandom().nextBytes(it) })
    }
}

/** Starts the stand-in agent and prints a pairing code: `[port]` (default 47821, 0 = any free port). */
fun main(args: Array<String>) {
    val agent = StandInAgent(args.firstOrNull()?.toInt() ?: 47821)
    val code = agent.pairingCode()
    println("Stand-in PC agent (not the real agent) on wss://127.0.0.1:${agent.port}/deck")
    println("port ${agent.port}, certificate SHA-256 ${agent.certSha256}, secret ${agent.secret}")
    println("pairing code (JSON): $code")
    println("pairing link:        ${agent.pairingLink(code)}")
    Thread.currentThread().join()
}
