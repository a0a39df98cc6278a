package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.long
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import kotlin.coroutines.cancellation.CancellationException

// Package id of the ChatGPT app.
const val CHATGPT_PACKAGE = "com.openai.chatgpt"

/** The rules of the screenshot → ChatGPT flow: the backend's replies, the sentences, the share. */
object ShotLogic {
    /** Time between two looks at a running job. */
    const val POLL_MS = 1_000L
    /** A job not done this long after the tap has failed. */
    const val JOB_TIMEOUT_MS = 60_000L
    /** Saved pictures are deleted after 5 minutes. */
    const val KEEP_MS = 5 * 60_000L

    const val OFFLINE = "Your PC is offline. Start the PC agent, then try again."
    const val TIMEOUT = "Your PC did not send the screenshot in time. Try again."

    /** `{"job_id": "…"}` from POST /screenshot. */
    fun parseStart(body: String): String? = parseObject(body)?.str("job_id")?.takeIf { it.isNotBlank() }

    /** `{"status": "queued|capturing|done|failed", "error"?, "size_bytes"?}` from GET /job/<id>. */
    fun parseJob(body: String): JobInfo? {
        val o = parseObject(body) ?: return null
        return JobInfo(o.str("status") ?: return null, o.str("error"), o.long("size_bytes"))
    }

    /** `{"pc_online": bool, "last_seen_ms"?, "agent"?}` from GET /status. */
    fun parseStatus(body: String): PcStatus? {
        val o = parseObject(body) ?: return null
        return PcStatus(o.bool("pc_online") ?: return null, o.long("last_seen_ms"), o.str("agent"))
    }

    /** The sentence for a refusal; [fromPush] when nobody tapped and the picture came by push. */
    fun httpError(code: Int, body: String, fromPush: Boolean): String {
        val what = if (fromPush) "The screenshot from your PC could not be downloaded" else "The screenshot could not be taken"
        val why = when (code) {
            401, 403 -> "this phone is not signed in to the suite"
            404, 410 -> "it is no longer on the server"
            408, 504 -> "the server gave up waiting"
            429 -> "too many screenshots at once; wait a moment"
            in 500..599 -> "the server had a problem"
            else -> "the server refused it"
        }
        val said = parseObject(body)?.str("error")?.take(200)?.let { " ($it)" }.orEmpty()
        return "$what: $why, HTTP $code$said."
    }

    fun networkError(): String = "Could not reach the screenshot server. Check your connection and try again."

    /**
     * The tap flow: checks the PC, starts a job, follows it until it is done (or failed, or past
     * [JOB_TIMEOUT_MS]) and downloads the picture.
     */
    suspend fun run(
        http: ShotTransport,
        prompt: String?,
        onState: (ShotState) -> Unit,
        delay: suspend (Long) -> Unit,
        now: () -> Long,
        onJobStarted: (String) -> Unit,
    ): ShotResult = try {
        onState(ShotState.Checking)
        if (!http.status().online) {
            ShotResult.Failure(OFFLINE, true)
        } else {
            val id = http.start(prompt)
            onJobStarted(id)
            onState(ShotState.Queued)
            val until = now() + JOB_TIMEOUT_MS
            var job = http.job(id)
            while (job.status != "done" && job.status != "failed" && now() < until) {
                if (job.status == "capturing") onState(ShotState.Capturing)
                delay(POLL_MS)
                job = http.job(id)
            }
            when (job.status) {
                "done" -> {
                    onState(ShotState.Downloading)
                    ShotResult.Image(http.image(id))
                }
                "failed" -> ShotResult.Failure(
                    "Your PC could not take the screenshot${job.error?.let { " ($it)" }.orEmpty()}.", false)
                else -> ShotResult.Failure(TIMEOUT, false)
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: ShotHttpException) {
        ShotResult.Failure(httpError(e.code, e.body, false), false)
    } catch (_: Exception) {
        ShotResult.Failure(networkError(), false)
    }

    /** The share of the saved picture: to ChatGPT itself, or to whatever the chooser offers. */
    fun shareSpec(prompt: String?, viaChatGpt: Boolean): ShareSpec = ShareSpec(
        action = "android.intent.action.SEND",
        mime = "image/jpeg",
        text = prompt?.takeIf { it.isNotBlank() },
        pkg = if (viaChatGpt) CHATGPT_PACKAGE else null,
        grantRead = true,
    )

    /** An app in the background may not start an activity, so it posts a notification instead. */
    fun plan(chatGptInstalled: Boolean, foreground: Boolean): SharePlan = SharePlan(
        startNow = foreground,
        viaChatGpt = chatGptInstalled,
        notice = if (chatGptInstalled) null else "ChatGPT is not installed, so pick an app for the screenshot.",
    )

    fun doneTitle(plan: SharePlan, ok: Boolean): String = when {
        !ok -> if (plan.viaChatGpt) "Could not open ChatGPT" else "Could not open the screenshot"
        !plan.startNow -> "Screenshot ready"
        plan.viaChatGpt -> "Opened in ChatGPT"
        else -> "Screenshot shared"
    }

    fun cacheName(at: Long): String = "shot-$at.jpg"

    /** The saved pictures (name → last modified) older than [KEEP_MS]. */
    fun expired(files: Map<String, Long>, now: Long): Iterable<String> =
        files.filterValues { now - it > KEEP_MS }.keys
}
