/*
 * Builds the editor for a deck's optional data panel and its widgets as Compose UI. PanelEditor
 * holds which widget card is expanded and turns every edit into a copied Panel, which it passes
 * through normalizePanel before calling onChange. A panel that carries nothing therefore comes
 * back as null. WidgetEditor draws one widget's card and reports edits, moves and removal through
 * callbacks, so the panel editor owns the list order and the widget ids. kvLines and parseKvLines
 * convert key-value facts to and from the "Label | key" text that the user edits.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.ui.deck.CheckRow
import app.ui.deck.ChipRow
import app.ui.deck.Hint
import app.ui.deck.IconAction
import app.ui.deck.MaterialIcons
import app.ui.deck.NumberField
import app.ui.deck.RowMinHeight
import app.ui.deck.RowShape
import app.ui.deck.SectionHeader
import app.ui.deck.SegmentedButtons
import app.ui.deck.SettingsCard
import app.ui.deck.SettingsDropdown
import app.ui.deck.SettingsField
import app.ui.deck.Spacing
import app.ui.deck.deckStyle
import app.ui.deck.rowClickable
import `fun`.harshit.keeldeck.logic.Expr
import `fun`.harshit.keeldeck.logic.PanelLogic
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.KvKey
import `fun`.harshit.keeldeck.model.Panel
import `fun`.harshit.keeldeck.model.PanelLayout
import `fun`.harshit.keeldeck.model.Widget
import `fun`.harshit.keeldeck.model.WidgetKind
import `fun`.harshit.keeldeck.model.WidgetSize
import `fun`.harshit.keeldeck.proto.deckJson
import `fun`.harshit.keeldeck.proto.parseObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Edits the data panel: its layout, title and condition first, then the widgets in it.
 * Each widget is a card that opens for its kind's options; the arrows move it, the trash
 * removes it, and the dropdown at the bottom adds one.
 */
