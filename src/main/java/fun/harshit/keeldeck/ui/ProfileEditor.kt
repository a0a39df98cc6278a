/*
 * Runs the Profiles tab and the profile editor. The Profiles tab reads the library and active
 * agent from `Deck.hub` and drives its dialogs through one saveable `dialog` string. The editor
 * keeps a saveable draft copy of one profile. Every edit goes through a single `update` transform,
 * and the draft is compared with the stored profile to decide whether leaving must ask first.
 * `GridEditor` turns taps and long-press drags into select, add and move callbacks. `ButtonEditor`
 * edits the selected key and uses `retype` when its kind changes, with `NumberText`,
 * `StateKeyField` and `RuleField` as its small input helpers.
 */
package `fun`.harshit.keeldeck.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.ui.deck.ActionItem
import app.ui.deck.AddButton
import app.ui.deck.AppButton
import app.ui.deck.AppButtons
import app.ui.deck.AppTheme
import app.ui.deck.Banner
import app.ui.deck.ButtonStyle
import app.ui.deck.CheckRow
import app.ui.deck.ChipFlow
import app.ui.deck.ChipRow
import app.ui.deck.ConfirmDialog
import app.ui.deck.DeckShapes
import app.ui.deck.Dialog
import app.ui.deck.EmptyState
import app.ui.deck.Hint
import app.ui.deck.LocalSnack
import app.ui.deck.MaterialIcons
import app.ui.deck.NumberField
import app.ui.deck.ScreenPadding
import app.ui.deck.ScreenScaffold
import app.ui.deck.SectionHeader
import app.ui.deck.Select
import app.ui.deck.SettingsCard
import app.ui.deck.Sheet
import app.ui.deck.Spacing
import app.ui.deck.TextButton
import app.ui.deck.TextField
import app.ui.deck.bottomBarPadding
import app.ui.deck.pressable
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.logic.Grid
import `fun`.harshit.keeldeck.logic.IconCatalog
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.logic.ProfileCheck
import `fun`.harshit.keeldeck.logic.fmtNum
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonKind
import `fun`.harshit.keeldeck.model.ButtonState
import `fun`.harshit.keeldeck.model.CounterSpec
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.SliderSpec
import `fun`.harshit.keeldeck.model.ToggleSpec
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.prettyJson
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlin.math.roundToInt

// ============================================================================
// Profiles tab: the list, new profile, import, starters and each profile's menu.
// ============================================================================

