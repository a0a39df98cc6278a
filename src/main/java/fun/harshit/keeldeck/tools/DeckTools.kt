/*
 * Exposes the deck to an assistant as named tools that read and drive the shared Deck.hub and its
 * paired PC. Each entry in the tool list pairs a name, a description, a level ("read", "write" or
 * "sensitive") and parameter specs with a lambda. The lambda reads its arguments from the
 * JsonObject it receives and returns the reply text. run dispatches by tool name through
 * SuiteRegistry and then calls settle. Many read tools answer from the hub's cached flows without
 * connecting. Tools that act on the PC, and deck_status, first call online, which starts a
 * connection and polls until it is up. They then block on the hub request with runBlocking.
 */
package `fun`.harshit.keeldeck.tools

import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.SuiteRegistry
import `fun`.harshit.keeldeck.SuiteTool
import `fun`.harshit.keeldeck.argI
import `fun`.harshit.keeldeck.argN
import `fun`.harshit.keeldeck.argS
import `fun`.harshit.keeldeck.p
import `fun`.harshit.keeldeck.tool
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.logic.ProfileCheck
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.model.Trigger
import `fun`.harshit.keeldeck.net.AgentRecord
import `fun`.harshit.keeldeck.net.ConnState
import `fun`.harshit.keeldeck.net.DeckHub
import `fun`.harshit.keeldeck.net.Run
import `fun`.harshit.keeldeck.proto.Out
import `fun`.harshit.keeldeck.proto.long
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Tool suite for the deck: status, profiles, scripts, macros and runs on the paired PC.
 */
