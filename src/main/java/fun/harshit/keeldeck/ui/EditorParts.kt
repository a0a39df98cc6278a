/*
 * Compose editors for deck actions and the small values around them. ActionEditor picks a kind
 * from the ActionKinds catalogue and draws one FieldInput per field. Each input builds a new
 * Action with action.with and hands it up through onChange. StepsEditor and its StepsEditorScope
 * rows share one state holding the index of the open step, and each open row nests an
 * ActionEditor. ActionSlot, IconPicker, ColorRow and HotkeyEditor keep only local UI state; the
 * caller must pass each new value back in before the edit shows.
 */
package `fun`.harshit.keeldeck.ui

import app.ui.deck.AppButton
import app.ui.deck.AppTextField
import app.ui.deck.ButtonStyle
import app.ui.deck.Corners
import app.ui.deck.Dimens
import app.ui.deck.FaChevronDown
import app.ui.deck.FaChevronUp
import app.ui.deck.FaTrash
import app.ui.deck.IconOnlyButton
import app.ui.deck.S
import app.ui.deck.Spacing
import app.ui.deck.pressable
import `fun`.harshit.keeldeck.logic.ActionKinds
import `fun`.harshit.keeldeck.logic.IconCatalog
import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Library
import kotlinx.serialization.json.JsonObject
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `fun`.harshit.keeldeck.logic.Field
import `fun`.harshit.keeldeck.logic.fmtNum
import `fun`.harshit.keeldeck.proto.dbl
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.strList
import app.ui.deck.Caption
import app.ui.deck.ChipFlow
import app.ui.deck.ChipRow
import app.ui.deck.ClearIcon
import app.ui.deck.Dialog
import app.ui.deck.EdgePadding
import app.ui.deck.ItemSpacing
import app.ui.deck.Panel
import app.ui.deck.SectionSpacing
import app.ui.deck.Select
import app.ui.deck.SmallIconButton
import app.ui.deck.Snippet
import app.ui.deck.TextField
import app.ui.deck.theme

/**
 * The body of the icon dialog. The custom and query states belong to IconPicker, so they persist
 * while this content recomposes. Every choice calls onPick and then onDismiss, so picking anything
 * also closes the dialog.
 */