@Composable
fun ProfilesScreen(nav: DeckNav, modifier: Modifier = Modifier) {
    // `library` and `activeAgent` are collected as Compose state, so the list, the banner and the
    // duplicate and import id checks always see the hub's latest values.
    val hub = Deck.hub
    val lib by hub.library.collectAsState()
    val agent by hub.activeAgent.collectAsState()
    val snack = LocalSnack.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The open dialog: "new", "import", "starters", or "" for none.
    var dialog by rememberSaveable { mutableStateOf("") }
    // Kept as a saveable MutableState rather than a delegate so the name field can write into it
    // directly; `onNew` clears it before opening the dialog so an earlier name does not carry
    // over.
    val newName = rememberSaveable { mutableStateOf("") }
    // Plain `remember`, not saveable, so a pending delete confirmation does not outlive a
    // configuration change.
    var deleting by remember { mutableStateOf<Profile?>(null) }
    // Bundles the callbacks handed down to each profile row. Duplicate passes every existing id to
    // `Grid.duplicate`. Delete only opens the confirmation when the `confirmDelete` setting is on;
    // otherwise it deletes at once in a coroutine.
    val actions = ProfileActions(
        onNew = { newName.value = ""; dialog = "new" },
        onImport = { dialog = "import" },
        onStarters = { dialog = "starters" },
        onOpen = { nav.open("profile:${it.id}") },
        onDuplicate = { p ->
            val copy = Grid.duplicate(p, "${p.name} copy", lib.profiles.map { it.id }.toSet())
            hub.saveProfile(copy)
            snack.show("Duplicated as ${copy.name}")
        },
        onExport = { exportProfile(ctx, it) },
        onPin = { hub.pin(it.id); snack.show("${it.name} is pinned on the deck") },
        onDelete = { p -> if (Deck.settings.confirmDelete) deleting = p else scope.launch { deleteProfileReporting(hub, p, snack) } },
        onPair = { nav.open("pair") },
    )
    // The add button and the two extra menu items reuse the same callbacks as the empty state and
    // the rows, so every entry point opens the same dialogs.
    DeckTabScaffold(
        "Profiles", nav, modifier, addLabel = "New", onAdd = actions.onNew,
        extra = listOf(ActionItem("Import a profile", actions.onImport), ActionItem("Starter profiles", actions.onStarters)),
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = ScreenPadding),
            verticalArrangement = Arrangement.spacedBy(Spacing.s),
        ) {
            // Shown only while the hub reports no active agent; the rest of the list still renders
            // below it.
            if (agent == null) Banner("No PC yet. Pair one to send it your profiles.", action = "Pair a PC", onAction = actions.onPair)
            // `ProfilesContentItems` is still called when the list is empty; it simply receives no
            // profiles.
            if (lib.profiles.isEmpty()) {
                EmptyState("No profiles yet", "Start from a starter profile, import one, or make a new one.", actionLabel = "Starter profiles", onAction = actions.onStarters)
            }
            ProfilesContentItems(lib.profiles, actions)
            // Trailing space sized by `bottomBarPadding()`, so the last row can scroll clear of
            // the bottom bar.
            Box(Modifier.height(bottomBarPadding()))
        }
    }
    // Setting `dialog` back to "" matches no branch of the `when` below, which closes whichever
    // dialog was open.
    val close = { dialog = "" }
    // Only "new", "import" and "starters" draw anything; any other value of `dialog` shows
    // nothing.
    when (dialog) {
        "new" -> ConfirmDialog("New profile", close, "Create", {
            // The id is made unique against the library's current ids with the "prof" prefix. The
            // name is trimmed and falls back when blank, e.g. "   " becomes "New profile".
            val p = Profile(Ids.unique("prof", lib.profiles.map { it.id }.toSet()), newName.value.trim().ifEmpty { "New profile" })
            // A new profile starts with one page from `Grid.newPage`. The result of `saveProfile`
            // is kept because its id is the one used to open the editor.
            val saved = hub.saveProfile(p.copy(pages = listOf(Grid.newPage(p))))
            close()
            // Navigation uses `saved.id`, not `p.id`, so it follows whatever profile the hub
            // actually stored.
            nav.open("profile:${saved.id}")
        }) { ProfilesScreenNameField(newName.value, newName) }
        "import" -> ImportDialog(close) { p ->
            val saved = hub.saveProfile(if (p.id.isBlank() || lib.profiles.any { it.id == p.id }) p.copy(id = Ids.unique("prof", lib.profiles.map { it.id }.toSet())) else p)
            // The import above is given a fresh "prof" id when its own id is blank or already used
            // in the library, so it does not take the id of an existing profile.
            close()
            snack.show("Imported ${saved.name}")
        }
        "starters" -> Sheet(close, "Starter profiles") { ProfileListItems({ lib.profiles }, hub, snack) }
    }
    // While a profile is held in `deleting`, the confirmation stays on screen; both dismiss and
    // confirm clear it.
    deleting?.let { p ->
        ConfirmDialog("Delete ${p.name}?", { deleting = null }, "Delete", {
            // Cleared before the delete is launched so the dialog goes away at once instead of
            // waiting for the coroutine.
            deleting = null
            scope.launch { deleteProfileReporting(hub, p, snack) }
        }, body = "It is removed from the PC too.", destructive = true)
    }
}

