/*
 * Simulates a desktop agent behind the DeckLink interface, entirely in memory. Frames passed to
 * send are parsed and handled on the scope, and every reply or pushed update goes out as
 * serialized JSON on frames through emit. A mutable Library and a string-keyed state map are the
 * shared state: commands edit them and echo back the changed keys or the whole library. start runs
 * the connection handshake and three loops (system load, leet feed, focus rotation) that push
 * updates only while phase is Open, and stop cancels them. Script runs, macro playback and
 * recording are coroutines that emit timed progress frames; runs are tracked by run id so they can
 * be stopped.
 */
package `fun`.harshit.keeldeck.demo

import `fun`.harshit.keeldeck.logic.MacroEdit
import `fun`.harshit.keeldeck.logic.MacroToCs
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.logic.fmtNum
import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.MacroEvent
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.AgentRecord
import `fun`.harshit.keeldeck.net.DeckLink
import `fun`.harshit.keeldeck.net.LinkPhase
import `fun`.harshit.keeldeck.proto.dbl
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.scalar
import `fun`.harshit.keeldeck.proto.str
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.random.Random

/**
 * An in-memory stand-in for a desktop agent. It implements [DeckLink] and
 * answers frames with simulated state, focus changes, script runs and
 * macro recording instead of talking to a socket.
 */
