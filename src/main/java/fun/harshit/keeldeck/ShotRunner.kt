package `fun`.harshit.keeldeck

import app.events.Prefs
import app.events.SuiteIdentity
import `fun`.harshit.keeldeck.logic.JobInfo
import `fun`.harshit.keeldeck.logic.PcStatus
import `fun`.harshit.keeldeck.logic.ShotHttpException
import `fun`.harshit.keeldeck.logic.ShotLogic
import `fun`.harshit.keeldeck.logic.ShotResult
import `fun`.harshit.keeldeck.logic.ShotRoutes
import `fun`.harshit.keeldeck.logic.ShotState
import `fun`.harshit.keeldeck.logic.ShotTransport
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The **operator** brain of the screenshot copilot. One tap (or one push) runs the job through
 * [ShotLogic], downloads the picture and opens it via [ShotOpener]. Failures are plain text
 * mapped by [ShotLogic].
 *
 * Owns the transport too ([http]):
 * - `POST /actions/deck/screenshot`   body `{"prompt"?}`
 * - `GET  /actions/deck/job/<id>`
 * - `GET  /actions/deck/image/<id>`   (410/404 gone)
 * - `GET  /actions/deck/status`
 * Auth is a Bearer token from [SuiteIdentity]. The kill switch (`shotEnabled`) gates every
 * origin; a push while off is dropped silently; a button while off pops one consent prompt.
 */
object ShotRunner {

    private val _state = MutableStateFlow<ShotState>(ShotState.Idle)
    val state: StateFlow<ShotState> = _state.asStateFlow()

    // Last reported pc_online: null = unknown, true/false otherwise.
    private val _online = MutableStateFlow<Boolean?>(null)
    val pcOnline: StateFlow<Boolean?> = _online.asStateFlow()

    private val _consent = MutableStateFlow(false)
    val consentNeeded: StateFlow<Boolean> = _consent.asStateFlow()
    private var pendingPrompt: String? = null

    private var job: Job? = null
    /**
     * Written inside the launched coroutine and read by handlePush on other threads.
     */
    @Volatile private var currentJob: String? = null

    // Forward every state to the island.
    init { Deck.scope.launch { state.collect { ShotIsland.onState(it) } } }

    // Same-job push de-dup: a repeated push for the same job must not open the picture twice.
    private val pushHandled = Collections.synchronizedSet(LinkedHashSet<String>())

    // --- Transport (one OkHttp, suite-shared identity) ---

