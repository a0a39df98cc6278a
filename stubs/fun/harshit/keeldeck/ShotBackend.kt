// STAND-IN for the screenshot backend, which asks the PC to take the picture and so is not rebuilt.
// A small HTTP server on 127.0.0.1: it checks the Bearer token, answers POST /screenshot with a job
// id, moves the job one state further (queued → capturing → done) on each GET /job/<id>, serves
// GET /image/<id> once as a JPEG it draws, and answers GET /status with the PC online or not.
// Point the app at it with Prefs(ctx, "suite"): "shot_base" = its address, "token" = its token.
package `fun`.harshit.keeldeck

import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class ShotBackend(val token: String, @Volatile var pcOnline: Boolean = true, port: Int = 0) {
    private class Job(val prompt: String?) { var status = "queued"; var image: ByteArray? = null }

    private val jobs = ConcurrentHashMap<String, Job>()
    private val ids = AtomicInteger()
    /** How many jobs POST /screenshot started. */
    val started: Int get() = ids.get()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex -> ex.use { handle(it) } }
    }

    val base: String get() = "http://127.0.0.1:${server.address.port}"

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        if (ex.requestHeaders.getFirst("Authorization") != "Bearer $token") return reply(ex, 401, """{"error":"bad token"}""")
        val path = ex.requestURI.path
        val id = path.substringAfterLast('/')
        when {
            ex.requestMethod == "POST" && path == "/screenshot" -> {
                if (!pcOnline) return reply(ex, 409, """{"error":"pc offline"}""")
                val prompt = parseObject(ex.requestBody.reader().readText())?.str("prompt")
                val jobId = "job${ids.incrementAndGet()}-${UUID.randomUUID().toString().take(8)}"
                jobs[jobId] = Job(prompt)
                reply(ex, 200, """{"job_id":"$jobId"}""")
            }
            path == "/status" -> reply(ex, 200,
                """{"pc_online":$pcOnline,"last_seen_ms":${System.currentTimeMillis()},"agent":"stand-in"}""")
            path.startsWith("/job/") -> {
                val job = jobs[id] ?: return reply(ex, 404, """{"error":"no such job"}""")
                synchronized(job) {
                    when (job.status) {
                        "queued" -> job.status = "capturing"
                        "capturing" -> { job.image = draw(job.prompt); job.status = "done" }
                    }
                    reply(ex, 200, """{"status":"${job.status}","size_bytes":${job.image?.size ?: 0}}""")
                }
            }
            path.startsWith("/image/") -> {
                // Delivered once, then deleted, as the real backend does.
                val image = jobs[id]?.image ?: return reply(ex, 404, """{"error":"no such image"}""")
                jobs.remove(id)
                reply(ex, 200, image, "image/jpeg")
            }
            else -> reply(ex, 404, """{"error":"not found"}""")
        }
    }

    /** The "screenshot": a plain 640×400 picture, its colour taken from the prompt. */
    private fun draw(prompt: String?): ByteArray {
        val img = BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            color = Color(prompt.hashCode() or 0x404040)
            fillRect(0, 0, 640, 400)
            color = Color.WHITE
            drawString("Stand-in screenshot ${prompt.orEmpty()}", 20, 200)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()
    }

    private fun reply(ex: HttpExchange, code: Int, body: String) = reply(ex, code, body.toByteArray(), "application/json")

    private fun reply(ex: HttpExchange, code: Int, body: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.write(body)
    }
}

/** `main [port] [token] [offline]`: serves until stopped. */
fun main(args: Array<String>) {
    val backend = ShotBackend(args.getOrElse(1) { "stand-in-token" }, args.getOrNull(2) != "offline",
        args.getOrNull(0)?.toInt() ?: 8790).start()
    println("Screenshot backend stand-in on ${backend.base}, token ${backend.token}, PC ${if (backend.pcOnline) "online" else "offline"}")
}