class DemoLink(
    private val scope: CoroutineScope,
) : DeckLink {

    /**
     * Starts Closed. start moves it to Connecting and then Open, and stop sets it back to Closed.
     * send refuses frames unless it is Open.
     */
    private val _phase = MutableStateFlow(LinkPhase.Closed)
    override val phase: StateFlow<LinkPhase> = _phase
    /**
     * With replay left at zero, frames emitted while nothing collects are not kept. Once 256
     * frames are pending, tryEmit in emit returns false and that frame is dropped.
     */
    private val _frames = MutableSharedFlow<String>(extraBufferCapacity = 256)
    override val frames: SharedFlow<String> = _frames
    /**
     * No reference to this MutableStateFlow is kept, so its value stays null.
     */
    override val lastError: StateFlow<String?> = MutableStateFlow(null)

    /**
     * Starts at version 1 with the starter profiles and demo scripts and no macros. Each edit
     * replaces the whole Library through copy instead of mutating it.
     */
    private var lib: Library = Library(
        version = 1,
        profiles = Starter.all + Starter.leetcodeDemo,
        scripts = Starter.demoScripts,
        macros = emptyList(),
    )
    /**
     * Insertion order is kept, so full state frames list keys in the order they were first set.
     * sendState reads keys with getValue, so a key must be present before it is sent.
     */
    private val state = linkedMapOf<String, JsonElement>()
    /**
     * When non-null, this overrides focus matching for activeProfileId and stops sendFocus from
     * emitting its own profileChanged frames.
     */
    private var pinned: String? = null // setProfile pin
    private var leetJob: Job? = null
    /**
     * Index into FOCUS, advanced modulo FOCUS.size by the rotation loop, so it wraps from 6 back
     * to 0.
     */
    private var focusIdx = 0

    /**
     * Recording state shared by startRecord and stopRecord. recStart is the base for each event's
     * t offset in milliseconds.
     */
    private var recJob: Job? = null
    private var recStart = 0L
    private var recEvents = mutableListOf<MacroEvent>()
    private var recName = ""
    /**
     * Active script and macro runs keyed by run id, so stopMacro and stopScript can cancel them. A
     * run removes itself once it finishes normally.
     */
    private val runJobs = HashMap<String, Job>()
    /**
     * Shared by scripts and macros, so run ids are unique across both kinds, for example run-1
     * then run-2.
     */
    private var runN = 0
    /**
     * Holds the background loops launched by start, so that stop can cancel them.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * Seeds every key that the load loop and the audio actions read, so later getValue and scalar
     * lookups find values. It also applies phase 0 of the leet feed.
     */
    init {
        state["audio.masterMuted"] = JsonPrimitive(false)
        state["audio.micMuted"] = JsonPrimitive(false)
        state["audio.volume"] = JsonPrimitive(40)
        state["system.cpu"] = JsonPrimitive(12)
        state["system.mem"] = JsonPrimitive(48)
        state["custom.pomodoros"] = JsonPrimitive(0)
        for ((k, v) in LeetDemo.phase(0)) state[k] = v
    }

    override fun start() {
        // The handshake job is not added to jobs. Phase becomes Open 250 ms after start.
        scope.launch {
            _phase.value = LinkPhase.Connecting
            delay(250)
            _phase.value = LinkPhase.Open
        }
        // simulated CPU / memory ticks
        jobs += scope.launch {
            var cpu = 12
            while (isActive) {
                delay(2000)
                // nextInt(-6, 8) yields -6 through 7. From 88, a draw of 7 gives 95, which is
                // coerced to 90.
                cpu = (Random.nextInt(-6, 8) + cpu).coerceIn(3, 90)
                state["system.cpu"] = JsonPrimitive(cpu)
                // Reads the previous memory value back from state. nextInt(-1, 2) then shifts it
                // by -1, 0 or 1 within 30 to 80.
                val mem = (state["system.mem"]!!.scalar() as Double).toInt()
                state["system.mem"] = JsonPrimitive((Random.nextInt(-1, 2) + mem).coerceIn(30, 80))
                // The state map is still updated while closed, but the values are only pushed once
                // Open.
                if (_phase.value == LinkPhase.Open) sendState("system.cpu", "system.mem")
            }
        }
        // LeetCode solve cycle
        jobs += scope.launch {
            delay(1500)
            runLeetFeed(0)
        }
        // focus rotation
        jobs += scope.launch {
            delay(1500)
            while (isActive) {
                if (_phase.value == LinkPhase.Open) sendFocus()
                delay(9000)
                focusIdx = (focusIdx + 1) % FOCUS.size
            }
        }
    }

    /**
     * Cancels every loop and active run and closes the link. The library, the state map and any
     * recorded events are kept.
     */
    override fun stop() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        recJob?.cancel()
        leetJob?.cancel()
        runJobs.values.forEach { it.cancel() }
        runJobs.clear()
        _phase.value = LinkPhase.Closed
    }

    /**
     * Reconnecting does nothing here; the link is only reopened by calling start.
     */
    override fun reconnect() {}

    /**
     * Returns true as soon as the frame parses. The work runs later on the scope, so acks and
     * replies arrive after this returns.
     */
    override fun send(frame: String): Boolean {
        if (_phase.value != LinkPhase.Open) return false
        val obj = parseObject(frame) ?: return false
        scope.launch { handle(obj) }
        return true
    }

    /**
     * The vararg comes after the defaulted parameters, so callers passing extras also give ok and
     * error positionally, as stopRecord and runScript do.
     */
    private fun ack(id: String?, ok: Boolean = true, error: String? = null, vararg extra: Pair<String, Any?>) {
        emit(obj("t" to "ack", "id" to id, "ok" to ok, "error" to error, *extra))
    }

    /**
     * Dispatches on the t field. Each request id is echoed in its ack, and unknown types are acked
     * with a failure.
     */
    private suspend fun handle(o: JsonObject) {
        val id = o.str("id")
        when (o.str("t")) {
            "hello", "pair" -> {
                if (o.str("t") == "pair") {
                    emit(obj("t" to "paired", "deviceToken" to "demo", "agentId" to ID, "name" to "Demo PC"))
                }
                emit(obj(
                    "t" to "welcome", "agentId" to ID, "name" to "Demo PC", "os" to "Windows 11 (simulated)",
                    "version" to "demo", "profilesVersion" to lib.version,
                    "features" to listOf("profiles", "scripts", "macros", "record", "state"),
                ))
                sendProfiles()
                sendFocus()
                emit(JsonObject(mapOf("t" to JsonPrimitive("state")) + state))
            }
            "ping" -> emit(obj("t" to "pong"))
            "sync" -> sendProfiles()
            "getState" -> emit(JsonObject(mapOf("t" to JsonPrimitive("state")) + state))
            "putProfile" -> {
                // A missing or unparseable profile acks a failure and returns before the library
                // changes.
                val p = (o["profile"] as? JsonObject)?.let { Profile.from(it) }
                  ?: return ack(id, false, "profile missing")
                // An existing id is replaced in place and a new one is appended. Profile edits
                // bump the library version, while the script and macro edits below keep it
                // unchanged.
                lib = lib.copy(
                    version = lib.version + 1,
                    profiles = if (lib.profiles.any { it.id == p.id })
                        lib.profiles.map { if (it.id == p.id) p else it }
                    else lib.profiles + p,
                )
                ack(id)
                sendProfiles()
            }
            "deleteProfile" -> {
                val target = o.str("profileId")
                // An unknown profileId still bumps the version and acks success, because filterNot
                // simply removes nothing.
                lib = lib.copy(version = lib.version + 1, profiles = lib.profiles.filterNot { it.id == target })
                ack(id)
                sendProfiles()
            }
            "putScript" -> {
                val s = (o["script"] as? JsonObject)?.let { Script.from(it) }
                    ?: return ack(id, false, "script missing")
                lib = lib.copy(
                    scripts = if (lib.scripts.any { it.id == s.id })
                        lib.scripts.map { if (it.id == s.id) s else it }
                    else lib.scripts + s,
                )
                ack(id)
                sendProfiles()
            }
            "deleteScript" -> {
                val target = o.str("scriptId")
                lib = lib.copy(scripts = lib.scripts.filterNot { it.id == target })
                ack(id)
                sendProfiles()
            }
            "runScript" -> runScript(id, o)
            "putMacro" -> {
                val m = (o["macro"] as? JsonObject)?.let { Macro.from(it) }
                    ?: return ack(id, false, "macro missing")
                lib = lib.copy(
                    macros = if (lib.macros.any { it.id == m.id })
                        lib.macros.map { if (it.id == m.id) m else it }
                    else lib.macros + m,
                )
                ack(id)
                sendProfiles()
            }
            "deleteMacro" -> {
                val target = o.str("macroId")
                lib = lib.copy(macros = lib.macros.filterNot { it.id == target })
                ack(id)
                sendProfiles()
            }
            "listMacros" -> sendProfiles()
            "playMacro" -> playMacro(id, o)
            "recordStart" -> startRecord(id, o)
            "recordStop" -> stopRecord(id)
            "stopMacro", "stopScript" -> {
                // runEnded with Stopped is emitted and acked even when no run with that id exists.
                val rid = o.str("runId")
                runJobs.remove(rid)?.cancel()
                emit(obj("t" to "runEnded", "runId" to rid, "ok" to false, "error" to "Stopped", "durationMs" to 0))
                ack(id)
            }
            "press" -> press(o)
            "setProfile" -> {
                // A request without profileId stores null, which clears the pin. The reply then
                // reports the focus match with reason focus.
                pinned = o.str("profileId")
                ack(id)
                val m = Matching.best(lib.profiles, FOCUS[focusIdx])
                emit(obj("t" to "profileChanged", "profileId" to (pinned ?: m.profile?.id), "reason" to if (pinned != null) "pin" else "focus"))
            }
            "macroToScript" -> {
                // The macroScript reply carries the request id itself instead of a separate ack.
                val m = lib.macros.firstOrNull { it.id == o.str("macroId") }
                if (m == null) ack(id, false, "macro not found")
                else emit(obj(
                    "t" to "macroScript", "id" to id, "macroId" to m.id,
                    "source" to MacroToCs.convert(m),
                ))
            }
            else -> ack(id, false, "Unsupported in demo mode")
        }
    }

    // --- profiles & state -------------------------------------------------

    private fun sendProfiles() {
        emit(lib.toJson())
    }

    /**
     * Computes the profile match for the current FOCUS entry. The active profile is the pin when
     * set, otherwise that match.
     */
    private fun sendFocus() {
        val f = FOCUS[focusIdx]
        val m = Matching.best(lib.profiles, f)
        val matched = m.profile?.id
        val active = pinned ?: matched
        state["window.title"] = JsonPrimitive(f.title)
        state["window.process"] = JsonPrimitive(f.process)
        // page signal
        state["page.lc.onProblem"] = JsonPrimitive(f.url?.contains("leetcode.com/problems/") == true)
        sendState("page.lc.onProblem")
        emit(obj(
            "t" to "focus", "process" to f.process, "exe" to f.exe, "title" to f.title,
            "pid" to f.pid, "url" to f.url, "pageTitle" to f.pageTitle, "isElevated" to false,
            "matchedProfileId" to matched, "activeProfileId" to active,
            "ts" to System.currentTimeMillis(),
        ))
        sendState("window.title", "window.process")
        if (pinned == null) emit(obj("t" to "profileChanged", "profileId" to matched, "reason" to "focus"))
    }

    private fun sendState(vararg keys: String) {
        // Builds a partial state frame with only the named keys. getValue throws for a key that
        // was never set.
        emit(JsonObject(mapOf("t" to JsonPrimitive("state")) + keys.associateWith { state.getValue(it) }))
    }

    // --- actions ----------------------------------------------------------

    private fun press(o: JsonObject) {
        val id = o.str("id")
        // A missing profile or button acks a failure and returns before any state changes.
        val profile = lib.profiles.firstOrNull { it.id == o.str("profileId") }
            ?: return ack(id, false, "Unknown profile")
        val button = (profile.findButton(o.str("buttonId").orEmpty())
            ?: return ack(id, false, "Unknown button")).second
        val phase = o.str("phase") ?: "tap"
        val value = o.dbl("value")
        // Branch order matters. A slider press without a value is not caught by the first branch
        // and falls through to the phase handlers, and a toggle is only flipped on tap.
        when {
            button.slider != null && value != null -> {
                state[button.slider.stateKey] = JsonPrimitive(value)
                sendState(button.slider.stateKey)
            }
            button.toggle != null && phase == "tap" -> {
                val raw = state[button.toggle.stateKey]?.scalar()
                // Treats both a boolean true and the string "true" as on; any other value,
                // including a missing key, counts as off.
                val cur = raw == true || raw == "true"
                state[button.toggle.stateKey] = JsonPrimitive(!cur)
                sendState(button.toggle.stateKey)
                // Runs the off action when it was on and the on action when it was off. If that
                // action is null, this acks and returns early so the ack after the when is not
                // sent twice.
                apply((if (cur) button.toggle.off else button.toggle.on) ?: return ack(id))
            }
            button.counter != null && value != null -> {
                // A counter without its own stateKey writes to custom.counter.
                val key = button.counter.stateKey ?: "custom.counter"
                state[key] = JsonPrimitive(value)
                sendState(key)
            }
            profile.id == "leetcode-demo" && (button.id == "run" || button.id == "submit") && phase == "tap" -> {
                // Restarts the leet feed at phase 1 instead of running the button's actions.
                runLeetFeed(1, if (button.id == "run") "run" else "submit")
            }
            else -> when (phase) {
                "down" -> button.onDown?.let { apply(it) }
                "up" -> button.onUp?.let { apply(it) }
                "hold" -> button.onHold?.let { apply(it) }
                else -> button.onTap?.let { apply(it) }
            }
        }
        ack(id)
    }

    /**
     * Unknown action types and unknown media keys do nothing. Sequence steps are applied in order,
     * and any step Action.from cannot parse is skipped.
     */
    private fun apply(action: Action) {
        when (action.type) {
            "media" -> when (action.json.str("key")) {
                "mute" -> {
                    val cur = state["audio.masterMuted"]?.scalar() == true
                    state["audio.masterMuted"] = JsonPrimitive(!cur)
                    sendState("audio.masterMuted")
                }
                "volup" -> bump(5)
                "voldown" -> bump(-5)
            }
            "setState" -> {
                val k = action.json.str("key") ?: return
                val v = action.json["value"] ?: return
                state[k] = v
                sendState(k)
            }
            "sequence" -> action.steps.forEach { Action.from(it)?.let(::apply) }
            "switchProfile" -> {
                val pid = action.json.str("profileId") ?: return
                emit(obj("t" to "profileChanged", "profileId" to pid, "reason" to "switchProfile action"))
            }
        }
    }

    private fun bump(d: Int) {
        // Falls back to 40 when the key is missing or its scalar is not a Double. From 98, volup
        // gives 103, which is clamped to 100.
        val cur = (state["audio.volume"]?.let { it.scalar() as? Double } ?: 40.0)
        state["audio.volume"] = JsonPrimitive((cur + d).coerceIn(0.0, 100.0).toInt())
        sendState("audio.volume")
    }

    // --- LeetCode demo cycle ----------------------------------------------

    private fun runLeetFeed(from: Int, mode: String? = null) {
        // Only one feed runs at a time; starting a new one cancels the previous job.
        leetJob?.cancel()
        leetJob = scope.launch {
            var phase = from
            while (isActive) {
                // Cycles through phases 0 to 3. Starting from 1 gives 1, 2, 3, 0, 1 and so on,
                // each held for LeetDemo.holdMs of that phase.
                val p = phase % 4
                val slice = LeetDemo.phase(p, mode)
                slice.forEach { (k, v) -> state[k] = v }
                if (_phase.value == LinkPhase.Open) emit(JsonObject(mapOf("t" to JsonPrimitive("state")) + slice))
                delay(LeetDemo.holdMs(p))
                phase++
            }
        }
    }

    // --- macros: synthetic record & playback ------------------------------

    private fun startRecord(id: String?, o: JsonObject) {
        // Each start resets the events and the clock and replaces any running recording job.
        // Without a name, Recording is used.
        recName = o.str("name") ?: "Recording"
        recEvents = mutableListOf()
        recStart = System.currentTimeMillis()
        ack(id)
        recJob?.cancel()
        recJob = scope.launch {
            val keys = listOf("ctrl", "c", "alt", "tab", "enter")
            var n = 0
            var tick = 0
            while (isActive) {
                delay(650)
                val t = System.currentTimeMillis() - recStart
                // Events come in a fixed cycle of four every 650 ms: a key tap, a mouse move, a
                // left click and typed text. Presses get release events 70 or 90 ms after them.
                val ev: List<JsonObject> = when (tick++ % 4) {
                    0 -> keys.random().let { k ->
                        listOf(
                            obj("t" to t, "type" to "key_down", "key" to k),
                            obj("t" to t + 70, "type" to "key_up", "key" to k),
                        )
                    }
                    // n counts events already emitted, so after the first key tap (n = 2) this
                    // move lands at x = 300 + 2 * 20 = 340.
                    1 -> listOf(obj("t" to t, "type" to "mouse_move", "x" to 300 + n * 20, "y" to 400))
                    2 -> listOf(
                        obj("t" to t, "type" to "mouse_down", "button" to "left", "x" to 640, "y" to 360),
                        obj("t" to t + 90, "type" to "mouse_up", "button" to "left", "x" to 640, "y" to 360),
                    )
                    else -> listOf(obj("t" to t, "type" to "text", "text" to "hello"))
                }
                ev.forEach { e ->
                    recEvents.add(MacroEvent(e))
                    n++
                    emit(obj("t" to "recordEvent", "n" to n, "type" to (e.str("type") ?: ""), "summary" to summarize(e)))
                }
            }
        }
    }

    /**
     * Builds the macro from whatever events were collected. Calling this without a prior start
     * saves a macro with an empty name and no events.
     */
    private fun stopRecord(id: String?) {
        recJob?.cancel()
        // The id joins the new macro count with the clock's milliseconds modulo 1000, for example
        // macro-3-437 when two macros already exist.
        val m = Macro(
            "macro-${lib.macros.size + 1}-${System.currentTimeMillis() % 1000}",
            recName,
            System.currentTimeMillis(),
            recEvents.toList(),
            obj("recordMouseMoves" to true, "relativeToWindow" to false, "minWaitMs" to 15),
        )
        lib = lib.copy(version = lib.version + 1, macros = lib.macros + m)
        ack(id, true, null, "result" to obj("macroId" to m.id, "macro" to m.toJson()))
        sendProfiles()
    }

    private fun summarize(o: JsonObject): String = MacroEdit.summary(MacroEvent(o))

    /**
     * The run id is acked before the coroutine starts, so runStarted and all runLog frames follow
     * the ack.
     */
    private fun runScript(id: String?, o: JsonObject) {
        val script = lib.scripts.firstOrNull { it.id == o.str("scriptId") }
            ?: return ack(id, false, "Unknown script")
        val runId = "run-${++runN}"
        ack(id, true, null, "result" to obj("runId" to runId))
        emit(obj("t" to "runStarted", "runId" to runId, "kind" to "script", "name" to script.name))
        runJobs[runId] = scope.launch {
            val t0 = System.currentTimeMillis()
            fun log(level: String, line: String) = emit(obj("t" to "runLog", "runId" to runId, "level" to level, "line" to line))
            log("info", "Compiling ${script.name}...")
            delay(400)
            // A rough compile check: the counts of { and ( must equal the counts of } and ). For
            // example, Deck.Log("a"); has one of each and passes. Any #error in the source also
            // fails.
            val open = script.source.count { it == '{' || it == '(' }
            val close = script.source.count { it == '}' || it == ')' }
            val lines = script.source.lines()
            if (open != close || script.source.contains("#error")) {
                val bad = lines.indexOfLast { it.isNotBlank() }
                // Reports the error after the end of the last non-blank line. A 12-character last
                // line at index 4 is shown as (5,13).
                log("error", "Script.csx(${bad + 1},${(lines.getOrNull(bad)?.length ?: 0) + 1}): error CS1513: } expected")
                emit(obj("t" to "runEnded", "runId" to runId, "ok" to false, "error" to "Compilation failed (1 error)",
                    "durationMs" to (System.currentTimeMillis() - t0)))
                return@launch
            }
            log("info", "Compiled.")
            // Only the first Deck.Notify in the whole source produces a notify frame. The captured
            // text keeps its escape sequences as written.
            Regex("""Deck\.Notify\(\s*"((?:[^"\\]|\\.)*)"""").find(script.source)?.let {
                emit(obj("t" to "notify", "title" to script.name, "text" to it.groupValues[1]))
            }
            for (line in lines) {
                // Takes the first Deck.Log call on each line and emits one log entry per matching
                // line, 350 ms apart.
                val m = Regex("""Deck\.Log\(\s*"((?:[^"\\]|\\.)*)"""").find(line) ?: continue
                delay(350)
                log("info", m.groupValues[1])
            }
            delay(400)
            emit(obj("t" to "runEnded", "runId" to runId, "ok" to true, "durationMs" to (System.currentTimeMillis() - t0)))
            runJobs.remove(runId)
        }
    }

    private fun playMacro(id: String?, o: JsonObject) {
        val m = lib.macros.firstOrNull { it.id == o.str("macroId") }
            ?: return ack(id, false, "Unknown macro")
        val runId = "run-${++runN}"
        val speed = o.dbl("speed") ?: 1.0
        // Repeat values below 1, or none given, become a single pass. The speed defaults to 1.0.
        val repeat = (o.int("repeat") ?: 1).coerceAtLeast(1)
        ack(id, true, null, "result" to obj("runId" to runId))
        emit(obj("t" to "runStarted", "runId" to runId, "kind" to "macro", "name" to m.name))
        runJobs[runId] = scope.launch {
            // Each pass waits the macro duration divided by speed, kept within 300 to 8000 ms. A
            // 12000 ms macro at 2x waits 6000 ms, and at 0.5x it is capped at 8000.
            val total = (m.durationMs / speed).toLong().coerceIn(300, 8000)
            for (pass in 1..repeat) {
                emit(obj(
                    "t" to "runLog", "runId" to runId, "level" to "info",
                    "line" to "Pass $pass of $repeat (${m.events.size} steps at ${fmtNum(speed)}x)",
                ))
                delay(total)
            }
            // The reported duration is the clamped pass time multiplied by the repeat count, not
            // measured time.
            emit(obj("t" to "runEnded", "runId" to runId, "ok" to true, "durationMs" to total * repeat))
            runJobs.remove(runId)
        }
    }

    // --- frames -----------------------------------------------------------

    private fun emit(o: JsonObject) {
        _frames.tryEmit(o.toString())
    }

    companion object {
        const val ID = "demo-pc"

        /**
         * The rotation order used by sendFocus. Several entries share a process and pid and differ
         * only in title and url, which exercises profile matching on page details.
         */
        private val FOCUS = listOf(
            Focus("explorer", "explorer.exe", "Desktop", 100),
            Focus("chrome", "chrome.exe", "Inbox - Gmail - Google Chrome", 200, "https://mail.google.com/mail/u/0/", "Inbox - Gmail"),
            Focus("chrome", "chrome.exe", "Lofi beats - YouTube - Google Chrome", 200, "https://www.youtube.com/watch?v=abc", "Lofi beats - YouTube"),
            Focus("chrome", "chrome.exe", "Two Sum - LeetCode tracker - Google Chrome", 200, "https://leetcode-tracker.example/problems/two-sum", "Two Sum - LeetCode tracker"),
            Focus("chrome", "chrome.exe", "Two Sum - LeetCode - Google Chrome", 200, "https://leetcode.com/problems/two-sum/", "Two Sum - LeetCode"),
            Focus("Code", "Code.exe", "Deck.kt - keel - Visual Studio Code", 300),
            Focus("Spotify", "Spotify.exe", "Spotify Premium", 400),
        )

        /**
         * Builds the AgentRecord entry for this agent under ID with the name Demo PC.
         */
        fun record(): AgentRecord =
            AgentRecord(ID, "Demo PC", listOf("demo"), 0, "0".repeat(64), "demo", null, true, 0L)
    }
}