object DeckTools {
    /**
     * Entries are matched by their first string; the trailing true in a p(...) spec marks that
     * parameter as required.
     */
    val tools: List<SuiteTool> = listOf(
        tool("deck_summary", "Short status: paired PC, connection, active profile and library sizes. Does not connect. Read-only.", "read") {
            summary()
        },
        tool("deck_status", "Connect to the PC and report the connection, agent version, active profile and focused window. Read-only.", "read") {
            status()
        },
        tool("deck_agents", "Paired PCs with last seen time. Read-only.", "read") {
            val hub = Deck.hub
            // ifBlank turns an empty agent list into the "not paired" reply.
            hub.agents.value.joinToString("\n") { agentLine(hub, it) }.ifBlank { "No PC is paired." }
        },
        tool("deck_select_pc", "Switch to another paired PC.", "write", p("id", "string", "PC id from deck_agents", true)) {
            // The !! throws if the argument is absent, so this relies on the parameter being
            // marked required.
            val id = argS("id")!!
            // The id is checked against the known agents first, so select is only ever called with
            // an id that exists.
            if (Deck.hub.agents.value.none { it.id == id }) return@tool "No such PC."
            Deck.hub.select(id)
            "Switched to ${Deck.hub.activeAgent.value?.name}."
        },
        tool("deck_connect", "Connect to the active PC and wait for it.", "write") {
            // Waits up to 8 seconds; on failure the reply shows the hub's current connection
            // state, for example Rejected.
            if (online(8000)) "Connected." else "Not connected (${Deck.hub.conn.value})."
        },
        tool("deck_list_profiles", "Deck profiles with pages, buttons and match rules. Read-only.", "read") {
            list()
        },
        tool(
            "deck_profile",
            "Pages and buttons of one profile (default: the active one) with ids. Read-only.",
            "read",
            p("profile", "string", "Profile id or name, optional"),
            p("page", "string", "Page id or name, optional"),
        ) {
            // profileOf accepts either "profile" or "profileId" and falls back to the active
            // profile when both are absent.
            val profile = profileOf(this)
            if (profile == null) "No profile found." else {
                val page = argS("page")
                // With no page argument every page is kept; otherwise pages match by exact id or
                // by name ignoring case, so "main" selects a page named "Main".
                val pages = profile.pages.filter { page == null || it.id == page || it.name.equals(page, true) }
                pages.joinToString("\n") { pageSummary(it) }.ifBlank { "No such page." }
            }
        },
        tool("deck_active_profile", "The profile the deck is showing now and whether it is pinned. Read-only.", "read") {
            val hub = Deck.hub
            // The pinned marker depends only on pinnedProfileId, even when resolveActive finds no
            // profile.
            val profile = hub.resolveActive()
            "${profile?.let { "${it.name} (${it.id})" } ?: "none"}${if (hub.pinnedProfileId.value != null) " [pinned]" else " [auto by focused window]"}"
        },
        tool(
            "deck_pin_profile",
            "Pin a profile so it stays on screen, or give none to follow the focused window again.",
            "write",
            p("profile", "string", "Profile id or name; omit to unpin"),
        ) {
            val profile = argS("profile")
            if (profile == null) {
                // Passing null clears the pin, so the hub goes back to choosing the profile from
                // the focused window.
                Deck.hub.pin(null)
                "Following the focused window again."
            } else {
                // Profiles match by exact id or case-insensitive name; if several match, the first
                // in library order wins.
                val p = Deck.hub.library.value.profiles.firstOrNull { it.id == profile || it.name.equals(profile, true) }
                    ?: return@tool "No profile \"$profile\"."
                Deck.hub.pin(p.id)
                "Pinned ${p.name}."
            }
        },
        tool(
            "deck_press",
            "Press a button on the PC deck (runs the button action on the PC).",
            "write",
            p("buttonId", "string", "Button id or label", true),
            p("profileId", "string", "Profile id or name, default the active one"),
            p("phase", "string", "tap (default), down or up"),
            p("value", "string", "Slider or counter value, optional"),
        ) {
            press(this)
        },
        tool(
            "deck_put_profile",
            "Create or replace a deck profile from JSON in the profile format.",
            "write",
            p("profile", "object", "The profile as a JSON object", true),
        ) {
            put(this)
        },
        tool("deck_delete_profile", "Delete a deck profile (also on the PC).", "sensitive", p("profile", "string", "Profile id or name", true)) {
            val key = argS("profile")!!
            val hub = Deck.hub
            val profile = hub.library.value.profiles.firstOrNull { it.id == key || it.name.equals(key, true) }
                ?: return@tool "No profile \"$key\"."
            // The library lookup runs before connecting, so an unknown name is answered without
            // touching the network.
            if (!online(6000)) return@tool "Not connected to the PC (${Deck.hub.conn.value})."
            // runBlocking holds the calling thread until the hub answers the delete request.
            val r = runBlocking { hub.deleteProfile(profile.id) }
            if (r.ok) "Deleted ${profile.name}." else "Could not delete: ${r.error}"
        },
        tool("deck_list_scripts", "Scripts stored for the PC with triggers. Read-only.", "read") {
            // Each script becomes one bullet line through scriptLine; an empty library gives "No
            // scripts.".
            Deck.hub.library.value.scripts.joinToString("\n", transform = ::scriptLine).ifBlank { "No scripts." }
        },
        tool(
            "deck_run_script",
            "Run a script on the PC and report its output.",
            "sensitive",
            p("scriptId", "string", "Script id or name", true),
            p("args", "object", "Script arguments, optional"),
            p("waitMs", "integer", "How long to wait for it to finish, default 15000"),
        ) {
            runScript(this)
        },
        tool("deck_delete_script", "Delete a script (also on the PC).", "sensitive", p("scriptId", "string", "Script id or name", true)) {
            val key = argS("scriptId")!!
            val hub = Deck.hub
            val script = hub.library.value.scripts.firstOrNull { it.id == key || it.name.equals(key, true) }
                ?: return@tool "No script \"$key\"."
            if (!online(6000)) return@tool "Not connected to the PC."
            val r = runBlocking { hub.deleteScript(script.id) }
            if (r.ok) "Deleted ${script.name}." else "Could not delete: ${r.error}"
        },
        tool("deck_list_macros", "Recorded macros with length. Read-only.", "read") {
            Deck.hub.library.value.macros.joinToString("\n", transform = ::macroLine).ifBlank { "No macros." }
        },
        tool(
            "deck_play_macro",
            "Play a recorded macro on the PC (it types and clicks there).",
            "sensitive",
            p("macroId", "string", "Macro id or name", true),
            p("speed", "number", "Speed factor, default 1"),
            p("repeat", "integer", "Times to repeat, default 1"),
        ) {
            val key = argS("macroId")!!
            val hub = Deck.hub
            val macro = hub.library.value.macros.firstOrNull { it.id == key || it.name.equals(key, true) }
                ?: return@tool "No macro \"$key\"."
            if (!online(6000)) return@tool "Not connected to the PC (${Deck.hub.conn.value})."
            // speed and repeat are passed through as read, and may be null when omitted.
            val r = runBlocking { hub.playMacro(macro.id, argN("speed"), argI("repeat")) }
            if (r.ok) "Playing ${macro.name}." else "Could not play: ${r.error}"
        },
        tool("deck_runs", "Recent and running script or macro runs with their output tail. Read-only.", "read") {
            val hub = Deck.hub
            // Only the last 8 runs in list order are shown, running or finished alike.
            hub.runs.value.takeLast(8).joinToString("\n", transform = ::runLine).ifBlank { "No runs yet." }
        },
        tool("deck_stop_run", "Stop a running script or macro.", "write", p("runId", "string", "Run id from deck_runs", true)) {
            val hub = Deck.hub
            val id = argS("runId")
            // Only runs that have not ended can match, so a finished run id gets "No such running
            // run.". This tool stops a run without calling online first.
            val run = hub.runs.value.firstOrNull { it.runId == id && !it.ended } ?: return@tool "No such running run."
            hub.stopRun(run)
            "Stopping ${run.name}."
        },
        tool("deck_state", "Live PC state values the deck shows (volume, mute, and so on). Read-only.", "read") {
            val state = Deck.hub.state.value
            // Shows at most the first 40 state entries, with each value cut to 80 characters to
            // keep the reply short.
            state.entries.take(40).joinToString("\n") { "\u2022 ${it.key} = ${it.value.toString().take(80)}" }.ifBlank { "No state yet. Connect first (deck_status)." }
        },
        tool("deck_focus", "The window in focus on the PC. Read-only.", "read") {
            val f = Deck.hub.focus.value ?: return@tool "Unknown (not connected)."
            "${f.process} - ${f.title.take(120)}"
        },
    )

