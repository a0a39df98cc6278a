/*
 * Runs one screen-cast session: user calls such as watch, stop, switchTo and control become
 * CastEvents that dispatch reduces through CastMachine, and the resulting CastEffect fetches a
 * ticket, connects, closes the socket or stops on the server. A ticket comes from the server, or
 * from a locally reachable agent when the failure allows it; connect then races LAN hosts and
 * adopts the winning CastConn with the sink below. Binary frames pass through a slot and a
 * conflated channel to a single decode thread, which reuses bitmaps from a three-entry ring and
 * publishes each frame. A watchdog pings, refreshes the readout and reports silence, and any
 * inactive phase cancels all launched work through stopWork.
 */
package `fun`.harshit.keeldeck.cast

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.cast.CastProtocol.Msg
import `fun`.harshit.keeldeck.net.AgentRecord
import `fun`.harshit.keeldeck.net.CertPin
import app.events.SuiteIdentity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The Cast orchestrator: owns the machine, the server calls, the socket, the
 * decoder and the latest frame. Everything UI reads comes from StateFlows here.
 *
 * Concurrency: one socket, one decoder, and one watchdog, exclusively owned here.
 * The machine is consulted under a single lock.
 */
object CastController {

    /**
     * Shared time window in which some candidate host must send a usable first message, or the
     * connect attempt fails.
     */
    const val RACE_MS = 2000L
    /**
     * The watchdog checks once a second, so silence while live is reported between about 6 and 7
     * seconds after the last received message.
     */
    private const val SILENCE_MS = 6000L

    // ---- public state ----
    private val _phase = MutableStateFlow<CastPhase>(CastPhase.Idle)
    val phase: StateFlow<CastPhase> = _phase

    private val _status = MutableStateFlow<CastStatus?>(null)
    val status: StateFlow<CastStatus?> = _status
    private val _statusFailure = MutableStateFlow<CastFailure?>(null)
    val statusFailure: StateFlow<CastFailure?> = _statusFailure
    private val _checking = MutableStateFlow(false)
    val checking: StateFlow<Boolean> = _checking

    private val _frame = MutableStateFlow<CastFrameUi?>(null)
    val frame: StateFlow<CastFrameUi?> = _frame
    private val _window = MutableStateFlow<String?>(null)
    val windowName: StateFlow<String?> = _window
    private val _readout = MutableStateFlow("")
    val readout: StateFlow<String> = _readout
    /**
     * Notes are fire-and-forget: tryEmit from the socket callback never suspends, and with no
     * collector a note is simply dropped.
     */
    private val _notes = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val notes: SharedFlow<String> = _notes
    /**
     * "active" means the PC's active window; connect sends it as null in localStart.
     */
    private val _selected = MutableStateFlow("active")
    val selected: StateFlow<String> = _selected

    val discovery = CastDiscovery()

    private val identity: SuiteIdentity by lazy { SuiteIdentity(Deck.app) }
    /**
     * Client for the REST calls only; the socket uses its own pinned client built in connect.
     */
    private val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .callTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    // ---- state storage ----
    @Volatile private var conn: CastConn? = null
    /**
     * elapsedRealtime of the last text or binary message, compared against SILENCE_MS by the
     * watchdog.
     */
    @Volatile private var lastRxAt: Long = 0L
    @Volatile private var rttMs: Long? = null
    @Volatile private var kbps: Int? = null
    @Volatile private var decodeMs: Long = 0L
    private var watchdog: Job? = null
    private var decoderJob: Job? = null
    /**
     * Incremented only on the decode thread, so each published frame carries a larger number than
     * the one before.
     */
    private var seq: Long = 0L
    /**
     * Gives control messages the ids c1, c2, c3 and so on.
     */
    private val ctl = AtomicInteger()
    /**
     * True when the ticket step fell back to a local agent; connect then takes cert, port and
     * hosts from the agent record instead of lastTicket.
     */
    private var local = false
    private var lastTicket: CastTicket? = null
    /**
     * Work started by launchWork, cancelled together by stopWork.
     */
    private var jobs: List<Job> = emptyList()

