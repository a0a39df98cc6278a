/*
 * Compose screens for the Macros tab and for editing a single macro, all driven by the shared
 * hub's state flows and suspend requests. MacrosScreen collects hub state, holds the recorder form
 * and delete-confirm state, and passes data plus a MacroActions bundle of callbacks to
 * MacrosContent, which only lays out items. MacroEditorScreen keeps a local draft beside the last
 * saved copy, an undo stack and a selection of step indices. Edits go through one helper that
 * snapshots for undo. Saving, running and script conversion each send the draft to the hub first
 * when it is dirty. The trailing functions duplicate or delete a macro outside Compose.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.logic.ScriptTemplates
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.net.DeckHub
import android.view.HapticFeedbackConstants
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.input.KeyboardType
import app.ui.deck.ActionButton
import app.ui.deck.ActionCallback
import app.ui.deck.ButtonStyle
import app.ui.deck.ConfirmDialog
import app.ui.deck.DeckIcon
import app.ui.deck.DeckIcons
import app.ui.deck.DeckRow
import app.ui.deck.DeckTopBar
import app.ui.deck.EmptyHint
import app.ui.deck.ItemSpacing
import app.ui.deck.ListEndPadding
import app.ui.deck.LocalSnack
import app.ui.deck.ScreenPadding
import app.ui.deck.bottomBarPadding
import app.ui.deck.deckColors
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.logic.MacroEdit
import `fun`.harshit.keeldeck.model.MacroEvent
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.ConnState
import `fun`.harshit.keeldeck.net.RecState
import `fun`.harshit.keeldeck.net.Reply
import `fun`.harshit.keeldeck.net.Run
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.str
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Macros tab (recorder, runs, library) and the single-macro editor.
 */

// ─── Macro editor (one macro) ───────────────────────────────────────────────