/**
 * Wraps the profile's glyph content as a composable lambda for callers that take content slots.
 */
internal fun profileBodyContent(profile: Profile): @Composable () -> Unit = { ProfileGlyphContent(profile) }

/**
 * Same as above for the per-profile menu, binding `actions` to this profile.
 */
internal fun profileMenuContent(actions: ProfileActions, profile: Profile): @Composable () -> Unit = { ProfileMenuContent(actions, profile) }

/** Paste a profile's JSON or open a file of it; JSON that is no profile says so. */
@Composable
private fun ImportDialog(onDismiss: () -> Unit, onImport: (Profile) -> Unit) {
    val ctx = LocalContext.current
    // Pasted text survives rotation; the error is plain `remember` and resets on recreation.
    val text = rememberSaveable { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    // `OpenDocument` hands back a null uri when the picker is dismissed, and in that case nothing
    // changes.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri ?: return@rememberLauncherForActivityResult
        // Reads the whole file and decodes it as UTF-8 text. A null stream becomes empty text, and
        // any thrown error leaves the text as it was and shows the read error.
        runCatching { ctx.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() } }
            .onSuccess { text.value = it.orEmpty(); error.value = null }
            .onFailure { error.value = "This file could not be read." }
    }
    Dialog(onDismiss) {
        Text("Import a profile", color = AppTheme.colors.text, style = AppTheme.colors.typography.title)
        ImportDialogContent(text, error, ctx, pick)
        Row(Modifier.fillMaxWidth().padding(top = Spacing.s), Arrangement.spacedBy(Spacing.s, Alignment.End)) {
            AppButton("Cancel", onDismiss, style = ButtonStyle.Ghost)
            AppButton("Import", {
                // Validation happens on Import only. Text that does not parse is refused, and so
                // is an object without a `pages` array, e.g. `{"name":"x"}`.
                val o = parseObject(text.value)
                error.value = when {
                    o == null -> "This is not JSON. Paste a profile's JSON object."
                    o["pages"] !is JsonArray -> "This JSON has no pages, so it is not a profile."
                    else -> null
                }
                // `onImport` runs only when both checks passed; the dialog itself is closed by the
                // caller.
                if (o != null && error.value == null) onImport(Profile.from(o))
            })
        }
    }
}

/** Shares [text] through the system's share sheet. */
internal fun shareText(ctx: Context, title: String, text: String) {
    // Typed as JSON with the title as subject, so receiving apps can label the shared text.
    val send = Intent(Intent.ACTION_SEND).setType("application/json").putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
    // A chooser is always shown, titled "Export" plus the title, instead of sending to a default
    // app.
    ctx.startActivity(Intent.createChooser(send, "Export $title"))
}

/**
 * Exports the profile's JSON through `prettyJson`, the same `toJson` form that `DraftSaver` and
 * import read back.
 */
private fun exportProfile(ctx: Context, p: Profile) = shareText(ctx, p.name, prettyJson.encodeToString(JsonObject.serializer(), p.toJson()))

// ============================================================================
// Profile editor.
// ============================================================================

/** The draft outlives a rotation as its JSON. */
private val DraftSaver = Saver<Profile, String>({ it.toJson().toString() }, { parseObject(it)?.let(Profile::from) })

/**
 * Edits a copy of the profile: its name, icon, colour and default flag, its pages and keys, when
 * it shows, and its data panel. Save sends it to the PC; leaving with changes asks first.
 */