@Composable
fun PanelEditor(
    panel: Panel?,
    knownKeys: List<String>,
    onChange: (Panel?) -> Unit,
) {
    val p = panel ?: Panel("buttons") // edit a panel even when there is none; set() drops an empty one again
    // Holds the id of the one widget card that is expanded, or null when all are collapsed.
    // rememberSaveable keeps it across recreation of the screen.
    var open by rememberSaveable { mutableStateOf<String?>(null) }

    // Every change goes out normalized, so an empty panel becomes no panel.
    fun set(next: Panel) = onChange(normalizePanel(next))
    // Each call replaces the whole widget list on a copy of p. A missing panel therefore becomes a
    // real one on its first widget edit.
    fun setWidgets(widgets: List<Widget>) = set(p.copy(widgets = widgets))

    SettingsCard {
        SectionHeader(
            "Data panel",
            description = "A live read-out of the PC (a test result, a build status) beside or above the keys. " +
                "It only shows what is in the state keys.",
        )
        // Picking the Buttons layout can make the panel vanish. If there are no widgets, title,
        // condition or extra fields, normalizePanel turns the result into null.
        SegmentedButtons(
            options = PanelLayout.entries.map { it.id to it.label },
            selected = p.layoutKind.id,
            onSelect = { set(p.copy(layout = it)) },
        )

        // The rest of the editor shows for any non-Buttons layout, and also for Buttons while
        // widgets remain. The second case lets the user still reach widgets on a panel that is
        // switched off.
        if (p.layoutKind != PanelLayout.Buttons || p.widgets.isNotEmpty()) {
            if (p.layoutKind == PanelLayout.Buttons) {
                Hint("The panel is switched off (keys only). Choose a layout to show it.")
            }
            // An emptied title is stored as null rather than "", so normalizePanel can drop a
            // panel that has nothing else.
            SettingsField(
                value = p.title.orEmpty(),
                onValueChange = { set(p.copy(title = it.ifEmpty { null })) },
                label = "Title (optional)",
                modifier = Modifier.fillMaxWidth().padding(top = Spacing.s),
            )
            // Expr.check gets "" when there is no condition. Any non-null result is shown as the
            // field's error text.
            val whenCheck = Expr.check(p.`when`.orEmpty())
            SettingsField(
                value = p.`when`.orEmpty(),
                onValueChange = { set(p.copy(`when` = it.ifEmpty { null })) },
                label = "Show only when (optional)",
                placeholder = "page.lc.onProblem",
                isError = whenCheck != null,
                supportingText = whenCheck,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )

            // Each card's callbacks capture its index i and the current list. An edit, move or
            // delete rebuilds the list from this composition's p.
            p.widgets.forEachIndexed { i, widget ->
                WidgetEditor(
                    widget = widget,
                    index = i,
                    count = p.widgets.size,
                    open = open == widget.id,
                    knownKeys = knownKeys,
                    onOpen = { open = if (open == widget.id) null else widget.id },
                    onChange = { w -> setWidgets(p.widgets.mapIndexed { k, old -> if (k == i) w else old }) },
                    onMove = { delta ->
                        val j = i + delta
                        if (j in p.widgets.indices) {
                            // The swap goes through a mutable copy so the panel's own list is
                            // never changed in place. For example, i = 2 and delta = -1 swap
                            // positions 2 and 1; i = 0 and delta = -1 gives j = -1, which is
                            // outside the indices and does nothing.
                            val list = p.widgets.toMutableList()
                            list[i] = list[j]; list[j] = widget
                            setWidgets(list)
                        }
                    },
                    onDelete = {
                        setWidgets(p.widgets.filterIndexed { k, _ -> k != i })
                        if (open == widget.id) open = null
                    },
                )
            }

            val addable = WidgetKind.entries
            // selected stays "", so the dropdown returns to "Choose a kind..." after every pick. A
            // value that WidgetKind.of does not resolve, such as the blank first option, adds
            // nothing. A new widget gets an id that is unique among the current ids, with the "w"
            // prefix. It starts monospace only for the Code kind and opens at once.
            SettingsDropdown(
                label = "Add a widget",
                selected = "",
                options = listOf("") + addable.map { it.id },
                onSelect = { value ->
                    val kind = WidgetKind.of(value) ?: return@SettingsDropdown
                    val fresh = Widget(
                        id = Ids.unique("w", p.widgets.map { it.id }.toSet()),
                        kind = kind.id,
                        mono = kind == WidgetKind.Code,
                    )
                    setWidgets(p.widgets + fresh)
                    open = fresh.id
                },
                modifier = Modifier.fillMaxWidth().padding(top = Spacing.s),
                labelFor = { id -> if (id.isEmpty()) "Choose a kind..." else WidgetKind.of(id)?.label ?: id },
            )

            // Shows no more than the first three problems PanelLogic reports for the panel, as
            // muted hints.
            PanelLogic.problems(p).take(3).forEach { Hint(it, color = deckStyle.muted) }
        }
    }
}

/**
 * Draws one widget as a card with a header and, when open, its options. The header shows the
 * kind's label and a short summary, and tapping it toggles open through onOpen. The arrows ask the
 * caller to move the widget by -1 or +1, and the trash calls onDelete. The options depend on the
 * kind: an unknown kind shows only the Kind dropdown, a hint and the condition field. Every option
 * edit sends a copied widget to onChange.
 */
