package `fun`.harshit.keeldeck.proto

import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.Library

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Typed view of incoming envelopes.
 *
 * Every frame is a JSON object with a string discriminator field `t`.
 * The parser falls back to [Unknown] rather than blowing up on
 * unrecognised types.
 */
sealed class In {

    /** Profile library snapshot. */
    data class Profiles(val library: Library) : In()

    /** Agent greeting; carries identity + feature flags. */
    data class Welcome(
        val agentId: String,
        val name: String,
        val os: String,
        val version: String,
        val profilesVersion: Long,
        val features: List<String>,
    ) : In()

    /** Focus changed on the PC. */
    data class FocusMsg(val focus: Focus) : In()

    /** State values keyed by id. */
    data class State(val values: Map<String, JsonElement>) : In()

    /** A top-level error response. */
    data class Error(val code: String, val msg: String, val id: String?) : In()

    /** Generic acknowledgement of a request; [raw] keeps the whole frame. */
    data class Ack(val id: String?, val ok: Boolean, val error: String?, val raw: JsonObject) : In()

    /**
     * Pairing handshake response. Carries the device token the app
     * uses on reconnect.
     */
    data class Paired(
        val deviceToken: String,
        val agentId: String?,
        val name: String?,
    ) : In()

    /** Notification the phone should show. */
    data class Notify(val title: String, val text: String) : In()

    /** A run just started. [name] is the human-readable label of the run. */
    data class RunStarted(
        val runId: String,
        val kind: String,
        val name: String,
    ) : In()

    /** A run just finished. `error` is null on success. */
    data class RunEnded(
        val runId: String,
        val ok: Boolean,
        val error: String?,
        val durationMs: Long,
    ) : In()

    /** One line of output from an active run. */
    data class RunLog(
        val runId: String,
        val level: String,
        val line: String,
    ) : In()

    /** Active profile changed on the PC. */
    data class ProfileChanged(
        val profileId: String?,
        val reason: String?,
    ) : In()

    /** Script source of a macro. */
    data class MacroScript(
        val id: String?,
        val macroId: String,
        val source: String,
    ) : In()

    /**
     * Recording progress: [n] is the running action count, [type] the
     * kind of the latest event and [summary] a short description of it.
     */
    data class RecordEvent(
        val n: Int,
        val type: String,
        val summary: String,
    ) : In()

    /** Server heartbeat reply. No payload besides the type discriminator. */
    object Pong : In()

    /** Any other shape we don't have a typed representation for. */
    data class Unknown(val t: String, val raw: JsonObject) : In()

    companion object {
        /**
         * Parse a single JSON text frame. Returns null if [text] isn't
         * a JSON object or has no `t` discriminator.
         */
        fun parse(text: String): In? {
            // Text that doesn't parse to a JSON object ends here with null. The same contract then
            // applies as for an already-parsed object.
            val obj = parseObject(text) ?: return null
            return parse(obj)
        }

        // Entry point for callers that already hold a parsed JsonObject.
        fun parse(json: JsonObject): In? {
            // Only a frame where `t` yields no string returns null. Everything past this point
            // returns non-null.
            val t = json.str("t") ?: return null
            // Every branch fills absent fields with a default instead of failing, so a frame with
            // a recognised `t` always yields a typed value. Missing `ok` on ack and runEnded
            // counts as success. A paired frame with no token still parses, with an empty
            // deviceToken. A string `t` outside this list becomes Unknown, carrying the whole
            // frame so callers can still read it.
            return when (t) {
                "welcome" -> Welcome(
                    agentId = json.str("agentId") ?: "",
                    name = json.str("name") ?: "PC",
                    os = json.str("os") ?: "",
                    version = json.str("version") ?: "",
                    profilesVersion = json.long("profilesVersion") ?: 0L,
                    features = json.strList("features"),
                )
                "profiles" -> Profiles(Library.from(json))
                "state" -> {
                    // The insertion order of the frame's keys is kept, so State.values iterates in
                    // the order the ids arrived.
                    val out = linkedMapOf<String, JsonElement>()
                    // `state` may arrive either as {"values":{...}} or as a
                    // flat map of id → value; the flat form is the fallback.
                    for ((k, v) in json) {
                        // `t` and `id` are envelope fields, not state ids, so they are kept out of
                        // the flat form.
                        if (k != "t" && k != "id") out[k] = v
                    }
                    // A `values` object, when obj finds one, wins outright and the flat map is
                    // discarded. For example, {"t":"state","id":"7","a":1} yields State({a=1}),
                    // while {"t":"state","values":{"b":2}} yields State({b=2}). The flat map is
                    // built either way.
                    State((json.obj("values") ?: JsonObject(out)).toMap())
                }
                "focus" -> FocusMsg(Focus.from(json))
                "error" -> Error(
                    code = json.str("code") ?: "error",
                    msg = json.str("msg")
                        ?: json.str("message")
                        ?: "The agent reported an error.",
                    id = json.str("id"),
                )
                "ack" -> Ack(
                    id = json.str("id"),
                    ok = json.bool("ok") ?: true,
                    error = json.str("error"),
                    raw = json,
                )
                "pong" -> Pong
                "paired" -> Paired(
                    // Accept either `deviceToken` or `token`; empty if neither.
                    deviceToken = json.str("deviceToken") ?: json.str("token") ?: "",
                    agentId = json.str("agentId"),
                    name = json.str("name"),
                )
                "notify" -> Notify(
                    title = json.str("title") ?: "",
                    text = json.str("text") ?: "",
                )
                "runStarted" -> RunStarted(
                    runId = json.str("runId") ?: "",
                    kind = json.str("kind") ?: "script",
                    name = json.str("name") ?: "",
                )
                "runEnded" -> RunEnded(
                    runId = json.str("runId") ?: "",
                    ok = json.bool("ok") ?: true,
                    error = json.str("error"),
                    durationMs = json.long("durationMs") ?: 0L,
                )
                "runLog" -> RunLog(
                    runId = json.str("runId") ?: "",
                    level = json.str("level") ?: "info",
                    line = json.str("line") ?: json.str("text") ?: "",
                )
                "profileChanged" -> ProfileChanged(
                    profileId = json.str("profileId"),
                    reason = json.str("reason"),
                )
                "macroScript" -> MacroScript(
                    id = json.str("id"),
                    macroId = json.str("macroId") ?: "",
                    source = json.str("source") ?: "",
                )
                "recordEvent" -> RecordEvent(
                    n = json.int("n") ?: 0,
                    type = json.str("type") ?: "",
                    summary = json.str("summary") ?: "",
                )
                else -> Unknown(t, json)
            }
        }
    }
}