@Composable
fun ProfileEditorScreen(id: String, onBack: () -> Unit) {
    val hub = Deck.hub
    val lib = hub.library.collectAsState()
    val state = hub.state.collectAsState()
    val focus = hub.focus.collectAsState()
    // Looked up from the live library on each recomposition, so a profile deleted elsewhere
    // switches this screen to the not-found state.
    val base = lib.value.profiles.firstOrNull { it.id == id }
    // Returns early so none of the editor state below is created for a missing profile.
    if (base == null) {
        ScreenScaffold("Profile", onBack) { padding ->
            EmptyState("Profile not found", "It may have been deleted on the PC.", modifier = Modifier.padding(padding))
        }
        return
    }
    // Keyed only on `id` and seeded from `base` the first time. Later library changes, including a
    // save, do not replace a draft already in progress.
    val draftJson = rememberSaveable(id, stateSaver = DraftSaver) { mutableStateOf(base) }
    val draft = draftJson.value
    // A save bumps the version, so the version is left out of the comparison.
    val dirty = draft.copy(version = base.version) != base
    // Page index and selected key are saved per profile id, so they survive rotation but reset for
    // another profile.
    val pageIdx = rememberSaveable(id) { mutableStateOf(0) }
    val selected = rememberSaveable(id) { mutableStateOf<String?>(null) }
    // These four dialog flags use plain `remember`, so an open dialog is closed by a configuration
    // change.
    val iconOpen = remember { mutableStateOf(false) }
    val warn = remember { mutableStateOf(false) }
    val del = remember { mutableStateOf(false) }
    val leave = remember { mutableStateOf(false) }
    // One capture object per screen; its process, title and url seed the three editable capture
    // fields.
    val capture = remember { Matching.Capture() }
    val capProc = remember { mutableStateOf(capture.process) }
    val capTitle = remember { mutableStateOf(capture.title) }
    val capUrl = remember { mutableStateOf(capture.url) }
    val snack = LocalSnack.current
    val ctx = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // Clamped so a stale index still names a page. With 2 pages, index 3 becomes 1; with no pages
    // it is 0 and `page` is null.
    val idx = pageIdx.value.coerceIn(0, (draft.pages.size - 1).coerceAtLeast(0))
    val page = draft.pages.getOrNull(idx)
    // Null when nothing is selected or the selected id is not on the current page, e.g. after
    // switching pages.
    val sel = selected.value?.let { page?.button(it) }
    // Applies a transform to the latest draft, so callers write `update { it.copy(...) }` and
    // never hold an outdated copy.
    val update: ((Profile) -> Profile) -> Unit = { draftJson.value = it(draftJson.value) }
    // Sorted state keys from the PC, used as suggestions in the key and panel editors.
    val knownKeys = state.value.keys.sorted()
    // Only intercepts system back while there are unsaved changes; otherwise back leaves as usual.
    BackHandler(dirty) { leave.value = true }
    ScreenScaffold(
        draft.name.ifBlank { "Profile" }, { if (dirty) leave.value = true else onBack() },
        actions = { ProfileEditorActions(hub, draft, snack, onBack, dirty, lib, ctx, warn, del).invoke(this) },
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(ScreenPadding),
            verticalArrangement = Arrangement.spacedBy(Spacing.m),
        ) {
            SettingsCard { ProfileEditorContent(draft, update) { iconOpen.value = it } }
            SettingsCard { with(ProfileEditorPageContent(page, draft, pageIdx, selected, draftJson, snack, view, idx)) { Content() } }
            ButtonPaneContent(sel, page, draft, draftJson, selected, snack, scope, hub, view, lib, state)
            // The match editor writes its rules back through `update`, like every other section.
            SettingsCard { MatchEditorContent(draft.match, focus, { rules -> update { it.copy(match = rules) } }, capProc, capTitle, capUrl).invoke(this) }
            // Panel edits replace the draft's whole panel through `update`.
            PanelEditor(draft.panel, knownKeys) { panel -> update { it.copy(panel = panel) } }
        }
    }
    // The picker's choice replaces the draft's icon; the last lambda only closes the picker.
    if (iconOpen.value) IconPicker(draft.icon, { icon -> update { it.copy(icon = icon) } }) { iconOpen.value = false }
    if (warn.value) {
        // Validation runs only while the dialog is shown. Problems are listed one per line, and an
        // empty list shows a single all-clear line.
        val problems = ProfileCheck.validate(draft)
        ConfirmDialog(
            "Check for problems", { warn.value = false }, "OK", { warn.value = false }, dismissLabel = null,
            body = if (problems.isEmpty()) "No problems found." else problems.joinToString("\n"),
        )
    }
    // Confirm runs `DeleteProfileAction` in the screen's coroutine scope; dismiss just hides the
    // dialog.
    if (del.value) {
        ConfirmDialog(
            "Delete ${draft.name}?", { del.value = false }, "Delete", { scope.launch(block = DeleteProfileAction(hub, draft, onBack, snack, del)) },
            body = "It is removed from the PC too.", destructive = true,
        )
    }
    // Asked when leaving with changes. Save stores the draft and goes back, Keep editing stays
    // here, and the last row offers discarding.
    if (leave.value) {
        Dialog({ leave.value = false }) {
            Text("Save your changes?", color = AppTheme.colors.text, style = AppTheme.colors.typography.title)
            AppButton("Save", {
                leave.value = false
                hub.saveProfile(draft)
                snack.show("Saved ${draft.name}")
                onBack()
            }, Modifier.fillMaxWidth())
            AppButton("Keep editing", { leave.value = false }, Modifier.fillMaxWidth(), ButtonStyle.Tonal)
            DiscardChangesContent(onBack, leave).invoke(this)
        }
    }
}