@Composable
private fun WidgetEditor(
    widget: Widget,
    index: Int,
    count: Int,
    open: Boolean,
    knownKeys: List<String>,
    onOpen: () -> Unit,
    onChange: (Widget) -> Unit,
    onMove: (Int) -> Unit,
    onDelete: () -> Unit,
) {
    // known is null for a kind this code does not resolve. That null drives both the "Unknown
    // (...)" title and the hint branch below.
    val kind = widget.known
    SettingsCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(
                Modifier.weight(1f).heightIn(min = RowMinHeight).rowClickable(
                    onClick = onOpen,
                    shape = RowShape,
                    role = null,
                    label = if (open) "Close widget" else "Edit widget",
                ),
            ) {
                Text(
                    kind?.label ?: "Unknown (${widget.kind})",
                    color = deckStyle.text,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = deckStyle.typography.titleMedium,
                )
                // The summary falls back in order: a non-blank label, then the state key, then for
                // Kv a count of facts, else "". For example, a Kv widget with no label or key and
                // three facts shows "3 facts", and with one fact shows "1 fact".
                val summary = widget.label?.takeIf { it.isNotBlank() }
                    ?: widget.key
                    ?: if (kind == WidgetKind.Kv) "${widget.keys.size} fact${if (widget.keys.size == 1) "" else "s"}" else ""
                Text(
                    summary,
                    color = deckStyle.muted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = deckStyle.typography.titleSmall,
                )
            }
            // The arrows are disabled at the ends of the list. onMove also ignores a target
            // outside the list.
            IconAction(onClick = { onMove(-1) }, contentDescription = "Move widget up", enabled = index > 0, icon = MaterialIcons.KeyboardArrowUp)
            IconAction(onClick = { onMove(1) }, contentDescription = "Move widget down", enabled = index < count - 1, icon = MaterialIcons.KeyboardArrowDown)
            IconAction(onClick = onDelete, contentDescription = "Remove widget", icon = MaterialIcons.Delete)
        }

        // A collapsed card stops after its header row.
        if (!open) return@SettingsCard

        Column(verticalArrangement = Arrangement.spacedBy(Spacing.s)) {
            // The kind stays editable; an unknown kind is kept as it is and shows no other options.
            SettingsDropdown(
                label = "Kind",
                selected = widget.kind,
                options = WidgetKind.entries.map { it.id },
                onSelect = { onChange(widget.copy(kind = it)) },
                labelFor = { id -> WidgetKind.of(id)?.label ?: id },
                modifier = Modifier.fillMaxWidth(),
            )
            when (kind) {
                null -> Hint("This app version does not know this kind. It is kept as it is and not shown.")
                else -> {
                // Spacers take no label, size or empty and collapse options; they keep only the
                // kind and condition fields.
                if (kind != WidgetKind.Spacer) {
                    SettingsField(
                        value = widget.label.orEmpty(),
                        onValueChange = { onChange(widget.copy(label = it.ifEmpty { null })) },
                        label = "Label (optional)",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                if (kind == WidgetKind.Kv) {
                    // Rows are a list of (label, key): one fact per line, typed as "Label | state.key".
                    var text by remember(widget.id) { mutableStateOf(kvLines(widget.keys)) }
                    SettingsField(
                        value = text,
                        onValueChange = { value ->
                            text = value
                            onChange(widget.copy(keys = parseKvLines(value)))
                        },
                        label = "Facts, one per line: Label | state key",
                        placeholder = "Runtime | page.lc.runtime",
                        minLines = 3, maxLines = 8,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Offers up to eight known keys as chips. Each chip is always drawn unchecked,
                    // and tapping one appends its key as a new line. For example, "Runtime | a"
                    // plus key b becomes "Runtime | a\nb", which parses to two facts.
                    if (knownKeys.isNotEmpty()) {
                        ChipRow {
                            knownKeys.take(8).forEach { key ->
                                CheckRow(key, false) {
                                    text = (text.trim() + "\n" + key).trim()
                                    onChange(widget.copy(keys = parseKvLines(text)))
                                }
                            }
                        }
                    }
                } else if (kind.needsKey) {
                    // Kinds that need a key get a single key field. The value is trimmed, and an
                    // emptied field stores null.
                    StateKeyField("State key", widget.key.orEmpty(), knownKeys) { onChange(widget.copy(key = it.trim().ifEmpty { null })) }
                }

                if (kind == WidgetKind.Status || kind == WidgetKind.Badge) {
                    StateKeyField(
                        "Second line key (optional, the page's own words)",
                        widget.textKey.orEmpty(), knownKeys,
                    ) { onChange(widget.copy(textKey = it.trim().ifEmpty { null })) }
                }
                if (kind == WidgetKind.Progress) {
                    StateKeyField(
                        "Total key (optional, makes the value a count out of it)",
                        widget.totalKey.orEmpty(), knownKeys,
                    ) { onChange(widget.copy(totalKey = it.trim().ifEmpty { null })) }
                }

                // The map text lives apart from the widget, so invalid JSON can stay visible while
                // being edited. Only text that PanelLogic.mapError accepts is parsed and sent.
                // Until then the widget keeps its last accepted map.
                if (kind == WidgetKind.Status || kind == WidgetKind.Badge) {
                    var mapText by remember(widget.id) { mutableStateOf(widget.map?.toString() ?: "") }
                    val mapError = PanelLogic.mapError(mapText)
                    SettingsField(
                        value = mapText,
                        onValueChange = {
                            mapText = it
                            if (PanelLogic.mapError(it) == null) {
                                onChange(widget.copy(map = parseObject(it)))
                            }
                        },
                        label = "Words and colours (JSON, optional)",
                        placeholder = """{"accepted": {"text": "Accepted", "color": "ok"}}""",
                        minLines = 2, maxLines = 6,
                        isError = mapError != null,
                        supportingText = mapError ?: "Colours: accent, ok, warn, bad, info. Without a map, common results (accepted, wrong_answer, running) get sensible words.",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                // Only Text gets a Monospace toggle; Code widgets start with mono set when they
                // are added.
                if (kind == WidgetKind.Text || kind == WidgetKind.Code) {
                    ChipRow {
                        if (kind == WidgetKind.Text) {
                            CheckRow("Monospace", widget.mono) { onChange(widget.copy(mono = !widget.mono)) }
                        }
                        CheckRow("Copy button", widget.copyable) { onChange(widget.copy(copyable = !widget.copyable)) }
                    }
                }
                if (kind == WidgetKind.Text || kind == WidgetKind.Code || kind == WidgetKind.Bullets) {
                    // The value shown when maxLines is unset is 12 for Code, 6 for Text and 20 for
                    // Bullets. Choosing a number stores it explicitly, within 1 to 60.
                    val defaultMax = if (kind == WidgetKind.Code) 12 else if (kind == WidgetKind.Text) 6 else 20
                    NumberField("Max lines", widget.maxLines ?: defaultMax, { onChange(widget.copy(maxLines = it)) }, range = 1..60)
                }
                // An empty selection means cards and is stored as a null view; "table" is stored
                // as is. The selection shown comes from PanelLogic.isTableView rather than from
                // the raw field.
                if (kind == WidgetKind.TestCases) {
                    SettingsDropdown(
                        "View", if (PanelLogic.isTableView(widget)) "table" else "", listOf("", "table"),
                        { onChange(widget.copy(view = it.ifEmpty { null })) },
                        labelFor = { if (it.isEmpty()) "Cards (one per case)" else "Table (one line per case)" },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    if (PanelLogic.isTableView(widget)) {
                        // An unset crop shows 48. Steps of 4 are kept within 8 to 200.
                        NumberField("Crop each cell at (characters)", widget.cropChars ?: 48, { onChange(widget.copy(cropChars = it)) }, range = 8..200, step = 4)
                        ChipRow {
                            // The box is checked only when hideInput is explicitly false.
                            // Unchecking it stores null, not true, so the field goes back to
                            // unset.
                            CheckRow("Show the input", widget.hideInput == false) {
                                onChange(widget.copy(hideInput = if (widget.hideInput == false) null else false))
                            }
                        }
                    }
                }

                if (kind == WidgetKind.Bullets) {
                    // `columns` is a number or a column list; one field decides by its shape.
                    val currentCols = widget.columns
                    // The text is seeded from the current columns value: a number or a JSON list.
                    var colText by remember(widget.id) { mutableStateOf(currentCols?.toString() ?: "") }
                    // The text is flagged only when it is non-blank, not an integer and not a JSON
                    // array. For example, "2" and a list are accepted, while "abc" or an object is
                    // flagged.
                    val colProblem = when {
                        colText.isNotBlank() && colText.trim().toIntOrNull() == null &&
                            parseElement(colText) !is JsonArray -> "A number (grid columns) or a JSON list of {\"label\", \"field\"} columns"
                        else -> null
                    }
                    SettingsField(
                        value = colText,
                        onValueChange = {
                            colText = it
                            val trimmed = it.trim()
                            when {
                                // Blank text clears columns. Text such as "3" is stored as the
                                // JSON number 3. Any other text is stored only once it parses as
                                // an array; otherwise the previous value stays.
                                trimmed.isEmpty() -> onChange(widget.copy(columns = null))
                                trimmed.toIntOrNull() != null -> onChange(widget.copy(columns = JsonPrimitive(trimmed.toInt())))
                                else -> (parseElement(trimmed) as? JsonArray)
                                    ?.let { onChange(widget.copy(columns = it)) } // wait for a parseable list
                            }
                        },
                        label = "Columns (optional)",
                        placeholder = "2  or  [{\"label\":\"Status\",\"field\":\"status\"}]",
                        minLines = 1, maxLines = 5,
                        isError = colProblem != null,
                        supportingText = colProblem ?: "A number makes a grid; a list of columns makes a table of JSON rows.",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                if (kind != WidgetKind.Spacer) {
                    // "" stands for Automatic here, and choosing it stores a null size.
                    val current = widget.sizeKind?.id ?: ""
                    SettingsDropdown(
                        label = "Size",
                        selected = current,
                        options = listOf("") + WidgetSize.entries.map { it.id },
                        onSelect = { onChange(widget.copy(size = it.ifEmpty { null })) },
                        labelFor = { it.ifEmpty { "Automatic" } },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Both boxes flip their boolean on the widget on each tap.
                if (kind != WidgetKind.Spacer) {
                    ChipRow {
                        CheckRow("Hide when empty", widget.hideWhenEmpty) { onChange(widget.copy(hideWhenEmpty = !widget.hideWhenEmpty)) }
                        CheckRow("Collapsible section", widget.collapsed) { onChange(widget.copy(collapsed = !widget.collapsed)) }
                    }
                }
                // The widget's own condition is checked the same way as the panel's, and an
                // emptied field stores null.
                val whenCheck = Expr.check(widget.`when`.orEmpty())
                SettingsField(
                    value = widget.`when`.orEmpty(),
                    onValueChange = { onChange(widget.copy(`when` = it.ifEmpty { null })) },
                    label = "Show only when (optional)",
                    isError = whenCheck != null,
                    supportingText = whenCheck,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                }
            }
        }
    }
}

/** One fact per line: the key alone when the label is blank, else "Label | key". */
fun kvLines(keys: List<KvKey>): String =
    keys.joinToString("\n") { k -> if (k.label.isBlank()) k.key else "${k.label} | ${k.key}" }

/** Reads "Label | key" (or "Label = key") lines; a line without a separator is a key alone. */
fun parseKvLines(text: String): List<KvKey> =
    text.lines().mapNotNull { line ->
        val trimmed = line.trim()
        if (trimmed.isEmpty()) return@mapNotNull null
        // The first '|' or '=' splits the line. So "A = b | c" gives label "A" and key "b | c".
        val split = trimmed.indexOfFirst { it == '|' || it == '=' }
        val label = if (split >= 0) trimmed.substring(0, split).trim() else ""
        val key = (if (split >= 0) trimmed.substring(split + 1) else trimmed).trim()
        // A line whose key part is empty, such as "Runtime |", is dropped. A label may be empty:
        // "page.x" alone gives ("", "page.x").
        if (key.isEmpty()) null else KvKey(label, key)
    }

/**
 * Any parse failure becomes null, so callers test only the element's type.
 */
private fun parseElement(t: String): JsonElement? =
    runCatching { deckJson.parseToJsonElement(t) }.getOrNull()

/** Returns null when the panel carries nothing: the keys-only layout with no widgets, title,
 * condition or extra fields. */
fun normalizePanel(panel: Panel): Panel? =
    when {
        // A blank title or condition does not keep the panel; a non-empty extra map does. For
        // example, a Buttons panel with no widgets and title " " returns null.
        panel.layoutKind != PanelLayout.Buttons || panel.widgets.isNotEmpty() ||
            !panel.title.isNullOrBlank() || !panel.`when`.isNullOrBlank() || panel.extra.isNotEmpty() -> panel
        else -> null
    }
