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

/**
 * Every pick path calls onPick before onDismiss, so the choice is applied while the picker is
 * still shown.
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
    // The catalogue search reruns only when the query text changes, not on every recomposition.
    val list = remember(query.value) { IconCatalog.search(query.value) }
    // The height cap keeps the grid scrolling inside the picker, at most five row heights tall.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(Dimens.tile),
        modifier = Modifier.fillMaxWidth().heightIn(max = Dimens.rowHeight * 5).padding(top = Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // Names serve as grid keys, so a search result with two equal names would make the lazy
        // grid throw.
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
    // A null pick clears the icon instead of setting one.
    AppButton("No icon", onClick = { onPick(null); onDismiss() }, style = ButtonStyle.Ghost,
        modifier = Modifier.fillMaxWidth().padding(top = Spacing.md))
}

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
        // Steps are shown 1-based while indices stay 0-based.
        Text("${i + 1}", color = S.subtle, style = S.type.label, modifier = Modifier.padding(end = Spacing.md))
        Text(
            ActionKinds.summary(act), color = S.text, style = S.type.body,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
            modifier = Modifier.weight(1f),
        )
        // Reorder by button.
        IconOnlyButton(
            onClick = { if (i > 0) onChange(steps.toMutableList().apply { add(i - 1, removeAt(i)) }) },
            contentDescription = "Move step up", enabled = i > 0, icon = FaChevronUp,
        )
        // removeAt then add at i + 1 swaps with the next step: [a, b, c] at i = 0 becomes [b, a,
        // c]. The guard repeats the enabled check, so the last step never moves.
        IconOnlyButton(
            onClick = { if (i < steps.size - 1) onChange(steps.toMutableList().apply { add(i + 1, removeAt(i)) }) },
            contentDescription = "Move step down", enabled = i < steps.size - 1, icon = FaChevronDown,
        )
        // The editor is closed before removing because later steps shift down one index, so an
        // open index of i would otherwise show the next step.
        IconOnlyButton(
            onClick = {
                open.value = -1
                onChange(steps.toMutableList().apply { removeAt(i) })
            },
            contentDescription = "Delete step", icon = FaTrash,
        )
    }
    // Only one step is expanded at a time; -1 in open means none is.
    if (open.value == i) {
        // An edit replaces only entry i with the edited action's json and keeps every other step
        // object as it was.
        ActionEditor(
            act,
            { a -> onChange(steps.mapIndexed { j, o -> if (j == i) a.json else o }) },
            lib,
            Modifier.padding(top = Spacing.md),
            true,
        )
    }
}