/**
 * The page's grid: keys at their cells and spans, empty cells that add a key when tapped. A tap
 * selects a key; a long press then a drag moves it to the cell under the middle of its first cell
 * (onto another key to swap).
 */
@Composable
internal fun GridEditor(
    page: Page,
    selected: String?,
    onSelect: (String) -> Unit,
    onEmpty: (Int, Int) -> Unit,
    onMove: (String, Pair<Int, Int>, Pair<Int, Int>) -> Any?,
    modifier: Modifier = Modifier,
) {
    val gap = Spacing.s
    BoxWithConstraints(modifier) {
        // Cells are square. Width minus the gaps, divided by columns: e.g. 300dp, 4 columns and an
        // 8dp gap gives (300 − 24) / 4 = 69dp.
        val cellW = (maxWidth - gap * (page.cols - 1)) / page.cols
        val cellPx = with(LocalDensity.current) { cellW.toPx() }
        // Distance in pixels from one cell's origin to the next, i.e. a cell plus one gap;
        // positions and drops are measured in these steps.
        val stepPx = cellPx + with(LocalDensity.current) { gap.toPx() }
        // The key being dragged and how far it has moved.
        var drag by remember(page) { mutableStateOf<Pair<String, Offset>?>(null) }
        // Tall enough for every row plus the gaps between rows, since the children are placed by
        // offset rather than by layout.
        Box(Modifier.fillMaxWidth().height(cellW * page.rows + gap * (page.rows - 1))) {
            // Built once here and invoked for every free cell below.
            val empty = GridEmptyCell(onEmpty)
            for (r in 0 until page.rows) for (c in 0 until page.cols) {
                // An empty cell is drawn only where `Grid.buttonAt` finds no key, so a spanning
                // key's covered cells get no add target.
                if (Grid.buttonAt(page, r, c) == null) Box(Modifier.offset((cellW + gap) * c, (cellW + gap) * r)) { empty.invoke(r, c, cellW) }
            }
            // Keys are drawn after the empty cells, so they lie above them.
            for (b in page.buttons) {
                // Only the key being dragged is shifted; every other key sits at its cell.
                val moved = drag?.takeIf { it.first == b.id }?.second ?: Offset.Zero
                val on = b.id == selected
                // The lambda form of offset reads the drag during layout, so the key follows the
                // finger. `zIndex` lifts it over its neighbours while it moves. `pointerInput` is
                // keyed on the page, so the gesture restarts when the page changes.
                Column(
                    Modifier
                        .offset { IntOffset((stepPx * b.col + moved.x).roundToInt(), (stepPx * b.row + moved.y).roundToInt()) }
                        .size(cellW * b.colSpan + gap * (b.colSpan - 1), cellW * b.rowSpan + gap * (b.rowSpan - 1))
                        .zIndex(if (moved != Offset.Zero) 1f else 0f)
                        .pointerInput(b.id, page) {
                            // Each drag step is consumed and added to the running offset. At the
                            // end, the centre of the key's first cell is mapped to a cell: with
                            // 100px steps, 90px cells and col 1 dragged +120px, x = 100 + 120 + 45
                            // = 265. Dropping on the start cell or outside the grid calls nothing.
                            detectDragGesturesAfterLongPress(
                                onDragStart = { drag = b.id to Offset.Zero },
                                onDrag = { change, d -> change.consume(); drag = b.id to ((drag?.second ?: Offset.Zero) + d) },
                                onDragCancel = { drag = null },
                                onDragEnd = {
                                    val end = drag?.second ?: Offset.Zero
                                    drag = null
                                    Grid.cellAt(stepPx * b.col + end.x + cellPx / 2, stepPx * b.row + end.y + cellPx / 2, page.rows, page.cols, cellPx, stepPx - cellPx)
                                        ?.takeIf { it != b.row to b.col }
                                        ?.let { onMove(b.id, b.row to b.col, it) }
                                },
                            )
                        }
                        .background(deckColor(b.color)?.copy(alpha = 0.3f) ?: AppTheme.colors.surfaceHigh, DeckShapes.cell)
                        .border(if (on) 2.dp else 1.dp, if (on) AppTheme.colors.accent else AppTheme.colors.outline, DeckShapes.cell)
                        .pressable({ onSelect(b.id) }, shape = DeckShapes.cell, label = "Edit ${b.label ?: "key"}"),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A glyph is shown only when the catalog knows the icon; the label always
                    // shows, empty when unset.
                    IconCatalog.glyph(b.icon)?.let { Text(it, style = AppTheme.colors.typography.title) }
                    Text(b.label.orEmpty(), color = AppTheme.colors.text, style = AppTheme.colors.typography.caption, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}

/** [button] as the given kind: the other kinds' settings are dropped, its own are kept or started. */
internal fun retype(button: Button, kind: ButtonKind, page: Page, profile: Profile): Button {
    // All kind-specific fields are cleared first, so a key carries only its new kind's settings.
    // E.g. Toggle to Slider drops the toggle, and going back to Toggle starts a fresh
    // `ToggleSpec("")`.
    val plain = button.copy(toggle = null, slider = null, counter = null, folder = null, back = false)
    return when (kind) {
        ButtonKind.Action -> plain
        ButtonKind.Toggle -> plain.copy(toggle = button.toggle ?: ToggleSpec(""))
        ButtonKind.Slider -> plain.copy(slider = button.slider ?: SliderSpec(""))
        ButtonKind.Counter -> plain.copy(counter = button.counter ?: CounterSpec())
        // A folder opens another page of the profile; with none yet, the page is picked later.
        ButtonKind.Folder -> plain.copy(folder = button.folder ?: profile.pages.firstOrNull { it.id != page.id }?.id ?: "")
        // Back keeps no spec of its own; the flag alone marks it.
        ButtonKind.Back -> plain.copy(back = true)
    }
}

/**
 * The selected key: its kind, label, icon and colour, what it runs, its states, its size, and
 * Test, Duplicate and Delete. A size the grid has no room for is refused.
 */
@Composable
internal fun ButtonEditor(
    button: Button,
    page: Page,
    profile: Profile,
    library: Library,
    knownKeys: List<String>,
    onChange: (Button) -> Unit,
    onResize: (Int, Int) -> Boolean,
    onDelete: () -> Unit,
    onDuplicate: () -> Unit,
    onAddPage: () -> Unit,
    onTest: () -> Unit,
    onClose: () -> Unit,
) {
    val snack = LocalSnack.current
    // Icon picker visibility for this editor, separate from the profile's own icon picker.
    var picking by remember { mutableStateOf(false) }
    SettingsCard {
        SectionHeader("Key", "What it shows and what it does.", trailing = { TextButton("Close", onClose) })
        ChipFlow { ButtonKindRows(button, onChange, page, profile).invoke() }
        // Clearing the label stores null rather than an empty string.
        TextField(button.label.orEmpty(), { onChange(button.copy(label = it.ifEmpty { null })) }, label = "Label")
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.m)) {
            // A 48dp tile that opens the picker; it shows "+" when the icon has no glyph.
            Box(
                Modifier.size(48.dp).border(1.dp, AppTheme.colors.outline, DeckShapes.cell).pressable({ picking = true }, shape = DeckShapes.cell, label = "Choose icon"),
                contentAlignment = Alignment.Center,
            ) { Text(IconCatalog.glyph(button.icon) ?: "+", style = AppTheme.colors.typography.title) }
            Text("Icon", color = AppTheme.colors.textMuted, style = AppTheme.colors.typography.label)
        }
        ColorRow(button.color, { onChange(button.copy(color = it)) })
        when (button.kind) {
            ButtonKind.Action -> {
                ActionSlot("On tap", button.onTap, library, { onChange(button.copy(onTap = it)) })
                // The note covers hold behaviour: when held, the hold action runs instead of the
                // tap action.
                ActionSlot("On hold", button.onHold, library, { onChange(button.copy(onHold = it)) }, note = "Runs instead of the tap when the key is held")
            }
            ButtonKind.Toggle -> {
                // A key of this kind without a spec edits a blank one, and the first change stores
                // it. Keys are trimmed on every edit.
                val t = button.toggle ?: ToggleSpec("")
                StateKeyField("State key (on or off)", t.stateKey, knownKeys) { onChange(button.copy(toggle = t.copy(stateKey = it.trim()))) }
                ActionSlot("Turn on", t.on, library, { onChange(button.copy(toggle = t.copy(on = it))) })
                ActionSlot("Turn off", t.off, library, { onChange(button.copy(toggle = t.copy(off = it))) })
            }
            ButtonKind.Slider -> {
                val s = button.slider ?: SliderSpec("")
                StateKeyField("State key (the value)", s.stateKey, knownKeys) { onChange(button.copy(slider = s.copy(stateKey = it.trim()))) }
                Row(horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
                    NumberText("Min", s.min, Modifier.weight(1f)) { onChange(button.copy(slider = s.copy(min = it))) }
                    NumberText("Max", s.max, Modifier.weight(1f)) { onChange(button.copy(slider = s.copy(max = it))) }
                    NumberText("Step", s.step, Modifier.weight(1f)) { onChange(button.copy(slider = s.copy(step = it))) }
                }
                // The slider's action defaults to the "setState" type when none is set yet.
                ActionSlot("On change (gets the value)", s.action, library, { onChange(button.copy(slider = s.copy(action = it))) }, defaultType = "setState")
            }
            ButtonKind.Counter -> {
                val c = button.counter ?: CounterSpec()
                // A blank counter key is stored as null rather than an empty string.
                StateKeyField("State key (the count)", c.stateKey.orEmpty(), knownKeys) { onChange(button.copy(counter = c.copy(stateKey = it.trim().ifEmpty { null }))) }
                Row(horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
                    NumberText("Start", c.start, Modifier.weight(1f)) { onChange(button.copy(counter = c.copy(start = it))) }
                    NumberText("Step", c.step, Modifier.weight(1f)) { onChange(button.copy(counter = c.copy(step = it))) }
                }
                // Each tap flips `wrap` from its current value.
                CheckRow("Wrap around at the ends", c.wrap) { onChange(button.copy(counter = c.copy(wrap = !c.wrap))) }
            }
            ButtonKind.Folder -> {
                // Choices exclude the current page. The leading "" option reads "Choose a page",
                // and a page with a blank name reads "Page".
                val others = profile.pages.filter { it.id != page.id }
                Select("Opens page", button.folder.orEmpty(), listOf("") + others.map { it.id }, { onChange(button.copy(folder = it)) },
                    labelFor = { pid -> others.firstOrNull { it.id == pid }?.name?.ifBlank { "Page" } ?: "Choose a page" })
                AddButton("New page", onAddPage)
            }
            ButtonKind.Back -> Hint("Goes back to the page the folder was opened from.")
        }
        SectionHeader("States", "Change the label, icon or colour while a condition holds.")
        // Each state editor gets its index so its changes replace that entry in `button.states`.
        button.states.forEachIndexed { i, st -> ButtonStateEditor(st, knownKeys, onChange, button, i).invoke() }
        // Appends a state with an empty condition at the end of the list.
        AddButton("Add state", { onChange(button.copy(states = button.states + ButtonState(""))) })
        // Sizes are limited to the page's columns and rows. When `onResize` returns false, nothing
        // changes and a snackbar explains why.
        NumberField("Width (cells)", button.colSpan, { if (!onResize(it, button.rowSpan)) snack.show("No room for that width here") }, 1..page.cols)
        NumberField("Height (cells)", button.rowSpan, { if (!onResize(button.colSpan, it)) snack.show("No room for that height here") }, 1..page.rows)
        Row(horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
            AppButton("Test", onTest, style = ButtonStyle.Tonal)
            AppButton("Duplicate", onDuplicate, style = ButtonStyle.Ghost)
            AppButton("Delete", onDelete, style = ButtonStyle.Danger)
        }
    }
    // The picked icon goes straight to `onChange`; the last lambda only closes the picker.
    if (picking) IconPicker(button.icon, { onChange(button.copy(icon = it)) }) { picking = false }
}

/** A decimal field; text that is no number leaves the value as it was. */
@Composable
private fun NumberText(label: String, value: Double, modifier: Modifier, onValue: (Double) -> Unit) {
    // Text is local so an entry that is not a number can be shown without touching the value.
    // Keying on `value` re-formats it whenever the value changes.
    var text by remember(value) { mutableStateOf(fmtNum(value)) }
    // `onValue` fires only when the trimmed text parses as a Double; e.g. "abc" or "" leaves the
    // value as it was.
    TextField(text, { text = it; it.trim().toDoubleOrNull()?.let(onValue) }, modifier, label = label, numeric = true)
}

/** A state key typed or picked from the keys the PC reports now. */
@Composable
fun StateKeyField(label: String, value: String, knownKeys: List<String>, onChange: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        TextField(value, onChange, label = label, hint = "audio.volume")
        // A blank field suggests every key; otherwise matching is a case-insensitive substring, so
        // "VOL" finds "audio.volume".
        val hits = knownKeys.filter { value.isBlank() || it.contains(value.trim(), ignoreCase = true) }
        // The chip row is left out entirely when nothing matches.
        if (hits.isNotEmpty()) ChipRow { ProfileKeyOptions(hits, value, onChange) }
    }
}

/** One regular expression of a match rule, with its error; blank clears it. */
@Composable
fun RuleField(label: String, value: String?, sample: String?, onValue: (String?) -> Unit) {
    // The error is worked out from the current text on each recomposition, so it clears as soon as
    // the pattern is valid.
    val error = Matching.patternError(value)
    // Blank text is passed on as null, which clears the rule. The error also marks the field and
    // appears as its supporting line.
    TextField(value.orEmpty(), { onValue(it.ifBlank { null }) }, label = label, hint = sample, isError = error != null, supporting = error)
}