/** macro:<id> routes here; [name] is the macro id. */
@Composable
fun MacroEditorScreen(name: String, nav: DeckNav, onBack: () -> Unit) {
    // The library, runs and connection flows are collected as Compose state, so each hub push
    // recomposes this screen.
    val hub = Deck.hub
    val library by hub.library.collectAsState()
    val runs by hub.runs.collectAsState()
    val connection by hub.conn.collectAsState()
    val scope = rememberCoroutineScope()
    val snack = LocalSnack.current
    val view = LocalView.current

    // Looked up once per id; later library pushes don't replace the open copy.
    val macro = remember(name) { library.macros.firstOrNull { it.id == name } }
    // When no macro with this id was found, only a hint is shown, and the early return skips
    // creating any of the editor state below.
    if (macro == null) {
        Column(Modifier.fillMaxSize()) {
            DeckTopBar("Macro", onBack = onBack)
            EmptyHint(
                "That macro is gone",
                body = "It may have been deleted on the PC.",
                cta = "Back",
                onCta = onBack,
            )
        }
        return
    }

    // Macro has copy(), so it is a data class, and dirty compares draft and saved by value.
    // Renaming a macro and then typing the old name back makes it clean again.
    var saved by remember(name) { mutableStateOf(macro) }
    var draft by remember(name) { mutableStateOf(macro) }
    // Earlier drafts, newest last. Undo pops from the end and there is no redo.
    var undo by remember(name) { mutableStateOf(emptyList<Macro>()) }
    // Step indices into draft.events. Every edit clears them, because inserting or deleting steps
    // shifts positions.
    var selection by remember(name) { mutableStateOf(emptySet<Int>()) }
    // The raw field text is kept apart from the parsed count. For example, "0" sets times to 1,
    // while "", "abc" or an overflowing number leave times at its last value.
    var timesText by rememberSaveable(name) { mutableStateOf("1") }
    var times by rememberSaveable(name) { mutableStateOf(1) }
    // Id of a run started from this screen. It is only used to look up that run in hub.runs.
    var runId by remember(name) { mutableStateOf<String?>(null) }
    // When non-null, the wait dialog is open for this step index.
    var waitIndex by remember { mutableStateOf<Int?>(null) }
    var waitText by remember { mutableStateOf("") }
    // Null hides the add-text dialog, and an empty string opens it with an empty field.
    var textToAdd by remember { mutableStateOf<String?>(null) }
    var showDiscard by remember { mutableStateOf(false) }
    var toolsExpanded by remember { mutableStateOf(false) }
    val isOnline = connection == ConnState.Online
    val dirty = draft != saved
    val run = runs.firstOrNull { it.runId == runId }
    // Running holds only while the matched run is still listed and not ended. If the run leaves
    // hub.runs, Play comes back.
    val running = run != null && !run.ended
    // Recomputed only when the events list changes, not on name or selection changes.
    val held = remember(draft.events) { MacroEdit.heldKeys(draft.events) }

    // Keeps the last 30 drafts for undo, applies the change and clears the selection.
    fun edit(transform: (List<MacroEvent>) -> List<MacroEvent>) {
        // Snapshots the current draft before changing it. Once 30 entries are held, the next edit
        // drops the oldest one.
        undo = (undo + draft).takeLast(30)
        draft = MacroEdit.withEvents(draft, transform(draft.events))
        selection = emptySet()
    }

    // Only an ok reply moves saved to the draft, which makes dirty false. On failure the snack
    // shows the reply's error and the draft stays dirty. Callers use the Boolean to stop follow-up
    // work.
    suspend fun save(): Boolean {
        val reply = hub.saveMacro(draft)
        if (reply.ok) {
            saved = draft
        } else {
            snack.show(reply.error ?: "Could not save the macro", null, null)
        }
        return reply.ok
    }

    // System back is intercepted only while there are unsaved changes. A clean editor lets back
    // behave normally.
    BackHandler(enabled = dirty) { showDiscard = true }

    Column(Modifier.fillMaxSize()) {
        DeckTopBar(
            draft.name.ifBlank { "Macro" },
            onBack = { if (dirty) showDiscard = true else onBack() },
        ) {
            ActionButton(
                "Undo",
                {
                    // undo.last() cannot throw here, because the button is disabled when the stack
                    // is empty.
                    draft = undo.last()
                    undo = undo.dropLast(1)
                    selection = emptySet()
                },
                enabled = undo.isNotEmpty(),
                style = ButtonStyle.Tonal,
            )
            // Saving needs both unsaved changes and an online connection.
            ActionButton("Save", { scope.launch { save() } }, enabled = dirty && isOnline)
        }

        LazyColumn(
            modifier = Modifier.weight(1f).padding(horizontal = ScreenPadding),
            contentPadding = PaddingValues(bottom = ListEndPadding),
            verticalArrangement = Arrangement.spacedBy(ItemSpacing),
        ) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(ItemSpacing)) {
                    OutlinedTextField(
                        value = draft.name,
                        onValueChange = { draft = draft.copy(name = it) },
                        label = { Text("Name") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Warns when, judging by MacroEdit.heldKeys, some keys would still be down
                    // after the last event.
                    if (held.isNotEmpty()) {
                        Text("Still held at the end: " + held.joinToString())
                    }
                }
            }
            item {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(ItemSpacing),
                ) {
                    OutlinedTextField(
                        value = timesText,
                        onValueChange = { text ->
                            timesText = text
                            text.toIntOrNull()?.let { times = it.coerceAtLeast(1) }
                        },
                        label = { Text("Times") },
                        singleLine = true,
                        enabled = !running,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        modifier = Modifier.weight(1f),
                    )
                    // run is checked again so it smart-casts to non-null, since running is a
                    // separate value.
                    if (running && run != null) {
                        ActionButton("Stop", { hub.stopRun(run) }, style = ButtonStyle.Tonal)
                    } else {
                        ActionButton(
                            "Play",
                            {
                                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                                scope.launch {
                                    // A dirty draft is saved first so the PC plays what is on
                                    // screen. A failed save aborts, and save has already shown its
                                    // error.
                                    if (dirty && !save()) return@launch
                                    val reply = hub.runMacro(draft, times)
                                    if (reply.ok) {
                                        // runIdOf may return null when the ack carries no id. In
                                        // that case running stays false and Play remains visible.
                                        runId = runIdOf(reply)
                                    } else {
                                        snack.show(reply.error ?: "Could not run the macro", null, null)
                                    }
                                }
                            },
                            enabled = isOnline,
                        )
                    }
                }
            }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(ItemSpacing)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(ItemSpacing)) {
                        ActionButton("Add text", { textToAdd = "" }, style = ButtonStyle.Tonal)
                        ActionButton(
                            if (toolsExpanded) "Fewer tools" else "More tools",
                            { toolsExpanded = !toolsExpanded },
                            style = ButtonStyle.Tonal,
                        )
                    }
                    if (toolsExpanded) {
                        Row(horizontalArrangement = Arrangement.spacedBy(ItemSpacing)) {
                            ActionButton(
                                "Select all",
                                { selection = draft.events.indices.toSet() },
                                style = ButtonStyle.Tonal,
                            )
                            ActionButton(
                                "Clear steps",
                                { edit { emptyList() } },
                                enabled = draft.events.isNotEmpty(),
                                style = ButtonStyle.Tonal,
                            )
                        }
                        ActionButton(
                            "Convert to a C# script",
                            {
                                scope.launch {
                                    // The PC converts the macro it holds, so unsaved steps are saved first.
                                    if (dirty && !save()) return@launch
                                    // A null result ends the coroutine after showing the snack,
                                    // through the elvis return.
                                    val source = hub.macroToScript(draft.id)
                                        ?: return@launch snack.show("Could not convert the macro", null, null)
                                    val scripts = hub.library.value.scripts
                                    // The script list is read fresh from hub.library.value. The
                                    // new id is unique among existing ids under the "scr" prefix,
                                    // the name comes from ScriptTemplates.newName over the
                                    // existing names, and the language is "csharp".
                                    val script = Script(Ids.unique("scr", scripts.map { it.id }.toSet()), ScriptTemplates.newName(draft.name, scripts.map { it.name }), "csharp", source)
                                    val reply = hub.saveScript(script)
                                    // The new script's editor opens only after the save succeeds.
                                    if (reply.ok) nav.open("script:" + script.id)
                                    else snack.show(reply.error ?: "Could not save the script", null, null)
                                }
                            },
                            enabled = isOnline,
                            style = ButtonStyle.Tonal,
                        )
                    }
                }
            }
            // The selection bar appears only when at least one step is picked.
            if (selection.isNotEmpty()) {
                item {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(ItemSpacing),
                    ) {
                        Text("${selection.size} selected", modifier = Modifier.weight(1f))
                        // All selected steps are removed in one edit, so a single Undo brings them
                        // all back.
                        ActionButton(
                            "Delete",
                            { edit { events -> events.filterIndexed { index, _ -> index !in selection } } },
                            style = ButtonStyle.Tonal,
                        )
                        ActionButton("Clear", { selection = emptySet() }, style = ButtonStyle.Tonal)
                    }
                }
            }
            if (draft.events.isEmpty()) {
                item { EmptyHint("No steps yet", body = "This macro has no recorded events.") }
            }
            // Rows are keyed by position, not by event identity. After a delete, the row at an
            // index shows whatever event now sits there.
            itemsIndexed(draft.events, key = { index, _ -> index }) { index, event ->
                val picked = index in selection
                // Step numbers are shown starting at 1, while index stays 0-based everywhere else.
                DeckRow(
                    title = "${index + 1}. $event",
                    subtitle = if (picked) "Selected" else "",
                    trailing = {
                        ActionButton(
                            "Wait",
                            {
                                waitText = ""
                                waitIndex = index
                            },
                            style = ButtonStyle.Tonal,
                        )
                    },
                    onClick = { selection = if (picked) selection - index else selection + index },
                    maxLines = 1,
                )
            }
        }
    }

    // On Set, the text is parsed as milliseconds and passed to MacroEdit.setGap for this index.
    // Typing 250 for step 3 calls setGap(events, 2, 250). Text that does not parse closes the
    // dialog with no edit and no undo entry.
    waitIndex?.let { index ->
        ConfirmDialog(
            "Wait before step " + (index + 1),
            onDismiss = { waitIndex = null },
            confirmLabel = "Set",
            onConfirm = {
                waitText.toLongOrNull()?.let { ms -> edit { MacroEdit.setGap(it, index, ms) } }
                waitIndex = null
            },
        ) {
            OutlinedTextField(
                value = waitText,
                onValueChange = { waitText = it },
                label = { Text("Milliseconds") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }
    }
    // Inserts after the highest selected index, else after the last step. With selection {1, 4}
    // the anchor is 4. With no selection and 5 events it is 4, and with no events it is -1.
    // Confirming empty text only closes the dialog.
    textToAdd?.let { text ->
        ConfirmDialog(
            "Add a text step",
            onDismiss = { textToAdd = null },
            confirmLabel = "Add",
            onConfirm = {
                if (text.isNotEmpty()) {
                    // After the last selected step, else at the end.
                    edit { events -> MacroEdit.insertText(events, selection.maxOrNull() ?: (events.size - 1), text) }
                }
                textToAdd = null
            },
        ) {
            // The field writes straight into textToAdd, which is also the flag keeping this dialog
            // open.
            OutlinedTextField(
                value = text,
                onValueChange = { textToAdd = it },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    // Save leaves the editor only when the save succeeds, so a failed save keeps the dialog and
    // the draft. Keep editing just dismisses.
    if (showDiscard) {
        ConfirmDialog(
            "Save your changes?",
            onDismiss = { showDiscard = false },
            confirmLabel = "Save",
            onConfirm = {
                scope.launch {
                    if (save()) {
                        showDiscard = false
                        onBack()
                    }
                }
            },
            dismissLabel = "Keep editing",
            body = "You changed " + draft.name + ".",
        ) {
            // Discard leaves without saving, and the draft is dropped with the composition.
            TextButton(onClick = {
                showDiscard = false
                onBack()
            }) { Text("Discard") }
        }
    }
}

/** The run id from a run ack: `result.runId` first, then a top-level `runId`. */
private fun runIdOf(reply: Reply): String? {
    // A reply with no raw payload yields no id.
    val raw = reply.raw ?: return null
    (raw["result"] as? JsonObject)?.str("runId")?.let { return it }
    return raw.str("runId")
}

// ─── Macros tab ─────────────────────────────────────────────────────────────

@Composable
fun MacrosContent(
    nav: DeckNav,
    paired: Boolean,
    online: Boolean,
    recState: RecState,
    recElapsedMs: Long,
    macros: List<Macro>,
    runs: List<Run>,
    newName: String,
    onNewName: (String) -> Unit,
    keepTiming: Boolean,
    onKeepTiming: (Boolean) -> Unit,
    captureMouse: Boolean,
    onCaptureMouse: (Boolean) -> Unit,
    actions: MacroActions,
    modifier: Modifier = Modifier,
) {
    // Computed outside the LazyColumn builder, which is not a composable scope.
    val bottomPadding = bottomBarPadding()
    DeckTabScaffold("Macros", nav, modifier) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = ScreenPadding),
            contentPadding = PaddingValues(top = padding.calculateTopPadding(), bottom = bottomPadding),
            verticalArrangement = Arrangement.spacedBy(ItemSpacing),
        ) {
            // Without a paired agent, the pairing hint is the only item. The return stops the
            // builder before recorder, runs and macros are added.
            if (!paired) {
                item {
                    EmptyHint(
                        "No PC paired",
                        body = "Pair with a PC to record and run macros.",
                        cta = "Pair",
                        onCta = actions.onPair,
                    )
                }
                return@LazyColumn
            }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(ItemSpacing)) {
                    // While recording, only the elapsed time and Stop are shown. Otherwise the
                    // form appears, and its switches and Record are disabled offline.
                    if (recState.active) {
                        Text("Recording " + MacroEdit.fmtMs(recElapsedMs))
                        ActionButton("Stop", actions.onStopRecording)
                    } else {
                        OutlinedTextField(
                            value = newName,
                            onValueChange = onNewName,
                            label = { Text("Name") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Switch(checked = keepTiming, onCheckedChange = onKeepTiming, enabled = online)
                            Text("Keep timing")
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Switch(checked = captureMouse, onCheckedChange = onCaptureMouse, enabled = online)
                            Text("Record mouse")
                        }
                        ActionButton("Record", actions.onRecord, enabled = online)
                    }
                    // A finished recording offers Open and Discard whenever result is set,
                    // independent of the active flag.
                    recState.result?.let { recorded ->
                        Row(horizontalArrangement = Arrangement.spacedBy(ItemSpacing)) {
                            ActionButton("Open", { actions.onOpenRecording(recorded) })
                            ActionButton("Discard", actions.onDiscardRecording, style = ButtonStyle.Tonal)
                        }
                    }
                }
            }
            // Runs are listed above the macros, in the order the hub holds them.
            items(runs) { run ->
                RunRow(run, onStop = { actions.onStopRun(run) })
            }
            if (macros.isEmpty()) {
                item { EmptyHint("No macros yet", body = "Record one above.") }
            } else {
                // Run, Copy and Delete are disabled offline, while tapping the row opens the
                // editor even offline.
                items(macros) { macro ->
                    DeckRow(
                        title = macro.name,
                        subtitle = "${macro.events.size} events",
                        trailing = {
                            Row(horizontalArrangement = Arrangement.spacedBy(ItemSpacing)) {
                                ActionButton("Run", { actions.onRun(macro) }, enabled = online, style = ButtonStyle.Tonal)
                                ActionButton("Copy", { actions.onDuplicate(macro) }, enabled = online, style = ButtonStyle.Tonal)
                                ActionButton("Delete", { actions.onDelete(macro) }, enabled = online, style = ButtonStyle.Tonal)
                            }
                        },
                        onClick = { actions.onEdit(macro) },
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/** Live wiring: collects hub state and hands [MacrosContent] its actions. */
@Composable
fun MacrosScreen(nav: DeckNav, modifier: Modifier = Modifier) {
    // The hub flows are collected here so MacrosContent can stay a plain function of its
    // arguments.
    val hub = Deck.hub
    val library by hub.library.collectAsState()
    val activeAgent by hub.activeAgent.collectAsState()
    val rec by hub.rec.collectAsState()
    val runs by hub.runs.collectAsState()
    val connection by hub.conn.collectAsState()
    val scope = rememberCoroutineScope()
    val snack = LocalSnack.current
    val view = LocalView.current

    // The form values survive configuration changes, while the pending delete and the stopping
    // flag do not.
    var newName by rememberSaveable { mutableStateOf("") }
    var keepTiming by rememberSaveable { mutableStateOf(true) }
    var captureMouse by rememberSaveable { mutableStateOf(false) }
    var pendingDelete by remember { mutableStateOf<Macro?>(null) }
    var stopping by remember { mutableStateOf(false) }
    val isOnline = connection == ConnState.Online

    // Recording elapsed timer, ticked on the client while recording is active.
    var recStartedAtMs by remember { mutableStateOf(0L) }
    var recNowMs by remember { mutableStateOf(0L) }
    // Keyed on rec.active. When recording starts, the start time is noted and recNowMs ticks every
    // 250 ms. When it stops, the effect is cancelled and restarted, then returns at once, so the
    // last tick freezes.
    LaunchedEffect(rec.active) {
        if (!rec.active) return@LaunchedEffect
        recStartedAtMs = System.currentTimeMillis()
        while (true) {
            recNowMs = System.currentTimeMillis()
            delay(250)
        }
    }

    // The lambdas are matched to MacroActions by position, so their order has to follow that
    // constructor's parameter order.
    val actions = MacroActions(
        {
            scope.launch {
                // A blank name falls back to a count-based title. With 3 macros in the library it
                // becomes "Macro 4".
                val title = newName.trim().ifEmpty { "Macro ${library.macros.size + 1}" }
                // The recorder options travel as a JSON object with the keys keepTiming and
                // recordMouseMoves.
                val reply = hub.startRecording(title, obj("keepTiming" to keepTiming, "recordMouseMoves" to captureMouse))
                if (reply.ok) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    // The name field is cleared only after the recorder accepted the request.
                    newName = ""
                } else {
                    snack.show(reply.error ?: "Could not start recording", null, null)
                }
            }
        },
        {
            // Ignores repeated taps while a stop is in flight.
            if (!stopping) {
                scope.launch {
                    // The flag stays set for the whole request, so taps during it are ignored.
                    stopping = true
                    try {
                        val reply = hub.stopRecording()
                        if (reply.ok) {
                            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                        } else {
                            snack.show(reply.error ?: "Could not stop recording", null, null)
                        }
                    } finally {
                        // The finally block resets the flag even on failure or cancellation, so
                        // Stop does not stay blocked.
                        stopping = false
                    }
                }
            }
        },
        { macro ->
            hub.clearRecording()
            // The finished recording is cleared before the editor for its macro id opens.
            nav.open("macro:" + macro.id)
        },
        { macro ->
            scope.launch {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                // Runs once from the list. The returned run id is not kept here, and progress
                // shows through the hub's run rows instead.
                val reply = hub.runMacro(macro, 1)
                if (!reply.ok) snack.show(reply.error ?: "Could not run the macro", null, null)
            }
        },
        { hub.clearRecording() },
        { macro -> nav.open("macro:" + macro.id) },
        { macro ->
            scope.launch {
                val taken = library.macros.map { it.name }.toSet()
                // Numbers from 2 upward, picking the first unused "name N". For "Login" with
                // "Login 2" taken, the copy is named "Login 3".
                val copyName = generateSequence(2) { it + 1 }.map { "${macro.name} $it" }.first { it !in taken }
                val reply = hub.duplicateMacro(macro, copyName)
                if (!reply.ok) snack.show(reply.error ?: "Could not copy the macro", null, null)
            }
        },
        { macro ->
            if (Deck.settings.confirmDelete) {
                pendingDelete = macro
            } else {
                scope.launch {
                    val reply = hub.deleteMacro(macro.id)
                    if (!reply.ok) snack.show(reply.error ?: "Could not delete the macro", null, null)
                }
            }
        },
        { run -> hub.stopRun(run) },
        { nav.open("pair") },
    )

    // Elapsed time is clamped at zero. Before any recording both stamps are 0, so it reads 0.
    MacrosContent(
        nav = nav,
        paired = activeAgent != null,
        online = isOnline,
        recState = rec,
        recElapsedMs = (recNowMs - recStartedAtMs).coerceAtLeast(0L),
        macros = library.macros,
        runs = runs,
        newName = newName,
        onNewName = { newName = it },
        keepTiming = keepTiming,
        onKeepTiming = { keepTiming = it },
        captureMouse = captureMouse,
        onCaptureMouse = { captureMouse = it },
        actions = actions,
        modifier = modifier,
    )

    // Confirm closes the dialog at once, without waiting for the delete reply. A failure shows up
    // only as a snack.
    pendingDelete?.let { macro ->
        ConfirmDialog(
            "Delete " + macro.name + "?",
            onDismiss = { pendingDelete = null },
            confirmLabel = "Delete",
            onConfirm = {
                scope.launch {
                    val reply = hub.deleteMacro(macro.id)
                    if (!reply.ok) snack.show(reply.error ?: "Could not delete the macro", null, null)
                }
                pendingDelete = null
            },
            body = "It is removed from the PC too.",
            destructive = true,
        )
    }
}

/**
 * Color and icon follow the same three cases: accent while running, success when ended ok, danger
 * when ended with a failure.
 */
@Composable
fun RunRow(
    run: Run,
    modifier: Modifier = Modifier,
    onStop: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    val color = if (!run.ended) deckColors().accent else if (run.ok) deckColors().success else deckColors().danger
    // A failure shows only the first line of the error, cut to 60 characters. "Timeout\nat step 4"
    // gives "failed: Timeout", and a null error gives just "failed".
    val status = when {
        !run.ended -> "running"
        run.ok -> "done in " + MacroEdit.fmtMs(run.durationMs)
        // First line of the error, cut to 60 characters.
        else -> "failed" + (run.error?.lineSequence()?.firstOrNull()?.let { ": " + it.take(60) } ?: "")
    }
    // Stop appears only for an unfinished run, and only when the caller supplied onStop.
    val trailing: (@Composable () -> Unit)? = if (!run.ended && onStop != null) {
        { ActionButton("Stop", onStop, style = ButtonStyle.Tonal) }
    } else {
        null
    }
    DeckRow(
        title = run.name,
        modifier = modifier,
        subtitle = status,
        leading = {
            val icon = when {
                !run.ended -> DeckIcons.Running
                run.ok -> DeckIcons.Done
                else -> DeckIcons.Failed
            }
            DeckIcon(icon, tint = color)
        },
        trailing = trailing,
        onClick = onClick,
        maxLines = 1,
    )
}

/**
 * The copy's id is unique among current macro ids under the "mac" prefix. Its name comes from
 * ScriptTemplates.newName with "<name> copy" against existing names. Macro's third constructor
 * field gets the current time in milliseconds. The outcome is reported through snack.
 */
suspend fun duplicateMacro(macro: Macro, hub: DeckHub, snack: ActionCallback, lib: State<Library>) {
    val newId = Ids.unique("mac", macrosState(lib).macros.map { it.id }.toSet())
    val reply = hub.saveMacro(
        macro.copy(
            id = newId,
            name = ScriptTemplates.newName("${macro.name} copy", macrosState(lib).macros.map { it.name }),
            System.currentTimeMillis()
        )
    )
    snack.show(if (reply.ok) "Duplicated" else reply.error ?: "Could not duplicate", null, null)
}

/**
 * The hub's reply is dropped, so a failed delete goes unreported here.
 */
suspend fun deleteMacro(hub: DeckHub, macro: Macro) {
    hub.deleteMacro(macro.id)
}

/** The library [lib] holds now. */
private fun macrosState(lib: State<Library>): Library = lib.value