@Composable
private fun IconPickerScope(
    onPick: (String?) -> Unit,
    onDismiss: () -> Unit,
    custom: MutableState<String>,
    query: MutableState<String>,
) {
    Text("Icon", style = S.type.title, modifier = Modifier.padding(bottom = Spacing.md))
    // Free-form icon: any emoji or short text, applied from the trailing button.
    AppTextField(
        custom.value, { custom.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = "Any emoji or short text",
        trailingIcon = {
            AppButton("Use", onClick = { onPick(custom.value); onDismiss() })
        },
        singleLine = true,
    )
    AppTextField(
        query.value, { query.value = it },
        modifier = Modifier.fillMaxWidth().padding(top = Spacing.md),
        label = "Search the catalogue",
        placeholder = "mute, play, code...",
        singleLine = true,
    )
    // Keyed on the query text, so IconCatalog.search runs again only when the search text changes,
    // not on every recomposition.
    val list = remember(query.value) { IconCatalog.search(query.value) }
    LazyVerticalGrid(
        columns = GridCells.Adaptive(Dimens.tile),
        modifier = Modifier.fillMaxWidth().heightIn(max = Dimens.rowHeight * 5).padding(top = Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // Lazy grid keys must be unique, so catalogue entries here must not share a name.
        items(list, key = { it.name }) { e ->
            Column(
                modifier = Modifier.heightIn(min = Dimens.tile)
                    .pressable(onClick = { onPick(e.glyph); onDismiss() }, shape = Corners.md, label = "Use ${e.name}"),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(e.glyph, style = S.type.title)
                Text(e.name, color = S.subtle, maxLines = 1, style = S.type.caption)
            }
        }
    }
    // Passes null, which IconPicker forwards unchanged as "no icon".
    AppButton("No icon", onClick = { onPick(null); onDismiss() }, style = ButtonStyle.Ghost,
        modifier = Modifier.fillMaxWidth().padding(top = Spacing.md))
}

/**
 * One step row. i indexes steps, act wraps steps[i], and open is the state shared with StepsEditor
 * (-1 when no step is open). Each change copies steps into a new list and passes it to onChange;
 * the given list is never mutated.
 */
@Composable
private fun StepsEditorScope(
    i: Int,
    act: Action,
    steps: List<JsonObject>,
    onChange: (List<JsonObject>) -> Unit,
    lib: Library,
    open: MutableState<Int>,
) {
    // Row: numbered read-only summary, then move/delete; tapping the row toggles the inline editor.
    Row(
        modifier = Modifier.fillMaxWidth()
            .pressable(onClick = { open.value = if (open.value == i) -1 else i }, shape = Corners.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("${i + 1}", color = S.subtle, style = S.type.label, modifier = Modifier.padding(end = Spacing.md))
        Text(
            ActionKinds.summary(act), color = S.text, style = S.type.body,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
            modifier = Modifier.weight(1f),
        )
        // Reorder by button.
        IconOnlyButton(
            onClick = {
                if (i > 0) {
                    // Keeps the open editor attached to the same step. If step i is open it
                    // becomes i-1, and if the step above is open it becomes i. For example, with
                    // open=2 and i=3, open becomes 3, because the former step 2 now sits at index
                    // 3.
                    open.value = when (open.value) { i -> i - 1; i - 1 -> i; else -> open.value }
                    // removeAt(i) runs first as the argument, and the step is then reinserted one
                    // slot earlier. For example, [a,b,c] with i=2 gives [a,c,b].
                    onChange(steps.toMutableList().apply { add(i - 1, removeAt(i)) })
                }
            },
            contentDescription = "Move step up", enabled = i > 0, icon = FaChevronUp,
        )
        IconOnlyButton(
            onClick = {
                if (i < steps.size - 1) {
                    // Mirror of the move-up case: a step open at i follows to i+1, and an open
                    // step at i+1 becomes i.
                    open.value = when (open.value) { i -> i + 1; i + 1 -> i; else -> open.value }
                    // Insertion happens on the list that is already one shorter. For example,
                    // [a,b,c] with i=0 becomes [b,c] and then [b,a,c].
                    onChange(steps.toMutableList().apply { add(i + 1, removeAt(i)) })
                }
            },
            contentDescription = "Move step down", enabled = i < steps.size - 1, icon = FaChevronDown,
        )
        // Deleting closes whatever editor is open instead of shifting the open index.
        IconOnlyButton(
            onClick = {
                open.value = -1
                onChange(steps.toMutableList().apply { removeAt(i) })
            },
            contentDescription = "Delete step", icon = FaTrash,
        )
    }
    // Only the open step draws its editor. allowBlank=true adds WAIT to the kinds it offers. An
    // edit replaces only index i with the new action's json.
    if (open.value == i) {
        ActionEditor(
            act,
            { a -> onChange(steps.mapIndexed { j, o -> if (j == i) a.json else o }) },
            lib,
            Modifier.padding(top = Spacing.md),
            true,
        )
    }
}
/** Pick an action type from the catalogue and edit its fields. */
@Composable
fun ActionEditor(
    action: Action,
    onChange: (Action) -> Unit,
    library: Library,
    modifier: Modifier = Modifier,
    allowBlank: Boolean = false,
) {
    // WAIT is offered only when allowBlank is set, as it is for nested steps. The list is rebuilt
    // only if that flag changes.
    val catalogue = remember(allowBlank) {
        if (allowBlank) ActionKinds.all + ActionKinds.WAIT else ActionKinds.all
    }
    // Null when the type is not in the catalogue. The Select then shows the raw type, and no
    // caption or fields are drawn.
    val current = ActionKinds.kind(action.type)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(SectionSpacing),
    ) {
        // Choosing a different type replaces the whole action with a blank of that type, so all
        // field values are dropped. Choosing the current type does nothing. Options without a
        // catalogue entry are labelled by their raw type.
        Select(
            label = "Action",
            selected = current?.type ?: action.type,
            options = catalogue.map { it.type },
            onSelect = { type ->
                if (type != action.type) onChange(ActionKinds.blank(type))
            },
            modifier = Modifier.fillMaxWidth(),
            labelFor = { type -> catalogue.firstOrNull { it.type == type }?.label ?: type },
        )

        if (current != null) {
            Caption(current.about)
        }

        // Every field shares this onChange, so each edit hands up a complete Action built from the
        // one passed in.
        current?.fields?.forEach { field ->
            FieldInput(
                field = field,
                action = action,
                onChange = onChange,
                library = library,
            )
        }

        // Step problems are left out here.
        val issues = ActionKinds.problems(action).filterNot { it.startsWith("Step") }
        // All remaining problems are joined with ". " into one caption, and nothing is drawn when
        // the list is empty.
        if (issues.isNotEmpty()) {
            Text(
                text = issues.joinToString(". "),
                color = theme().error,
                style = theme().typography.caption,
            )
        }
    }
}

/**
 * Draws one input by field.kind. Each input reads from action.json and writes through action.with.
 * Most kinds use field.key, but Keys and Value always use the fixed keys "keys" and "value".
 */
@Composable
private fun FieldInput(
    field: Field,
    action: Action,
    onChange: (Action) -> Unit,
    library: Library,
) {
    val json = action.json
    when (field.kind) {
        Field.Kind.Text, Field.Kind.Multiline -> {
            // A missing key shows as empty text. Multiline shows up to three lines, and Text stays
            // on one line.
            val value = json.str(field.key) ?: ""
            TextField(
                value = value,
                onValueChange = { text ->
                    // Optional fields drop empty text.
                    onChange(action.with(field.key to if (!field.required && text.isEmpty()) null else text))
                },
                modifier = Modifier.fillMaxWidth(),
                label = field.label,
                hint = field.hint,
                singleLine = field.kind == Field.Kind.Text,
                maxLines = if (field.kind == Field.Kind.Multiline) 3 else 1,
            )
        }
        Field.Kind.Int -> {
            // Text that is not a whole number, such as "-" while typing a negative, is passed on
            // as null rather than kept as text.
            val value = json.int(field.key)?.toString() ?: ""
            TextField(
                value = value,
                onValueChange = { text ->
                    onChange(action.with(field.key to text.trim().toIntOrNull()))
                },
                modifier = Modifier.fillMaxWidth(),
                label = field.label,
                singleLine = true,
                numeric = true,
            )
        }
        Field.Kind.Decimal -> {
            // Shown through fmtNum. As with Int, text that does not parse as a Double is sent as
            // null.
            val value = json.dbl(field.key)?.let { fmtNum(it) } ?: ""
            TextField(
                value = value,
                onValueChange = { text ->
                    onChange(action.with(field.key to text.trim().toDoubleOrNull()))
                },
                modifier = Modifier.fillMaxWidth(),
                label = field.label,
                singleLine = true,
                supporting = field.hint,
                numeric = true,
            )
        }
        Field.Kind.Choice -> {
            // An unset value shows the first option but writes nothing until the user selects.
            // With no options the selection is "".
            val value = json.str(field.key) ?: field.options.firstOrNull() ?: ""
            Select(
                label = field.label,
                selected = value,
                options = field.options,
                onSelect = { choice -> onChange(action.with(field.key to choice)) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Field.Kind.Keys -> {
            // Reads and writes the list under "keys", whatever field.key is.
            HotkeyEditor(
                keys = json.strList("keys"),
                onChange = { keys -> onChange(action.with("keys" to keys)) },
            )
        }
        Field.Kind.Value -> {
            // The raw JSON element is shown through valueText, and each keystroke is converted
            // back by parseValue.
            val current = json["value"]
            TextField(
                value = ActionKinds.valueText(current),
                onValueChange = { text ->
                    onChange(action.with("value" to ActionKinds.parseValue(text)))
                },
                modifier = Modifier.fillMaxWidth(),
                label = field.label,
                singleLine = true,
                supporting = "true, false, a number or text",
            )
        }
        Field.Kind.Json -> {
            JsonArgsField(
                field = field,
                action = action,
                onChange = onChange,
            )
        }
        Field.Kind.Steps -> {
            // Steps are read from action.steps and written back with ActionKinds.withSteps, not
            // through action.with.
            StepsEditor(
                steps = action.steps,
                onChange = { updated -> onChange(ActionKinds.withSteps(action, updated)) },
                library = library,
            )
        }
        // Options are id-name pairs from the library. ProfileRef falls into the else branch.
        Field.Kind.MacroRef, Field.Kind.ScriptRef, Field.Kind.ProfileRef -> {
            RefField(
                label = field.label,
                selected = json.str(field.key) ?: "",
                options = when (field.kind) {
                    Field.Kind.MacroRef -> library.macros.map { it.id to it.name }
                    Field.Kind.ScriptRef -> library.scripts.map { it.id to it.name }
                    else -> library.profiles.map { it.id to it.name }
                },
                onChange = { id -> onChange(action.with(field.key to id)) },
            )
        }
    }
}

/**
 * Picks a library entry by id, and onChange receives the id, not the name.
 */
@Composable
private fun RefField(
    label: String,
    selected: String,
    options: List<Pair<String, String>>,
    onChange: (String) -> Unit,
) {
    // With no entries to choose from, the id is typed directly instead.
    if (options.isEmpty()) {
        TextField(
            value = selected,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth(),
            label = "$label (id)",
            singleLine = true,
            supporting = "Nothing synced yet; type the id",
        )
        return
    }

    // An empty choice first, then a selected id that is no longer among the options, then the known ids.
    val ids = buildList {
        add("")
        // Keeps a stale id selectable so it is not silently lost. For example, a selected "m7"
        // absent from options gives ["", "m7", ...ids], shown as "m7 (missing)".
        if (selected.isNotEmpty() && options.none { (id, _) -> id == selected }) add(selected)
        addAll(options.map { (id, _) -> id })
    }
    Select(
        label = label,
        selected = selected.ifEmpty { "" },
        options = ids,
        onSelect = onChange,
        modifier = Modifier.fillMaxWidth(),
        labelFor = { id ->
            when {
                // Picking this entry sends "" to onChange.
                id.isEmpty() -> "Choose..."
                else -> options.firstOrNull { (optionId, _) -> optionId == id }?.second
                    ?: "$id (missing)"
            }
        },
    )
}

/** Free-form JSON arguments for a field. */
@Composable
private fun JsonArgsField(
    field: Field,
    action: Action,
    onChange: (Action) -> Unit,
) {
    // Null when the key is missing or does not hold a JSON object.
    val current = action.json[field.key] as? JsonObject
    // The text is held locally so invalid JSON can stay on screen while it is typed. It is
    // re-seeded from the action only when the type or "op" changes, so switching op loads that
    // op's arguments.
    var text by remember(action.type, action.json.str("op")) {
        mutableStateOf(ActionKinds.prettyArgs(current))
    }
    var error by remember { mutableStateOf<String?>(null) }

    Column {
        TextField(
            value = text,
            onValueChange = { next ->
                text = next
                try {
                    // If parseArgs throws IllegalArgumentException, the action is left unchanged
                    // and the message is shown. Any other exception type is not caught here.
                    onChange(action.with(field.key to ActionKinds.parseArgs(next)))
                    error = null
                } catch (e: IllegalArgumentException) {
                    error = e.message
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = field.label,
            maxLines = 3,
            isError = error != null,
            supporting = error,
        )
        // The example button appears only for browser actions, only while the text is blank, and
        // only when the op has a non-empty template.
        if (action.type == "browser") {
            val op = action.json.str("op") ?: ""
            val example = ActionKinds.browserArgsTemplate(op)
            if (example.isNotEmpty() && text.isBlank()) {
                AppButton(
                    text = "Insert an example for $op",
                    onClick = {
                        text = example
                        onChange(action.with(field.key to ActionKinds.parseArgs(example)))
                    },
                    style = ButtonStyle.Ghost,
                )
            }
        }
    }
}

/** Edits a key combination: modifier toggles plus typed keys. */
@Composable
fun HotkeyEditor(keys: List<String>, onChange: (List<String>) -> Unit) {
    // The order of MODIFIERS sets the canonical order. For example, if ctrl comes before shift,
    // build({shift, ctrl}, [p]) gives [ctrl, shift, p].
    val modifiers = ActionKinds.MODIFIERS
    // The non-modifier keys, in their stored order.
    val plain = keys.filterNot { it in modifiers }

    // Held modifiers in their canonical order, followed by the other keys.
    fun build(held: Set<String>, rest: List<String>): List<String> =
        modifiers.filter { it in held } + rest

    Column(verticalArrangement = Arrangement.spacedBy(ItemSpacing)) {
        // Preview of the current combination.
        Snippet(
            keys.joinToString(" + ") { key -> key.replaceFirstChar { it.uppercase() } }.ifEmpty { "Press keys" },
        )
        ChipFlow {
            modifiers.forEach { modifierKey ->
                val held = modifierKey in keys
                // Toggling rebuilds the held modifiers from a set, so duplicate modifiers collapse
                // to one.
                AppButton(
                    text = modifierKey.replaceFirstChar { it.uppercase() },
                    onClick = {
                        val next = keys.filter { it in modifiers }.toMutableSet()
                        if (held) next.remove(modifierKey) else next.add(modifierKey)
                        onChange(build(next, plain))
                    },
                    style = if (held) ButtonStyle.Tonal else ButtonStyle.Ghost,
                )
            }
        }
        // Keyed on plain, so once the caller passes back new keys the field is reset to the joined
        // form of the parsed keys.
        var manual by remember(plain) { mutableStateOf(plain.joinToString("+")) }
        TextField(
            value = manual,
            onValueChange = { text ->
                manual = text
                val heldModifiers = keys.filter { it in modifiers }.toSet()
                onChange(build(heldModifiers, ActionKinds.parseKeys(text).filterNot { it in modifiers }))
            },
            modifier = Modifier.fillMaxWidth(),
            label = "Key",
            hint = "p, enter, f5, pagedown",
            singleLine = true,
            supporting = "Letters, digits, f1..f24 or a name",
        )
        ChipFlow {
            // plain - key removes only the first occurrence of that key.
            plain.forEach { key ->
                AppButton(
                    text = "Remove ${key.replaceFirstChar { it.uppercase() }}",
                    onClick = {
                        onChange(build(keys.filter { it in modifiers }.toSet(), plain - key))
                    },
                    style = ButtonStyle.Ghost,
                )
            }
        }
    }
}

/** Dialog to choose an icon by name. */
@Composable
fun IconPicker(
    current: String?,
    onChange: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Neither state has a key, so both keep their values for the life of the dialog. custom is
    // seeded from current only once.
    val search = remember { mutableStateOf("") }
    val custom = remember { mutableStateOf(current ?: "") }

    Dialog(onDismiss = onDismiss) {
        // The picked value is trimmed and blank becomes null. For example, "  " becomes null and "
        // ★ " becomes "★".
        IconPickerScope({ onChange(it?.trim()?.ifEmpty { null }) }, onDismiss, custom, search)
    }
}

/** Colour picker over the named theme colours. */
@Composable
fun ColorRow(value: String?, onChange: (String?) -> Unit, label: String = "Colour") {
    // Maps the stored token to its button label, and insertion order sets the chip order. A value
    // that is none of these tokens highlights no button.
    val tokens = mapOf(
        "accent" to "Accent",
        "ok" to "Green",
        "warn" to "Amber",
        "bad" to "Red",
        "info" to "Blue",
        "series1" to "Color 1",
        "series2" to "Color 2",
        "series3" to "Color 3",
        "series4" to "Color 4",
        "series5" to "Color 5",
        "series6" to "Color 6",
    )
    Column {
        Caption(label)
        ChipRow {
            AppButton(
                text = "None",
                onClick = { onChange(null) },
                style = if (value == null) ButtonStyle.Tonal else ButtonStyle.Ghost,
            )
            tokens.forEach { (token, name) ->
                AppButton(
                    text = name,
                    onClick = { onChange(token) },
                    style = if (value == token) ButtonStyle.Tonal else ButtonStyle.Ghost,
                )
            }
        }
    }
}

/** A labelled slot holding one optional action, edited in a dialog. */
@Composable
fun ActionSlot(
    label: String,
    action: Action?,
    library: Library,
    onChange: (Action?) -> Unit,
    defaultType: String = "hotkey",
    note: String? = null,
) {
    // Whether the edit dialog is shown; this is local to the slot.
    var editing by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = EdgePadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = theme().muted,
                style = theme().typography.label,
            )
            Text(
                text = if (action == null) "Nothing" else ActionKinds.summary(action),
                color = if (action == null) theme().muted else theme().text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = theme().typography.body,
            )
            if (note != null) {
                Text(
                    text = note,
                    color = theme().muted,
                    style = theme().typography.caption,
                )
            }
        }
        if (action != null) {
            SmallIconButton(
                onClick = { onChange(null) },
                contentDescription = "Clear $label",
                icon = ClearIcon,
            )
        }
        AppButton(
            text = if (action == null) "Add" else "Edit",
            onClick = {
                // An empty slot gets a blank action of the default type before editing.
                if (action == null) onChange(ActionKinds.blank(defaultType))
                editing = true
            },
            style = ButtonStyle.Tonal,
        )
    }

    if (editing) {
        // Dismissing and Done only close the dialog. Edits already went out through onChange as
        // they were made, so there is no revert.
        Dialog(onDismiss = { editing = false }) {
            Caption(label)
            ActionEditor(
                action = action ?: ActionKinds.blank(defaultType),
                onChange = onChange,
                library = library,
            )
            AppButton(
                text = "Done",
                onClick = { editing = false },
            )
        }
    }
}

/** Edits the nested steps of a sequence action. */
@Composable
fun StepsEditor(
    steps: List<JsonObject>,
    onChange: (List<JsonObject>) -> Unit,
    library: Library,
) {
    // Index of the step being edited, -1 when none is open.
    val open = remember { mutableStateOf(-1) }
    // A delegate over the same state object that the rows receive, so both read and write one
    // index.
    var openIndex by open

    Column(verticalArrangement = Arrangement.spacedBy(ItemSpacing)) {
        // Each step is a row that moves, removes and opens it (StepsEditorScope).
        steps.forEachIndexed { index, step ->
            val stepAction = Action(step)
            Panel {
                StepsEditorScope(index, stepAction, steps, onChange, library, open)
            }
        }

        Caption("Add a step")
        ChipRow {
            // Offers ActionKinds.all, without WAIT. The new step's index is steps.size, so setting
            // openIndex first opens it at once. For example, with 3 steps the new step lands at
            // index 3, already open.
            ActionKinds.all.forEach { kind ->
                AppButton(
                    text = kind.label,
                    onClick = {
                        openIndex = steps.size
                        onChange(steps + ActionKinds.blank(kind.type).json)
                    },
                    style = ButtonStyle.Ghost,
                )
            }
        }
    }
}