    /**
     * Builds its reply only from cached hub state, so it never starts a connection and the
     * connection state is printed as it currently is.
     */
    fun summary(): String {
        val hub = Deck.hub
        val active = hub.activeAgent.value ?: return "No PC is paired. Open Keel Deck and scan the Deck Agent QR code."
        val library = hub.library.value
        return "PC ${active.name}${if (active.demo) " (demo)" else ""}: ${hub.conn.value}. " +
            "Active profile ${hub.resolveActive()?.name ?: "none"}${if (hub.pinnedProfileId.value != null) " (pinned)" else ""}. " +
            "${library.profiles.size} profiles, ${library.scripts.size} scripts, ${library.macros.size} macros. " +
            "${hub.runs.value.count { !it.ended }} runs active."
    }

    /**
     * The finally block makes settle run after every dispatch, including one that throws.
     */
    fun run(tool: String, argsJson: String): String =
        try {
            SuiteRegistry.dispatch(tools, tool, argsJson)
        } finally {
            settle()
        }

    /** Lets the connection drop after a while unless the app is in the foreground. */
    private fun settle() {
        // When the app is in the background, the hub is asked to disconnect after 20000 ms instead
        // of holding the link open.
        if (!Deck.foreground) Deck.hub.disconnectLater(20000)
    }

    /** Connects to the active PC and waits up to [ms] for it; false when none is paired, it was rejected or it timed out. */
    private fun online(ms: Long): Boolean {
        val hub = Deck.hub
        if (hub.activeAgent.value == null) return false
        // keepAlive is called before connect, so that a pending disconnectLater does not drop the
        // link while the tool waits.
        hub.keepAlive()
        hub.connect()
        val ok = runBlocking {
            withTimeoutOrNull(ms) {
                // Polls every 100 ms; Rejected also ends the loop, so a refused pairing returns
                // false at once instead of waiting for the timeout.
                while (hub.conn.value != ConnState.Online && hub.conn.value != ConnState.Rejected) delay(100)
                hub.conn.value == ConnState.Online
            }
        }
        // withTimeoutOrNull yields null on timeout, which counts as not online.
        return ok == true
    }