    // ---- decode ----
    private val decodeDispatcher by lazy {
        // A single daemon thread, so decode, ring and ringIdx are touched by one thread only and
        // the thread does not keep the process alive.
        Executors.newSingleThreadExecutor { r -> Thread(r, "cast-decode").apply { isDaemon = true } }
            .asCoroutineDispatcher()
    }
    /**
     * onBinary offers each frame here and the decoder takes from it, so the decoder only sees what
     * is in the slot when it wakes.
     */
    private val slot = LatestSlot<ByteArray>()
    /**
     * Conflated, so several frames arriving before the decoder wakes collapse into one wake-up.
     */
    private val signal = Channel<Unit>(Channel.CONFLATED)
    /**
     * Three bitmaps, so decode writes into the entry BufferRing.next picks rather than the one
     * just published.
     */
    private val ring = arrayOfNulls<Bitmap>(3)
    private var ringIdx = 0
    val fps = FpsMeter()

    /** Drive the machine: reduce the event, publish the new phase and run its effect. */
    @Synchronized
    fun dispatch(event: CastEvent) {
        // The new phase is published before the effect runs, so the effect and anything it
        // dispatches see it.
        val step = CastMachine.reduce(_phase.value, event)
        if (step.phase != _phase.value) _phase.value = step.phase
        when (step.effect) {
            CastEffect.FetchTicket -> fetchTicket(step.phase)
            CastEffect.Connect -> connect()
            CastEffect.CloseSocket -> closeSocket()
            CastEffect.StopOnServer -> { closeSocket(); stopOnServer() }
            CastEffect.None -> {}
        }
        // Any inactive phase cancels watchdog, decoder and launched jobs, including a job that is
        // dispatching right now, which then stops at its next suspension.
        if (!step.phase.active) stopWork()
    }

    /**
     * An HTTP status goes to CastApi.failure, an IOException to Unreachable, and anything else
     * names its class, e.g. an IllegalStateException gives "Something went wrong:
     * IllegalStateException".
     */
    private fun failureOf(e: Throwable): CastFailure = when (e) {
        is CastHttpException -> CastApi.failure(e.code)
        is IOException -> CastFailure.Unreachable
        else -> CastFailure.Other("Something went wrong: " + e.javaClass.simpleName)
    }

    // ---- server calls ----

    private suspend fun call(method: String, path: String, json: String? = null): String =
        withContext(Dispatchers.IO) {
            // With no token, providers are searched once and the token read again; if it is still
            // missing the call fails as 401.
            val token = identity.token() ?: run {
                SuiteIdentity.searchProviders(identity)
                identity.token() ?: throw CastHttpException(401)
            }
            val req = Request.Builder()
                .url(CastRoutes.base(Deck.app) + path)
                .header("Authorization", "Bearer $token")
            // POST sends the given JSON or "{}"; any other method becomes a GET.
            if (method == "POST") req.post((json ?: "{}").toRequestBody("application/json".toMediaType()))
            else req.get()
            // The body is read before the status is checked and the response is closed by use; on
            // failure only the status code is kept.
            http.newCall(req.build()).execute().use { r ->
                val body = r.body?.string().orEmpty()
                if (!r.isSuccessful) throw CastHttpException(r.code)
                body
            }
        }

    /**
     * Repeated calls do nothing once conn is null.
     */
    private fun closeSocket() { conn?.close(); conn = null }