    private val identity: SuiteIdentity by lazy { SuiteIdentity(Deck.app) }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .callTimeout(45, TimeUnit.SECONDS)
            .build()
    }

    private val http = object : ShotTransport {
        private suspend fun call(method: String, path: String, json: String? = null): ByteArray =
            withContext(Dispatchers.IO) {
                // With no token, sign in once and retry. If there is still no token, a 401 with an
                // empty body goes through the same error mapping as a server refusal.
                val token = identity.token() ?: run {
                    identity.signIn()
                    identity.token() ?: throw ShotHttpException(401, "")
                }
                // The backend's base address is a setting, so a run can point it at a stand-in.
                val base = Prefs(Deck.app, "suite").getString("shot_base") ?: "https://shots.example/actions/deck"
                val req = Request.Builder()
                    .url("$base$path")
                    .header("Authorization", "Bearer $token")
                if (method == "POST") {
                    // A POST with no body still sends an empty JSON object.
                    req.post((json ?: "{}").toRequestBody("application/json".toMediaType()))
                } else {
                    req.get()
                }
                client.newCall(req.build()).execute().use { r ->
                    val body = r.body?.bytes() ?: ByteArray(0)
                    if (!r.isSuccessful) {
                        // The error body is capped at 2,000 characters before it reaches the
                        // message mapping.
                        throw ShotHttpException(r.code, body.toString(Charsets.UTF_8).take(2_000))
                    }
                    body
                }
            }

        override suspend fun start(prompt: String?): String {
            val body = JsonObject(
                if (prompt != null) mapOf("prompt" to JsonPrimitive(prompt)) else emptyMap()
            ).toString()
            // A reply that parses to null is reported as 502, so it takes the HTTP-error path
            // rather than the network one.
            return ShotLogic.parseStart(call("POST", "/screenshot", body).toString(Charsets.UTF_8))
                ?: throw ShotHttpException(502, "")
        }
        override suspend fun job(id: String): JobInfo =
            ShotLogic.parseJob(call("GET", ShotRoutes.job(id)).toString(Charsets.UTF_8))
                ?: throw ShotHttpException(502, "")
        override suspend fun image(id: String): ByteArray = call("GET", ShotRoutes.image(id))
        override suspend fun status(): PcStatus =
            ShotLogic.parseStatus(call("GET", "/status").toString(Charsets.UTF_8))
                ?: throw ShotHttpException(502, "")
    }

    // --- Kill switch UI hooks ---

    /** Refresh the advisory `pc_online`; any failure leaves it unknown. */
    fun refreshStatus() {
        Deck.scope.launch {
            // Any failure, including auth or parse errors, resets the value to null (unknown).
            _online.value = runCatching { http.status().online }.getOrNull()
        }
    }

    /** The one-time consent prompt's YES: flip the switch (+ notification ask) and
     *  resume the tap. */
    fun allow() {
        Deck.settings.putShotEnabled(true)
        Deck.askNotifications?.invoke()
        _consent.value = false
        // This must follow putShotEnabled(true); otherwise start() hits the kill switch again and
        // re-raises the prompt.
        start(pendingPrompt)
    }

    fun declineConsent() { _consent.value = false; pendingPrompt = null }

    /** Leave a terminal state (open / failure / offline) back to idle. */
    fun dismiss() {
        // Ignored while a job is busy, so a running job's card is never cleared.
        if (!_state.value.busy) _state.value = ShotState.Idle
    }

    // --- Triggers ---

    /** Dashboard button: tap text (if non-blank) overrides the default prompt; a blank
     *  default means no prompt. */
    fun fromButton(prompt: String?) {
        if (!prompt.isNullOrBlank()) { start(prompt); return }
        val def = Deck.settings.shotPrompt
        // A blank default becomes null, and start() then sends no prompt field.
        start(def.takeIf { it.isNotBlank() })
    }

    /** A push for a finished job. Kill switch is the *front gate* — a push arriving while
     *  off is dropped silently. */
    suspend fun handlePush(jobId: String) {
        if (jobId.isBlank() || !Deck.settings.shotEnabled) return
        // The in-flight check skips a push for the job this runner is already polling, because the
        // tap path opens that picture itself. add() returns false for an id seen before, so a
        // repeated push is dropped.
        if (jobId == currentJob || !pushHandled.add(jobId)) return // in flight / already handled
        // Keep only the 50 most recent job ids.
        synchronized(pushHandled) {
            // LinkedHashSet keeps insertion order, so first() is the oldest id. When a 51st id
            // arrives, the earliest one is evicted.
            while (pushHandled.size > 50) pushHandled.remove(pushHandled.first())
        }
        try {
            val png = http.image(jobId)
            // An empty image leaves the state unchanged and opens nothing.
            if (png.isEmpty()) return
            val receipt = withContext(Dispatchers.IO) {
                val prompt = Deck.settings.shotPrompt
                ShotOpener.open(Deck.app, png, prompt.takeIf { it.isNotBlank() },
                    Deck.foreground, System.currentTimeMillis())
            }
            _state.value = ShotState.Done(receipt)
            Deck.scope.launch { delay(ShotLogic.KEEP_MS); ShotOpener.delete(receipt.file) }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope is never turned into a network-failure card by
            // the catch-all below.
            throw e
        } catch (e: ShotHttpException) {
            // 410/404: the job or its image is gone — a stale push is not an error.
            // Everything else surfaces on the card.
            if (e.code == 410 || e.code == 404) return
            _state.value = ShotState.Failed(ShotLogic.httpError(e.code, e.body, true))
        } catch (_: Exception) {
            _state.value = ShotState.Failed(ShotLogic.networkError())
        }
    }

    fun start(prompt: String?) {
        val s = Deck.settings
        if (!s.shotEnabled) { // kill switch OFF: one consent prompt, nothing else, no side effects
            // Kept so that allow() can replay this exact tap; declineConsent() clears it.
            pendingPrompt = prompt
            _consent.value = true
            return
        }
        if (_state.value.busy) return // a second tap can't start a second job
        // Busy from the tap on, not only once the launched job runs, so a quick second tap is refused.
        _state.value = ShotState.Checking
        job = Deck.scope.launch {
            val outcome = ShotLogic.run(
                http = http,
                prompt = prompt,
                onState = { _state.value = it },
                delay = { delay(it) },
                now = { System.currentTimeMillis() },
                onJobStarted = { currentJob = it; pushHandled.add(it) },
            )
            // Cleared on every outcome, so a later push for this id is no longer treated as in
            // flight.
            currentJob = null
            when (outcome) {
                is ShotResult.Failure -> {
                    // An offline failure overrides any earlier status reading with false.
                    if (outcome.offline) _online.value = false // tap-time offline proof wins
                    _state.value =
                        if (outcome.offline) ShotState.Offline else ShotState.Failed(outcome.message)
                    if (outcome.offline) Deck.hub.say(outcome.message)
                }
                is ShotResult.Image -> {
                    _state.value = ShotState.Opening
                    val receipt = try {
                        withContext(Dispatchers.IO) {
                            ShotOpener.open(Deck.app, outcome.bytes, prompt, Deck.foreground,
                                System.currentTimeMillis())
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (_: Exception) {
                        _state.value = ShotState.Failed(ShotLogic.networkError())
                        return@launch
                    }
                    _online.value = true // a delivered job proves the PC is online
                    _state.value = ShotState.Done(receipt)
                    // Files are short-lived: purge after 5 min; a process-death leftover is
                    // swept at the next process start.
                    Deck.scope.launch { delay(ShotLogic.KEEP_MS); ShotOpener.delete(receipt.file) }
                }
            }
        }
    }

    /** Best-effort purge of old app-private shot files. */
    fun sweepOldFiles() {
        Deck.scope.launch(Dispatchers.IO) {
            // Failures are swallowed; a later sweep gets another chance.
            runCatching { ShotOpener.sweep(Deck.app) }
        }
    }
}