    /**
     * Turns a millisecond timestamp into a rough age. A value of zero or less means never seen.
     * Ages under 2880 minutes are shown in hours, so 90 minutes gives "1 h ago". Ages of 2880
     * minutes or more are shown in days, so 3000 minutes gives "2 d ago".
     */
    private fun ago(t: Long): String {
        if (t <= 0) return "never"
        val minutes = (System.currentTimeMillis() - t) / 60000
        return when {
            minutes < 1 -> "just now"
            minutes < 60 -> "$minutes min ago"
            minutes < 2880 -> "${minutes / 60} h ago"
            else -> "${minutes / 1440} d ago"
        }
    }

    /**
     * Lists every profile on one line: its name, id, a default marker, the page count, the button
     * count summed over all pages, and its match rules.
     */
    private fun list(): String {
        val lib = Deck.hub.library.value
        if (lib.profiles.isEmpty()) return "No profiles yet. Connect to the PC once, or open Keel Deck and add a starter profile."
        return lib.profiles.joinToString("\n") { profile ->
            buildString {
                append(profile.name).append(" (").append(profile.id).append(")")
                if (profile.default) append(" [default]")
                append(": ").append(profile.pages.size).append(" page(s), ")
                append(profile.pages.sumOf { it.buttons.size }).append(" button(s), match ")
                // Each match rule is rendered by Matching.describe and joined with "; "; a profile
                // with no rules shows "none".
                append(if (profile.match.isEmpty()) "none" else profile.match.joinToString("; ") { Matching.describe(it) })
            }
        }
    }

    /**
     * A key that is given but matches nothing returns null; it does not fall back to the active
     * profile.
     */
    private fun profileOf(args: JsonObject): Profile? {
        val key = args.argS("profile") ?: args.argS("profileId")
        val hub = Deck.hub
        return if (key != null) hub.library.value.profiles.firstOrNull { it.id == key || it.name.equals(key, true) } else hub.resolveActive()
    }

    /**
     * Writes a header with the page's name, id and rows x cols grid size, followed by one indented
     * line per button.
     */
    private fun pageSummary(p: Page): String = buildString {
        append(p.name).append(" (").append(p.id).append(", ").append(p.rows).append("x").append(p.cols).append("):\n")
        append(p.buttons.joinToString("\n", transform = ::buttonLine))
    }

    private fun buttonLine(b: Button): String = buildString {
        append("  \u2022 ").append(b.id).append(" | ").append(b.label ?: "(no label)").append(" | ").append(b.kind)
    }

    /**
     * Accepts the profile either as a JSON object or as a string holding JSON. The content is
     * parsed, validated and saved locally. A push to the PC is then attempted.
     */
    private fun put(args: JsonObject): String {
        val profileEl = args["profile"]
        val obj = when (profileEl) {
            is JsonObject -> profileEl
            is JsonPrimitive -> parseObject(profileEl.content)
            else -> null
        } ?: return "profile must be a JSON object (or a JSON string) in the profile format."
        var profile = Profile.from(obj)
        // A blank id is replaced by a fresh id built by Ids.unique with the "prof" prefix,
        // avoiding every id already in the library.
        if (profile.id.isBlank()) profile = profile.copy(id = Ids.unique("prof", Deck.hub.library.value.profiles.map { it.id }.toSet()))
        val problems = ProfileCheck.validate(profile)
        // Only problems whose text mentions missing pages or name, "outside" or "overlaps" block
        // the save; every other problem is returned as a warning after saving.
        val hard = problems.filter { "no pages" in it || "no name" in it || "outside" in it || "overlaps" in it }
        if (hard.isNotEmpty()) return "Not saved:\n" + hard.joinToString("\n") { "- $it" }
        // The save happens whether or not the PC is reachable. The short online check afterwards
        // only decides which ending the reply gets.
        val saved = Deck.hub.saveProfile(profile)
        val pushed = online(3000)
        return "Saved profile ${saved.name} (${saved.id}, version ${saved.version}); ${if (pushed) "sent to the PC." else "it will be sent when the PC is reachable."}" +
            if (problems.isNotEmpty()) "\nWarnings:\n" + problems.joinToString("\n") { "- $it" } else ""
    }