    fun refreshStatus() {
        // Independent of the phase machine; it only feeds status, statusFailure and checking.
        Deck.scope.launch {
            _checking.value = true
            try {
                val body = call("GET", CastRoutes.STATUS)
                val parsed = CastApi.parseStatus(body)
                // After any refresh that finishes, exactly one of status and statusFailure is
                // non-null.
                if (parsed == null) {
                    _status.value = null
                    _statusFailure.value = CastFailure.Other("The server answered something unexpected.")
                } else {
                    _status.value = parsed
                    _statusFailure.value = null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _status.value = null
                _statusFailure.value = failureOf(e)
            } finally {
                _checking.value = false
            }
        }
    }

    fun select(id: String) { _selected.value = id }

    /**
     * Ignored while a session is active; otherwise values from the last session are cleared so
     * they do not show before the new one.
     */
    fun watch(windowId: String = _selected.value) {
        if (_phase.value.active) return
        _selected.value = windowId
        _frame.value = null
        _window.value = null
        _readout.value = ""
        rttMs = null; kbps = null
        dispatch(CastEvent.Watch)
    }

    fun stop() {
        dispatch(CastEvent.UserStop)
    }

    /**
     * Sets Idle directly, bypassing the machine, so no effect runs.
     */
    fun reset() {
        // From a kept failure state back to a clean one, no network.
        if (!_phase.value.active) _phase.value = CastPhase.Idle
    }

    /**
     * Holds the same lock as dispatch, tears everything down and forces Idle so that watch's
     * active guard passes and a fresh handshake starts for windowId.
     */
    @Synchronized
    fun switchTo(windowId: String) {
        closeSocket(); stopWork()
        // A switch is an orderly re-handshake, not a failure.
        _phase.value = CastPhase.Idle
        _frame.value = null
        watch(windowId)
    }

    /**
     * "stop" always goes through UserStop; other ops are sent only while live and only if a
     * connection exists.
     */
    fun control(op: String) {
        if (op == "stop") { stop(); return }
        if (!_phase.value.live) return
        conn?.send(CastProtocol.control("c${ctl.incrementAndGet()}", op))
    }

    // ---- ticket ----

    private fun fetchTicket(next: CastPhase) {
        val windowId = _selected.value
        val isRetry = next is CastPhase.Retrying
        // Linear backoff: attempt 1 waits 800 ms and attempt 3 waits 2400 ms.
        val backoffMs = if (next is CastPhase.Retrying) next.attempt * 800L else 0L
        if (isRetry) closeSocket()
        launchWork {
            if (backoffMs > 0) delay(backoffMs)
            try {
                // Only the window id is sent; the other three start fields are null.
                val start = CastApi.parseStart(call("POST", CastRoutes.START, CastApi.startBody(windowId, null, null, null)))
                if (start == null) {
                    dispatch(CastEvent.ServerFailed(
                        CastFailure.Other("The server answered something unexpected.")))
                    return@launchWork
                }
                // Set before TicketGranted, since connect reads local and lastTicket.
                local = false; lastTicket = start
                dispatch(CastEvent.TicketGranted)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                val fail = failureOf(e)
                // When the failure permits a local try and an agent is usable, the session goes
                // ahead without a ticket.
                if (fail.tryLocal && localRecord() != null) {
                    local = true; lastTicket = null
                    dispatch(CastEvent.TicketGranted)
                } else dispatch(CastEvent.ServerFailed(fail))
            }
        }
    }

    private fun launchWork(block: suspend () -> Unit) {
        // Finished jobs are pruned each time, so the list holds only live work plus the new job.
        jobs = jobs.filter { it.isActive } + Deck.scope.launch { block() }
    }

    /** The active agent if it can be reached locally, else the first agent that can. */
    private fun localRecord(): AgentRecord? {
        // A usable agent must not be a demo and must have a token.
        Deck.hub.activeAgent.value?.takeIf { !it.demo && it.token != null }?.let { return it }
        return Deck.hub.agents.value.firstOrNull { !it.demo && it.token != null }
    }

    // ---- socket ----

    private fun connect() {
        launchWork {
            val ticket = lastTicket
            val record = localRecord()
            // In local mode cert and port come from the agent record, otherwise from the ticket.
            val cert = if (local) record?.certSha256 else ticket?.certSha256
            val port = if (local) record?.port else ticket?.port
            // Without both, no host is tried at all.
            if (cert == null || port == null) {
                dispatch(CastEvent.NoAnswer); return@launchWork
            }
            // The trust manager keeps lastReject, read after the race to tell a pin failure from
            // silence.
            val trust = CertPin.PinnedTrustManager(cert)
            // Read timeout 0 keeps the long-lived socket open, pings every 10 seconds keep it
            // alive, and retries are off so the race alone decides attempts.
            val client = OkHttpClient.Builder()
                .sslSocketFactory(CertPin.socketFactory(trust), trust)
                // Identity is checked by the certificate pin, not the host name.
                .hostnameVerifier { _, _ -> true }
                .connectTimeout(1500, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .pingInterval(10, TimeUnit.SECONDS)
                .build()

            val hits = discovery.hosts.value
            // In local mode an mDNS port overrides the record port for that host; for a duplicate
            // host the later entry wins.
            val mdns = hits.map { it.host to it.port }.toMap()
            // The non-null cert check above guarantees record in local mode and ticket otherwise.
            val hosts = if (local) record!!.hosts else ticket!!.lan
            val candidates = LanRace.candidates(hosts, hits.map { it.host })
            val won = LanRace.firstToAnswer(candidates, RACE_MS, { it.close() }) { host ->
                val c = CastConn(host)
                val url = if (local) CastProtocol.url(host, mdns[host] ?: port, null, null)
                          else CastProtocol.url(host, port, ticket!!.ticket, ticket.session)
                // Local mode authenticates with a hello carrying device id and agent token; ticket
                // mode puts ticket and session in the URL.
                val authTo = if (local) CastProtocol.localHello(Deck.store.deviceId(), record!!.token!!) else null
                c.start(client, url, authTo)
                try {
                    // Wait for the first real message inside the shared race window.
                    val first = c.first.await()
                    val msg = if (first != null) CastProtocol.parseMsg(first) else null
                    // Only Hello or Windows wins; an Error's code and message are kept on the
                    // connection before it is closed.
                    if (msg is Msg.Hello || msg is Msg.Windows) {
                        c.firstMsg = msg
                        c
                    } else {
                        if (msg is Msg.Error) { c.errorCode = msg.code; c.errorMessage = msg.message }
                        c.close()
                        null
                    }
                } catch (e: CancellationException) {
                    // When this attempt is cancelled its socket is closed before cancellation
                    // continues.
                    c.close(); throw e
                }
            }
            if (won == null) {
                // A pin rejection is reported in preference to a plain NoAnswer.
                val rejection = trust.lastReject
                if (rejection != null) dispatch(CastEvent.PinRejected(rejection))
                else dispatch(CastEvent.NoAnswer)
                return@launchWork
            }
            val conn = won.second
            this@CastController.conn = conn
            // Reset so the watchdog does not judge silence from an old timestamp.
            lastRxAt = android.os.SystemClock.elapsedRealtime()
            // The decoder runs before the sink is adopted, so frames arriving after adopt already
            // have a consumer.
            startDecoder()
            conn.adopt(sink)
            val first = conn.firstMsg
            // Hello means the handshake is done; Windows, from a local agent, gets a localStart
            // for the selected window instead.
            if (first is Msg.Hello) onHello(first)
            else conn.send(CastProtocol.localStart(
                _selected.value.let { if (it == "active") null else it },
                null, null, null))
            startWatchdog()
        }
    }

    private fun onHello(m: Msg.Hello) {
        // The title is set before Hello is dispatched, so the island collector reads it with the
        // new phase.
        _window.value = CastPicker.cleanTitle(m.title, m.process)
        dispatch(CastEvent.Hello)
    }

    // ---- decode pipeline ----

    private fun startDecoder() {
        // Does nothing while a decoder is already running.
        if (decoderJob?.isActive == true) return
        slot.clear()
        fps.reset()
        decoderJob = Deck.scope.launch(decodeDispatcher) {
            for (tick in signal) {
                // An empty slot, an unparseable header or a failed decode each skip to the next
                // wake-up.
                val bytes = slot.take() ?: continue
                val h = CastProtocol.parseFrame(bytes) ?: continue
                val start = android.os.SystemClock.elapsedRealtime()
                val bitmap = decode(bytes, h) ?: continue
                // Covers decoding only and feeds the latency readout.
                decodeMs = android.os.SystemClock.elapsedRealtime() - start
                fps.tick(android.os.SystemClock.elapsedRealtime())
                seq++
                _frame.value = CastFrameUi(bitmap, h.width, h.height, seq)
                // Every decoded frame dispatches Frame under the lock, from the decode thread.
                dispatch(CastEvent.Frame)
            }
        }
    }

    private fun decode(b: ByteArray, h: CastProtocol.FrameHeader): Bitmap? {
        val otherIdx = BufferRing.next(ringIdx, ring.size)
        val opts = BitmapFactory.Options().apply {
            inMutable = true
            inPreferredConfig = Bitmap.Config.ARGB_8888
            // Reuse needs an unrecycled mutable bitmap of at least width × height × 4 bytes, e.g.
            // 1920 × 1080 needs 8,294,400.
            ring[otherIdx]?.takeIf { !it.isRecycled && it.isMutable && it.allocationByteCount >= h.width * h.height * 4 }
                ?.let { inBitmap = it }
        }
        // A failed reuse throws IllegalArgumentException and is retried once without inBitmap; out
        // of memory drops the frame; on success the bitmap takes the ring entry and ringIdx moves
        // to it.
        return try {
            BitmapFactory.decodeByteArray(b, h.offset, b.size - h.offset, opts)
        } catch (e: IllegalArgumentException) {
            opts.inBitmap = null
            runCatching { BitmapFactory.decodeByteArray(b, h.offset, b.size - h.offset, opts) }.getOrNull()
        } catch (e: OutOfMemoryError) {
            null
        }?.also { ring[otherIdx] = it; ringIdx = otherIdx }
    }

    private val sink = object : CastConn.Sink {
        override fun onText(s: String) {
            // Any text counts as traffic for the silence check.
            lastRxAt = android.os.SystemClock.elapsedRealtime()
            // A Pong echoes the time its ping carried, so a ping at 5000 answered at 5042 gives 42
            // ms, never less than 1; a failed Ack becomes a note, and Windows after the handshake
            // is ignored.
            when (val m = CastProtocol.parseMsg(s)) {
                is Msg.Hello -> onHello(m)
                is Msg.Windows -> {}
                is Msg.State -> dispatch(CastEvent.PcState(m.state, m.reason))
                is Msg.Stats -> kbps = m.kbps
                is Msg.Pong -> rttMs = (android.os.SystemClock.elapsedRealtime() - m.n).coerceAtLeast(1L)
                is Msg.Ack -> if (!m.ok) _notes.tryEmit(m.error ?: "The PC could not do that.")
                is Msg.Error -> dispatch(CastEvent.PcRefused(m.code, m.message))
                null -> {}
            }
        }
        // Each binary message goes into the slot and wakes the decoder.
        override fun onBinary(b: ByteArray) { lastRxAt = android.os.SystemClock.elapsedRealtime(); slot.offer(b); signal.trySend(Unit) }
        override fun onClosed() { dispatch(CastEvent.SocketClosed) }
    }

    // ---- watchdog ----

    private fun startWatchdog() {
        // Cancels any earlier watchdog so only one runs.
        watchdog?.cancel()
        watchdog = Deck.scope.launch {
            var n = 0
            while (true) {
                delay(1000)
                // Ticks without a connection are skipped.
                val c = conn ?: continue
                val now = android.os.SystemClock.elapsedRealtime()
                // Silence counts only while live; continue skips the ping and readout for that
                // tick.
                if (_phase.value.live && now - lastRxAt > SILENCE_MS) { dispatch(CastEvent.Silence); continue }
                // Pings go out on every second tick, about every 2 seconds, carrying now for the
                // Pong.
                if (++n % 2 == 0) c.send(CastProtocol.ping(now))
                _readout.value = CastReadout.text(fps.fps(now), CastReadout.latencyMs(rttMs, decodeMs), kbps)
            }
        }
    }

    // ---- teardown ----

    private fun stopOnServer() {
        // The connection is captured before being cleared; the server stop is fire-and-forget and
        // its errors are swallowed.
        val c = conn; stopWork(); conn = null
        Deck.scope.launch { runCatching { call("POST", CastRoutes.STOP) } }
        c?.close()
        _readout.value = ""
    }

    /**
     * Leaves the socket alone; closing it is done by closeSocket.
     */
    private fun stopWork() {
        watchdog?.cancel(); watchdog = null
        decoderJob?.cancel(); decoderJob = null
        slot.clear()
        jobs.forEach { it.cancel() }; jobs = emptyList()
        fps.reset()
    }

    // ---- island ----

    /** Mirror every phase change onto the island. */
    fun install() {
        // Runs for the life of Deck.scope; each call adds another collector.
        Deck.scope.launch { phase.collect { CastIsland.onPhase(it, _window.value) } }
    }

    /**
     * After a minute in the background, stop a session that is still active,
     * unless the app has come back to the foreground by then.
     */
    fun onBackground() {
        if (!_phase.value.active) return
        Deck.scope.launch {
            delay(60_000)
            // Stopping goes through UserStop like a user's own stop.
            if (!Deck.foreground && _phase.value.active) stop()
        }
    }
}
