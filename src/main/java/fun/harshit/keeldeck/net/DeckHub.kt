/*
 * Keeps one live link to the selected agent, turns the agent's inbound messages into observable
 * flows, and sends commands back. Selecting or pairing an agent resets the per-agent flows and
 * loads that agent's cached library and unacked profile edits from storage. After that, connect
 * starts the link and four coroutines that collect its phases, frames and errors and ping it.
 * Inbound messages are applied by handle, which updates the flows, completes ack waiters and
 * pushes dirty profile edits once the agent welcomes or sends profiles. Outbound traffic goes
 * through post for fire-and-forget sends, or through request, which tags a message with a
 * sequential id and suspends until the matching Ack or Error arrives, a timeout passes, or
 * failWaiting runs on disconnect.
 */
package `fun`.harshit.keeldeck.net

import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.proto.In
import `fun`.harshit.keeldeck.proto.Out
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.sync.DeckIngest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the connection to the selected agent and the state derived from its messages.
 */
class DeckHub(
    private val scope: CoroutineScope,
    private val storage: DeckStorage,
    private val linkFactory: (AgentRecord) -> DeckLink,
    internal val now: () -> Long = { System.currentTimeMillis() },
    private val pingMs: Long = 5_000,
) {
    // ── Registry + active agent ─────────────────────────────────────────────
    private val _agents = MutableStateFlow(storage.loadAgents())
    // Starts with the list loaded from storage; each change made in this class is also written
    // back through storage.saveAgents.
    val agents: StateFlow<List<AgentRecord>> = _agents.asStateFlow()
    // Null means no agent is selected; select sets it, while forget and pair can clear it.
    private val _active = MutableStateFlow<AgentRecord?>(null)
    val activeAgent: StateFlow<AgentRecord?> = _active.asStateFlow()

    // ── State derived from agent messages ───────────────────────────────────
    internal val _conn = MutableStateFlow(ConnState.None)
    // None means no agent at all. select moves to Offline, pair to Connecting, a Welcome to
    // Online, and an auth error or missing credentials to Rejected.
    val conn: StateFlow<ConnState> = _conn.asStateFlow()
    internal val _detail = MutableStateFlow<String?>(null)
    // Readable reason for the last connection problem; a Welcome and the start of pair clear it.
    val connDetail: StateFlow<String?> = _detail.asStateFlow()
    private val _welcome = MutableStateFlow<In.Welcome?>(null)
    val welcome: StateFlow<In.Welcome?> = _welcome.asStateFlow()
    private val _lib = MutableStateFlow(Library())
    // May hold local unacked profile edits merged over the agent's copy, so it can differ from
    // what the agent last sent.
    val library: StateFlow<Library> = _lib.asStateFlow()
    private val _state = MutableStateFlow<Map<String, JsonElement>>(emptyMap())
    // Merged key by key: each State message adds or overwrites keys and never removes any; select
    // empties it.
    val state: StateFlow<Map<String, JsonElement>> = _state.asStateFlow()
    private val _focus = MutableStateFlow<Focus?>(null)
    val focus: StateFlow<Focus?> = _focus.asStateFlow()
    private val _agentProfile = MutableStateFlow<String?>(null) // PC's id
    // Profile the agent treats as active, taken from FocusMsg or ProfileChanged, or from
    // Matching.best when a library arrives and none is known yet.
    val agentProfileId: StateFlow<String?> = _agentProfile.asStateFlow()
    private val _reason = MutableStateFlow<String?>(null)
    val changeReason: StateFlow<String?> = _reason.asStateFlow()
    private val _pinned = MutableStateFlow<String?>(null)
    // Set when the agent's active profile differs from the matched one, or when ProfileChanged
    // arrives with reason "pin"; null means the profile follows focus.
    val pinnedProfileId: StateFlow<String?> = _pinned.asStateFlow()
    private val _runs = MutableStateFlow<List<Run>>(emptyList())
    // Newest run first, capped at 30 entries by the RunStarted handling.
    val runs: StateFlow<List<Run>> = _runs.asStateFlow()
    private val _rec = MutableStateFlow(RecState())
    // While active is true, RecordEvent messages are appended and only the last 2000 are kept.
    val rec: StateFlow<RecState> = _rec.asStateFlow()

    /** Buttons with a press in flight. */
    internal val _pending = MutableStateFlow<Set<String>>(emptySet())
    // Ids of buttons whose acked press is still waiting for its reply; disconnect clears the whole
    // set.
    val pressing: StateFlow<Set<String>> = _pending.asStateFlow()

    /** One-shot user-visible messages (runtime notifications, errors). */
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 16)
    // There is no replay, so messages emitted while nothing collects are lost, and tryEmit drops a
    // message when the 16-slot buffer is full.
    val events: SharedFlow<String> = _events

    /** Macro scripts sent by the agent, awaited by macroToScript. */
    private val _scripts = MutableSharedFlow<In.MacroScript>(extraBufferCapacity = 4)

    // ── Connection job + correlation ────────────────────────────────────────
    private var link: DeckLink? = null
    // The four coroutines started by connect; disconnect cancels them together.
    private var jobs: List<Job> = emptyList()
    /** Request id -> waiter for its ack. */
    private val waiting = ConcurrentHashMap<String, CompletableDeferred<In.Ack>>()
    // Never reset, so request ids such as "m1" and "m2" stay unique across reconnects.
    private val seq = AtomicInteger()
    // Time, in now() units, of the last inbound traffic; the ping loop reconnects when it is more
    // than three ping periods old.
    @Volatile internal var lastRx = 0L
    // Job started by disconnectLater. connect, disconnect and keepAlive each cancel it.
    private var idleStop: Job? = null
    // Profiles edited here, not yet acked: the screens write it while the frame collector reads it.
    private var dirty: MutableMap<String, JsonObject> = ConcurrentHashMap()

    /** Actions by type that run on this device instead of the agent. */
    @Volatile var localActions: Map<String, (Action) -> Unit> = emptyMap()

    // Restoring through select leaves conn at Offline without connecting, so connect must still be
    // called.
    init {
        // Restore the last selected agent.
        val startId = storage.lastAgent()
        // When the stored id is not in the loaded list, nothing is selected and conn stays None.
        _agents.value.firstOrNull { it.id == startId }?.let { select(it.id) }
    }

    // ── Registry + routing ──────────────────────────────────────────────────

    fun select(id: String) {
        // An unknown id is ignored.
        val a = _agents.value.firstOrNull { it.id == id } ?: return
        // Reselecting the current agent does nothing, so its running link and state stay
        // untouched.
        if (_active.value?.id == id) return
        // The old link is stopped first so its frames and acks cannot land in the new agent's
        // state; its pending requests fail with "Not connected".
        disconnect()
        _active.value = a
        storage.setLastAgent(id)
        // Render the last-known library instantly.
        _lib.value = storage.loadLibrary(id) ?: Library()
        // Copied into a ConcurrentHashMap, because launched push requests remove entries while the
        // frame collector reads the map.
        dirty = ConcurrentHashMap(storage.loadDirty(id))
        _state.value = emptyMap()
        _focus.value = null
        _agentProfile.value = null
        _pinned.value = null
        _welcome.value = null
        _runs.value = emptyList()
        // Offline and not connecting: the caller still has to call connect.
        _conn.value = ConnState.Offline
    }

    // Stores a record that holds the pairing secret and no token, reselects it, connects, and
    // waits up to 20 s for the state returned by pairOk.
    suspend fun pair(info: PairingInfo): PairResult {
        // Replace any record with the same id.
        val rec = AgentRecord(
            id = info.agentId, name = info.name, hosts = info.hosts, port = info.port,
            certSha256 = info.certSha256, token = null, secret = info.secret,
            pairedAt = now(),
        )
        // Filtering, then appending, replaces an earlier record for the same agent and moves it to
        // the end of the list.
        val list = (_agents.value.filter { it.id != info.agentId }) + rec
        storage.saveAgents(list); _agents.value = list
        disconnect()
        // Clearing the active agent makes select pass its same-id early return, so the fresh
        // record with the secret is loaded.
        _active.value = null
        select(info.agentId)
        // Set after select, which has just set Offline.
        _conn.value = ConnState.Connecting
        _detail.value = null
        connect()
        // A timeout gives null, which falls into the else branch and disconnects.
        val reached = withTimeoutOrNull(20_000) { pairOk() }
        return when (reached) {
            ConnState.Online -> PairResult.Ok
            // Rejected returns without disconnecting and keeps the detail set by the handler.
            ConnState.Rejected -> PairResult.Failed(_detail.value ?: "The PC refused the pairing code.")
            else -> {
                val msg = _detail.value ?: "The PC did not answer."
                disconnect()
                PairResult.Failed(msg)
            }
        }
    }

    // Adds the record only when its id is absent. If the agent is already active and linked,
    // select and connect both return early.
    fun startDemo(rec: AgentRecord) {
        if (_agents.value.none { it.id == rec.id }) {
            _agents.value = _agents.value + rec
            storage.saveAgents(_agents.value)
        }
        select(rec.id)
        connect()
    }

    fun forget(id: String) {
        // Forgetting the active agent tears the link down, resets the library and conn to None,
        // and clears the stored last agent. Other agents are only removed from the list.
        if (_active.value?.id == id) { disconnect(); _active.value = null; _lib.value = Library(); _conn.value = ConnState.None; storage.setLastAgent(null) }
        _agents.value = _agents.value.filter { it.id != id }
        storage.saveAgents(_agents.value)
    }

    // ── Connection ──────────────────────────────────────────────────────────

    fun connect() {
        // Any pending idle disconnect is cancelled first, even when connect then returns early.
        idleStop?.cancel()
        val a = _active.value ?: return
        // A non-null link means the jobs are already running, so a second call starts nothing new.
        if (link != null) return // already running
        val l = linkFactory(a)
        link = l
        // Reset so the ping loop does not judge a stale timestamp from an earlier connection.
        lastRx = now()

        jobs = listOf(
            scope.launch { collectPhases(l) },
            scope.launch { collectFrames(l) },
            scope.launch { collectLastError(l) },
            scope.launch {
                while (isActive) {
                    delay(pingMs)
                    // Pings go out only while the link is Open; other phases skip the idle check.
                    if (l.phase.value == LinkPhase.Open) {
                        l.send(Out.ping().toString())
                        // With pingMs 5000, a reconnect happens once more than 15000 ms pass
                        // without traffic. Because the check runs every 5 s, that is between 15
                        // and 20 s of silence.
                        if (now() - lastRx > pingMs * 3) {
                            // No traffic for three ping periods: reconnect.
                            _detail.value = "The PC stopped answering."
                            l.reconnect()
                            // Resetting lastRx gives the new connection a full window, instead of
                            // reconnecting again on the next tick.
                            lastRx = now()
                        }
                    }
                }
            },
        )
        // The link starts only after its collectors and ping loop have been launched.
        l.start()
    }

    // Also runs when nothing is connected: jobs are then empty and link is null.
    fun disconnect() {
        idleStop?.cancel()
        jobs.forEach { it.cancel() }
        jobs = emptyList()
        link?.stop(); link = null
        // Suspended request calls get a failed Ack at once instead of waiting out their timeout.
        failWaiting()
        _pending.value = emptySet()
        // Moves to Offline only while an agent is selected; with none, the state stays as it was.
        if (_active.value != null) _conn.value = ConnState.Offline
        _welcome.value = null
    }

    /** Cancels a pending idle disconnect. */
    fun keepAlive() { idleStop?.cancel() }
    // Replaces any earlier pending idle stop, so only the latest delay counts.
    fun disconnectLater(ms: Long) { idleStop?.cancel(); idleStop = scope.launch { disconnectAfterDelay(ms) } }

    // Polls every 50 ms and returns the first value matching p. It suspends until a match appears,
    // so a caller needs its own timeout.
    internal suspend fun StateFlow<ConnState>.first(p: (ConnState) -> Boolean): ConnState {
        while (true) {
            val s = value
            if (p(s)) return s
            delay(50)
        }
    }

    // ── Inbound routing ─────────────────────────────────────────────────────

    /** Hello with a token, pair with a secret, otherwise reject. */
    internal fun handshake() {
        val a = _active.value ?: return
        val l = link ?: return
        when {
            // A token wins over a secret; handling Paired stores a token and drops the secret, so
            // later handshakes say hello.
            a.token != null -> l.send(Out.hello(storage.deviceId(), a.token).toString())
            a.secret != null -> l.send(
                Out.pair(storage.deviceId(), storage.deviceName(), a.secret, storage.devicePubKey()).toString()
            )
            else -> {
                // With neither credential the agent is rejected and the link is stopped.
                _conn.value = ConnState.Rejected
                _detail.value = "This PC is not paired. Scan its QR code."
                l.stop()
            }
        }
    }

    internal fun failWaiting() {
        // The waiters are copied and the map cleared before completion, so a late Ack finds no
        // waiter and is ignored.
        val w = waiting.values.toList(); waiting.clear()
        w.forEach { it.complete(In.Ack(null, false, "Not connected", EmptyJson)) }
    }

    // Applies one inbound message to the hub's state; each message type has its own branch.
    internal fun handle(m: In) {
        when (m) {
            is In.Welcome -> {
                _welcome.value = m
                _conn.value = ConnState.Online
                _detail.value = null
                // A blank agent name keeps the stored one; lastSeen is set to now().
                _active.value?.let { a ->
                    updateAgent(a.id) { it.copy(name = m.name.ifBlank { it.name }, lastSeen = now()) }
                }
                // Sends the cached library's version with the sync request, then asks for the full
                // state.
                link?.send(Out.sync(_lib.value.version).toString())
                link?.send(Out.getState().toString())
                // pushDirty needs Online, which was set above, so edits queued while offline go
                // out now.
                pushDirty()
            }
            is In.Paired -> {
                val a = _active.value ?: return
                // The secret is dropped once a device token arrives.
                updateAgent(a.id) { it.copy(token = m.deviceToken, name = m.name ?: it.name, secret = null) }
                // If the agent has not welcomed us shortly, say hello with the new token.
                scope.launch {
                    delay(1_200)
                    // Checked after 1200 ms; once the agent has welcomed, conn is no longer
                    // Authenticating and no extra hello is sent.
                    if (_conn.value == ConnState.Authenticating) {
                        _active.value?.token?.let { t ->
                            link?.send(Out.hello(storage.deviceId(), t).toString())
                        }
                    }
                }
            }
            is In.Error -> {
                // Dispatch on error codes, never on the message.
                val isAuth = m.code in AUTH_CODES
                when {
                    // An error tied to a pending request completes that request's waiter as a
                    // failed Ack carrying the code. This takes priority over auth handling.
                    m.id != null && waiting.containsKey(m.id) ->
                        waiting.remove(m.id)?.complete(In.Ack(m.id, false, m.msg, obj("code" to m.code)))
                    // Any code in AUTH_CODES rejects the connection and stops the link.
                    isAuth -> {
                        _conn.value = ConnState.Rejected
                        _detail.value = m.msg
                        // bad_secret keeps the stored credentials; revoked-type
                        // codes drop the token.
                        if (m.code != "bad_secret") {
                            // The token is cleared only when one exists and the code is in
                            // REVOKED_CODES. For example, "expired" rejects but keeps the token,
                            // while "revoked" drops it.
                            _active.value?.let { a ->
                                if (a.token != null && m.code in REVOKED_CODES)
                                    updateAgent(a.id) { it.copy(token = null) }
                            }
                        }
                        link?.stop()
                    }
                    else -> _events.tryEmit(m.msg)
                }
            }
            is In.FocusMsg -> {
                _focus.value = m.focus
                DeckIngest.focus(_active.value, m.focus)
                val match = m.focus.matchedProfileId
                val active = m.focus.activeProfileId
                if (active != null) {
                    _agentProfile.value = active
                    // Matched "a" and active "b" gives agent profile b, pinned b. Matched and
                    // active both "a" gives pinned null. Active null and matched "a" sets agent
                    // profile a and leaves the pin unchanged.
                    _pinned.value = if (match != null && active != match) active else null
                } else if (match != null) {
                    _agentProfile.value = match
                }
            }
            is In.State -> _state.update { s -> s + m.values }
            is In.Profiles -> {
                val incoming = m.library
                // Keep local unacked edits over the agent's copies, in their places. The edits are
                // read once, as an ack may take one out of dirty meanwhile.
                val kept = dirty.values.map { Profile.from(it) }.associateBy { it.id }
                // Example: incoming profiles [A, B] and dirty {B', C} give [A, B', C]. Edited
                // copies replace the agent's copies in place, and edits unknown to the agent are
                // appended.
                val merged = if (kept.isEmpty()) incoming else incoming.copy(profiles = incoming.profiles.map { kept[it.id] ?: it } +
                    kept.values.filter { k -> incoming.profiles.none { it.id == k.id } })
                _lib.value = merged
                // The agent's unmerged copy is cached, while dirty edits are stored separately.
                _active.value?.let { storage.saveLibrary(it.id, incoming) }
                DeckIngest.library(_active.value, merged)
                // The matching fallback is used only when no agent profile is known yet.
                if (_agentProfile.value == null)
                    _agentProfile.value = Matching.best(merged.profiles, _focus.value ?: Focus()).profile?.id
                // Kept edits are pushed again so the agent catches up.
                pushDirty()
            }
            is In.ProfileChanged -> {
                DeckIngest.profileChanged(_active.value, m.profileId, m.reason)
                // The reason is kept for display, and any reason other than "pin" clears the pin.
                _agentProfile.value = m.profileId
                _reason.value = m.reason
                // A pin made on the PC arrives with reason "pin".
                _pinned.value = if (m.reason == "pin") m.profileId else null
            }
            is In.Notify -> _events.tryEmit(listOf(m.title, m.text).filter { !it.isBlank() }.joinToString(": "))
            is In.MacroScript -> _scripts.tryEmit(m)
            is In.Ack -> m.id?.let { waiting.remove(it)?.complete(m) }
            is In.RunStarted -> {
                // A new run goes to the front, any earlier entry with the same id is removed, and
                // the list is cut to 30, so the oldest runs drop off.
                _runs.update { (listOf(Run(m.runId, m.kind, m.name, now())) + it.filter { r -> r.runId != m.runId }).take(30) }
                // The inserted run is read back so the ingest gets the same object that is stored.
                _runs.value.firstOrNull { r -> r.runId == m.runId }?.let { r -> DeckIngest.runStarted(_active.value, r) }
            }
            is In.RunLog -> updateRun(m.runId) { it.copy(log = (it.log + LogLine(m.level, m.line)).takeLast(600)) }
            is In.RunEnded -> {
                updateRun(m.runId) { it.copy(ended = true, ok = m.ok, durationMs = m.durationMs, error = m.error) }
                // Passes null when the run is no longer in the list, for example after 30 newer
                // runs.
                DeckIngest.runFinished(_active.value, _runs.value.firstOrNull { r -> r.runId == m.runId })
            }
            is In.RecordEvent -> _rec.update { if (it.active) it.copy(events = (it.events + m).takeLast(2000)) else it }
            is In.Pong, is In.Unknown -> Unit
        }
    }

    // ── Outbound ────────────────────────────────────────────────────────────

    val isOnline: Boolean get() = _conn.value == ConnState.Online

    /** Best-effort send (input/config). */
    fun post(msg: JsonObject): Boolean {
        // Sends only while Online; returns false when offline or when the link refuses the send.
        val l = if (isOnline) link else null
        return l?.send(msg.toString()) == true
    }

    /** Command correlated with its ack by id. */
    suspend fun request(msg: JsonObject, timeoutMs: Long = 8_000): Reply {
        val l = link ?: return Reply(false, "Not connected to the PC")
        // A link that exists but is not yet Online, such as during authentication, also refuses
        // requests.
        if (!isOnline) return Reply(false, "Not connected to the PC")
        val id = "m${seq.incrementAndGet()}"
        val d = CompletableDeferred<In.Ack>()
        // The waiter is registered before sending, so a fast ack cannot arrive before it exists.
        waiting[id] = d
        // The message goes out with an added "id" field holding the correlation id.
        if (!l.send(msg.with(Pair("id", id)).toString())) {
            waiting.remove(id); return Reply(false, "Not connected to the PC")
        }
        val ack = withTimeoutOrNull(timeoutMs) { d.await() }
        // On timeout the waiter is removed, so a late ack for this id is ignored.
        if (ack == null) { waiting.remove(id); return Reply(false, "The PC did not answer in time") }
        // The Reply carries the ack's ok flag, its error and its raw body.
        return Reply(ack.ok, ack.error, ack.raw)
    }

    // ── Actions ─────────────────────────────────────────────────────────────

    /** Taps with a local action run on this device; down/up are sent without
     *  an ack, other phases wait for one. */
    fun press(profile: Profile, button: Button, phase: String, value: Any? = null, onDone: ((Reply) -> Unit)? = null) {
        if (phase == "tap") {
            // A tap with a registered local action is handled entirely on this device, even when
            // offline, and is reported as success.
            button.onTap?.let { a -> if (localAction(a)) { onDone?.invoke(Reply(true)); return } }
        }
        // Every other press needs the agent to be Online.
        if (!isOnline) { onDone?.invoke(Reply(false, "Not connected to the PC")); return }
        val msg = Out.press(button.id, profile.id, phase, value)
        DeckIngest.press(_active.value, profile, button, phase, value)
        if (phase == "down" || phase == "up") {
            // Down and up go out fire-and-forget and are reported to onDone as success without
            // waiting.
            post(msg); onDone?.invoke(Reply(true))
        } else {
            // Only acked presses are tracked as in flight.
            _pending.update { it + button.id }
            // Runs in the background so press returns at once. The button leaves the pending set
            // whether the request succeeds, fails or times out after 6 s.
            scope.launch {
                val r = request(msg, timeoutMs = 6_000)
                _pending.update { it - button.id }
                if (!r.ok) { _events.tryEmit(r.error ?: "The press failed") }
                onDone?.invoke(r)
            }
        }
    }

    /** Runs a local action if one is registered for its type. */
    private fun localAction(a: Action): Boolean {
        // Looked up by the action's type; a missing handler lets the press go to the agent.
        val h = localActions[a.type] ?: return false
        h(a); return true
    }

    // ── Profile CRUD ────────────────────────────────────────────────────────

    fun saveProfile(p: Profile): Profile {
        // Stores and returns p.bumped(), not p itself.
        val bumped = p.bumped()
        _lib.update { lib ->
            val ids = lib.profiles.map { it.id }
            // Replaces the profile with the same id in place, or appends it when it is new.
            lib.copy(profiles = if (bumped.id in ids) lib.profiles.map { if (it.id == bumped.id) bumped else it } else lib.profiles + bumped)
        }
        // Stays in dirty as JSON until an ack for this exact JSON removes it.
        dirty[bumped.id] = bumped.toJson()
        _active.value?.let { storage.saveDirty(it.id, dirty); storage.saveLibrary(it.id, _lib.value) }
        // Offline, the edit waits in dirty until the next Welcome or Profiles message.
        pushDirty()
        return bumped
    }

    /** Pins [profileId] on the PC, or follows the focused window again when null; the agent
     *  answers with profileChanged. */
    fun pin(profileId: String?) { post(Out.setProfile(profileId)) }

    // The profile is removed locally only after the agent acks the delete; on failure nothing
    // changes.
    suspend fun deleteProfile(id: String): Reply {
        val r = request(Out.deleteProfile(id))
        if (r.ok) {
            // Dropping the pending edit stops pushDirty from sending the deleted profile again.
            dirty.remove(id)
            _lib.update { it.copy(profiles = it.profiles.filterNot { p -> p.id == id }) }
            _active.value?.let { storage.saveDirty(it.id, dirty); storage.saveLibrary(it.id, _lib.value) }
        }
        return r
    }

    /** Pushes locally edited profiles; an entry is cleared only once acked. */
    private fun pushDirty() {
        // While offline, edits stay in dirty for a later push.
        if (!isOnline) return
        // The map is copied because the launched requests remove entries from dirty while it is
        // iterated (HashMap's copy, as toMap reads the size first and an entry may go meanwhile).
        // Each profile goes out as its own request.
        HashMap(dirty).forEach { (id, json) ->
            scope.launch {
                val r = request(Out.putProfile(Profile.from(json)))
                // The two-argument remove deletes the entry only if it still holds the JSON that
                // was sent. An edit made while this request was in flight stays dirty and is
                // pushed again.
                if (r.ok) { dirty.remove(id, json); _active.value?.let { storage.saveDirty(it.id, dirty) } }
            }
        }
    }

    // ── Macros / scripts / recording / runs ─────────────────────────────────

    suspend fun saveMacro(m: Macro): Reply {
        // The library changes only when the agent acks the save, but persistLib runs either way.
        val r = request(Out.putMacro(m))
        if (r.ok) _lib.update { lib ->
            val ids = lib.macros.map { it.id }
            lib.copy(macros = if (m.id in ids) lib.macros.map { if (it.id == m.id) m else it } else lib.macros + m)
        }
        persistLib()
        return r
    }

    // The macro is removed locally only after an ack.
    suspend fun deleteMacro(id: String): Reply {
        val r = request(Out.deleteMacro(id))
        if (r.ok) _lib.update { it.copy(macros = it.macros.filterNot { m -> m.id == id }) }
        persistLib()
        return r
    }

    // Playback waits up to 10 s for its ack, longer than the 8 s default.
    suspend fun playMacro(id: String, speed: Double?, repeat: Int?): Reply =
        request(Out.playMacro(id, speed, repeat), timeoutMs = 10_000)

    // Uses the default speed and passes times as the repeat count.
    suspend fun runMacro(m: Macro, times: Int): Reply = playMacro(m.id, null, times)

    /** Saves a copy of [m] under a fresh id and [name]. */
    suspend fun duplicateMacro(m: Macro, name: String): Reply =
        saveMacro(m.copy(id = Ids.unique("mac", _lib.value.macros.map { it.id }.toSet()), name = name, createdAt = now()))

    // The library changes only when the agent acks the save, but persistLib runs either way.
    suspend fun saveScript(s: Script): Reply {
        val r = request(Out.putScript(s))
        if (r.ok) _lib.update { lib ->
            val ids = lib.scripts.map { it.id }
            lib.copy(scripts = if (s.id in ids) lib.scripts.map { if (it.id == s.id) s else it } else lib.scripts + s)
        }
        persistLib()
        return r
    }

    // The script is removed locally only after an ack.
    suspend fun deleteScript(id: String): Reply {
        val r = request(Out.deleteScript(id))
        if (r.ok) _lib.update { it.copy(scripts = it.scripts.filterNot { s -> s.id == id }) }
        persistLib()
        return r
    }

    // Waits up to 10 s for the start ack, not for the script to finish.
    suspend fun runScript(scriptId: String, args: JsonObject? = null): Reply =
        request(Out.runScript(scriptId, args), timeoutMs = 10_000)

    fun stopRun(run: Run) {
        // Kind "macro" sends stopMacro, and any other kind sends stopScript.
        post(if (run.kind == "macro") Out.stopMacro(run.runId) else Out.stopScript(run.runId))
    }

    suspend fun startRecording(name: String, options: JsonObject): Reply {
        // Marked active before the request, so RecordEvent messages that arrive right after the
        // start are kept. On failure, the recording state is reset and holds only the error.
        _rec.value = RecState(active = true, name = name)
        val r = request(Out.recordStart(name, options))
        if (!r.ok) _rec.value = RecState(error = r.error)
        return r
    }

    suspend fun stopRecording(): Reply {
        // Macro ids known before stopping, used to spot the recorded macro when the reply lacks
        // it.
        val existing = _lib.value.macros.map { it.id }.toSet()
        val r = request(Out.recordStop(), timeoutMs = 15_000)
        // Looks for the macro under result.macro first, then under a top-level macro field.
        val fromReply = r.raw?.let { it.obj("result")?.obj("macro") ?: it.obj("macro") }
            ?.let { Macro.from(it) }
        if (fromReply != null) {
            // Any macro with the same id is removed and the new one appended at the end.
            _lib.update { lib -> lib.copy(macros = lib.macros.filterNot { x -> x.id == fromReply.id } + fromReply) }
        } else if (r.ok) {
            // No macro in the reply: ask for a fresh library and look for a new id in it.
            post(Out.sync(0))
            delay(600)
        }
        // Falls back to the last macro whose id was not present before; the result stays null when
        // none arrived within 600 ms.
        val m = fromReply ?: _lib.value.macros.lastOrNull { it.id !in existing }
        _rec.update { it.copy(active = false, result = m, error = if (r.ok) null else r.error) }
        persistLib()
        return r
    }

    fun clearRecording() { _rec.value = RecState() }
    // Runs that are still going are kept.
    fun clearRuns() { _runs.update { r -> r.filter { !it.ended } } }

    /** Stores the current library for the active agent and hands it to the ingest. */
    private fun persistLib() {
        // Nothing is stored when no agent is selected, but the ingest is still called.
        _active.value?.let { storage.saveLibrary(it.id, _lib.value) }
        DeckIngest.library(_active.value, _lib.value)
    }

    // Subject to the same buffer limit as other events, so a message can be dropped.
    fun say(text: String) { _events.tryEmit(text) }

    // ── Macro conversion ────────────────────────────────────────────────────

    suspend fun macroToScript(macroId: String): String? {
        // Returns null when offline or when no script arrives within 4 s.
        if (!isOnline) return null
        val done = CompletableDeferred<String>()
        // _scripts has no replay, so only scripts emitted after this collector subscribes are
        // seen; it starts undispatched, so it subscribes before the request goes out. A reply for
        // another macro id is ignored.
        val job = scope.launch(start = CoroutineStart.UNDISPATCHED) { _scripts.collect(MacroScriptCollector(macroId, done)) }
        // The send result is ignored; a failed send simply runs into the timeout.
        post(Out.macroToScript(macroId))
        val r = withTimeoutOrNull(4_000) { awaitScript(done) }
        // The collector is cancelled in every outcome, so it cannot outlive this call.
        job.cancel()
        return r
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    private fun updateAgent(id: String, f: (AgentRecord) -> AgentRecord) {
        // f is applied separately to the list entry and to the active record, so it is called
        // twice and must not depend on being called once.
        _agents.value = _agents.value.map { if (it.id == id) f(it) else it }
        storage.saveAgents(_agents.value)
        // The active record is updated too, so handshake and the Paired follow-up see the new
        // token.
        _active.value?.let { if (it.id == id) _active.value = f(it) }
    }

    private fun updateRun(id: String, f: (Run) -> Run) {
        // An unknown run id leaves the list unchanged.
        _runs.update { list -> list.map { if (it.runId == id) f(it) else it } }
    }

    /** Pinned profile first, then the agent's, then the default, then the first one. */
    fun resolveActive(
        lib: Library = _lib.value,
        pinned: String? = _pinned.value,
        agent: String? = _agentProfile.value,
    ): Profile? = lib.profiles.firstOrNull { it.id == pinned }
        ?: lib.profiles.firstOrNull { it.id == agent }
        ?: lib.defaultProfile
        ?: lib.profiles.firstOrNull()

    companion object {
        // Raw body of the failed acks that failWaiting creates.
        private val EmptyJson = JsonObject(emptyMap())

        // Error codes that mean the agent refused our credentials.
        val AUTH_CODES = setOf(
            "unauthorized", "auth", "auth_failed",
            "bad_token", "revoked", "unknown_device", "not_paired",
            "pairing_failed", "bad_secret", "expired", "secret_expired",
            "forbidden",
        )
        // Codes after which the stored token is dropped.
        val REVOKED_CODES = setOf("revoked", "bad_token", "unknown_device", "not_paired", "unauthorized")
    }
}