    private fun runScript(args: JsonObject): String {
        val hub = Deck.hub
        // "name" is accepted as an alias for scriptId.
        val key = args.str("scriptId") ?: args.str("name") ?: return "scriptId (or name) is required."
        // Unlike the delete tools, this one checks the connection before looking up the script, so
        // an unknown name on an offline PC is reported as not connected.
        if (!online(6000)) return "Not connected to the PC (${hub.conn.value})."
        val script = hub.library.value.scripts.firstOrNull { it.id == key || it.name.equals(key, true) }
            ?: return "No script \"$key\"."
        // The wait is clamped to 0 to 120000 ms, so 200000 becomes 120000 and a negative value
        // becomes 0.
        val wait = (args.long("waitMs") ?: 15000L).coerceIn(0L, 120000L)
        // This snapshot of existing run ids lets find spot the new run when the PC returns no run
        // id.
        val before = hub.runs.value.map { it.runId }.toSet()
        val r = runBlocking { hub.runScript(script.id, args["args"] as? JsonObject) }
        if (!r.ok) return "Could not start ${script.name}: ${r.error}"
        // The run id is read from result.runId, or failing that from a top-level runId in the raw
        // reply.
        val runId = r.raw?.let { it.obj("result")?.str("runId") ?: it.str("runId") }
        // A wait of 0 returns right after the start succeeds, without looking for the run.
        if (wait == 0L) return "Started ${script.name}."
        // The run started here: by its id when the PC sent one, else a new run with the script's name.
        fun find() = hub.runs.value.firstOrNull { if (runId != null) it.runId == runId else it.runId !in before && it.name == script.name }
        // Polls every 150 ms until the run has ended. On timeout, withTimeoutOrNull yields null,
        // and find is called once more to report whatever state the run is in.
        val done = runBlocking {
            withTimeoutOrNull(wait) {
                var current = find()
                while (current == null || !current.ended) {
                    delay(150)
                    current = find()
                }
                current
            }
        } ?: find()
        // Only the last 25 log lines are included, each written as level: text.
        val tail = done?.log?.takeLast(25)?.joinToString("\n") { "${it.level}: ${it.text}" }.orEmpty()
        // There are three outcomes. Not found or not ended counts as still running. Otherwise the
        // reply shows either the duration or the error, with "error" when none was given.
        return if (done == null || !done.ended) "${script.name} is still running.\n$tail"
        else if (done.ok) "${script.name} finished in ${done.durationMs} ms.\n$tail"
        else "${script.name} failed: ${done.error ?: "error"}\n$tail"
    }

    /**
     * Shows the run id, kind and name, then its status, then the last log line cut to 100
     * characters.
     */
    private fun runLine(run: Run): String = buildString {
        append("\u2022 ").append(run.runId).append(" | ").append(run.kind).append(" ").append(run.name)
        append(" | ").append(if (!run.ended) "running" else if (run.ok) "ok ${run.durationMs} ms" else "failed: ${run.error}")
        run.log.lastOrNull()?.let { append(" | ").append(it.text.take(100)) }
    }

    /**
     * The duration uses integer division, so 2500 ms shows as 2s.
     */
    private fun macroLine(m: Macro): String =
        "\u2022 " + m.id + " | " + m.name + " | " + m.events.size + " events | " + (m.durationMs / 1000) + "s"

    /**
     * Gives a fuller report than summary. It tries to connect for up to 4 seconds and still
     * reports the cached values if that fails.
     */
    private fun status(): String {
        val hub = Deck.hub
        val agent = hub.activeAgent.value
            ?: return "No PC is paired. Open Keel Deck and scan the QR code shown by the Deck Agent (or try Demo mode)."
        val connected = online(4000)
        val focus = hub.focus.value
        val profile = hub.resolveActive()
        return buildString {
            append("PC: ").append(agent.name).append(if (agent.demo) " (demo)" else "").append("\n")
            append("Connection: ").append(hub.conn.value).append(hub.connDetail.value?.let { " ($it)" }.orEmpty()).append("\n")
            // The agent OS and version line appears only when the connection succeeded.
            if (connected) hub.welcome.value?.let { append("Agent: ").append(it.os).append(" v").append(it.version).append("\n") }
            append("Active profile: ").append(profile?.let { "${it.name} (${it.id})" } ?: "none")
            append(if (hub.pinnedProfileId.value != null) " [pinned]" else " [auto]").append("\n")
            focus?.let { append("Focused: ").append(it.process).append(" - ").append(it.title).append(it.url?.let { u -> " - $u" }.orEmpty()).append("\n") }
            append("Profiles: ").append(hub.library.value.profiles.size)
            append(", scripts: ").append(hub.library.value.scripts.size)
            append(", macros: ").append(hub.library.value.macros.size)
        }
    }

    /**
     * The " | active" suffix marks the agent whose id equals the hub's active agent.
     */
    private fun agentLine(hub: DeckHub, a: AgentRecord): String {
        val whenSeen = ago(a.lastSeen)
        val active = if (hub.activeAgent.value?.id == a.id) " | active" else ""
        return "\u2022 " + a.id + " | " + a.name + (if (a.demo) " (demo)" else "") + " | last seen " + whenSeen + active
    }

    /** Presses a button, found by id or label, on the given profile or else the active one. */
    private fun press(args: JsonObject): String {
        val hub = Deck.hub
        // "button" is accepted as an alias for buttonId.
        val buttonId = args.str("buttonId") ?: args.str("button") ?: return "buttonId is required."
        if (!online(6000)) return "Not connected to the PC (${hub.conn.value}). Open Keel Deck to check the connection."
        val library = hub.library.value
        // A profileId that matches nothing ends with an error; only an absent profileId falls back
        // to the active profile.
        val profile = (args.str("profileId")?.let { p ->
            library.profiles.firstOrNull { it.id == p || it.name.equals(p, true) } ?: return "No profile \"$p\"."
        } ?: hub.resolveActive()) ?: return "No profile found."
        // findButton is tried first. Otherwise the first button on any page whose label matches
        // ignoring case is used, scanning pages and buttons in order.
        val found = profile.findButton(buttonId)
            ?: profile.pages.flatMap { page -> page.buttons.map { page to it } }.firstOrNull { it.second.label.equals(buttonId, true) }
            ?: return "Profile ${profile.name} has no button \"$buttonId\"."
        val phase = args.str("phase") ?: "tap"
        // A primitive value is sent as a Double when it parses as a number, so "0.5" becomes 0.5
        // while "loud" stays a string. A value that is not a primitive becomes null.
        val numericValue: Any? = (args["value"] as? JsonPrimitive)?.let { p -> p.content.toDoubleOrNull() ?: p.content }
        val button = found.second
        // The request always carries the button's id and the profile's id, even when the button
        // was found by its label.
        val r = runBlocking { hub.request(Out.press(button.id, profile.id, phase, numericValue)) }
        return if (r.ok) "Pressed ${button.label ?: button.id} on ${profile.name}." else "The press failed: ${r.error}"
    }

    /**
     * Writes the script's id, name, language, whether it is enabled, and its triggers; a script
     * with no triggers shows "manual".
     */
    private fun scriptLine(s: Script): String = buildString {
        append("\u2022 ").append(s.id).append(" | ").append(s.name)
        append(" | ").append(s.language).append(" | ").append(if (s.enabled) "on" else "off")
        append(" | ").append(s.triggers.joinToString("; ", transform = Trigger::describe).ifBlank { "manual" })
    }
}
