/*
 * Edits one entry of a button's state list, found by its position index, through text fields for
 * the condition, label and icon and a colour dropdown. Each edit copies the captured ButtonState,
 * swaps it into a new copy of the Button with updateStateAt, and reports that copy through
 * onChange, so nothing is changed in place. The caller must recompose with the updated button, or
 * the next edit starts again from the stale state. While the condition is blank, KnownKeyRows
 * offers ready-made conditions.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.deck.AppButtons
import app.ui.deck.MaterialIcons
import app.ui.deck.Spacing
import `fun`.harshit.keeldeck.logic.Expr
import `fun`.harshit.keeldeck.logic.IconCatalog
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonState

internal class ButtonStateEditor(
    private val state: ButtonState,
    private val knownKeys: List<String>,
    private val onChange: (Button) -> Unit,
    private val button: Button,
    private val index: Int,
) {
    @Composable
    fun invoke() {
        // A blank condition skips Expr.check; otherwise a non-null result flags the field and is
        // shown as its supporting text.
        val whenErr = if (state.`when`.isBlank()) null else Expr.check(state.`when`)
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppButtons.TextInput(
                value = state.`when`,
                onValueChange = { v -> setWhen(state, onChange, button, index, v) },
                modifier = Modifier.weight(1f),
                label = "When",
                placeholder = "audio.micMuted == true",
                singleLine = true,
                isError = whenErr != null,
                supportingText = whenErr,
            )

            AppButtons.ActionButton(
                onClick = { deleteState(onChange, button, index) },
                label = "Delete state",
                icon = MaterialIcons.getDeleteIcon(),
            )
        }

        // Suggestion chips appear only while the condition is empty, so they disappear once one is
        // picked or typed.
        if (knownKeys.isNotEmpty() && state.`when`.isBlank()) {
            AppButtons.ChipGroup(title = null, rows = { KnownKeyRows(knownKeys, onChange, button, index, state).invoke() })
        }

        Row(horizontalArrangement = Arrangement.spacedBy(Spacing.gap)) {
            AppButtons.TextInput(
                value = state.label ?: "",
                onValueChange = { v -> setLabel(state, onChange, button, index, v) },
                modifier = Modifier.weight(1f),
                label = "Label",
                singleLine = true,
            )
            AppButtons.TextInput(
                value = state.icon ?: "",
                onValueChange = { v -> setIcon(state, onChange, button, index, v) },
                modifier = Modifier.weight(1f),
                label = "Icon",
                singleLine = true,
            )
        }
        // The leading empty option is labelled "Unchanged" and is saved as a null colour by
        // setColor.
        AppButtons.DropdownField(
            label = "Colour",
            value = state.color ?: "",
            options = listOf("") + IconCatalog.TOKENS,
            onSelected = { v -> setColor(state, onChange, button, index, v) },
            modifier = Modifier.fillMaxWidth(),
            optionLabel = { it.ifEmpty { "Unchanged" } },
        )
    }

    private fun setWhen(state: ButtonState, onChange: (Button) -> Unit, button: Button, index: Int, v: String) {
        updateStateAt(onChange, button, index, state.copy(`when` = v))
    }

    private fun setLabel(state: ButtonState, onChange: (Button) -> Unit, button: Button, index: Int, v: String) {
        // An empty entry is stored as null rather than an empty string; setIcon and setColor do
        // the same.
        updateStateAt(onChange, button, index, state.copy(label = v.ifEmpty { null }))
    }

    private fun setIcon(state: ButtonState, onChange: (Button) -> Unit, button: Button, index: Int, v: String) {
        updateStateAt(onChange, button, index, state.copy(icon = v.ifEmpty { null }))
    }

    private fun setColor(state: ButtonState, onChange: (Button) -> Unit, button: Button, index: Int, v: String) {
        updateStateAt(onChange, button, index, state.copy(color = v.ifEmpty { null }))
    }

    /**
     * Removing by position shifts every later state down one index; for example, deleting index 1
     * of three states leaves the old index 2 at index 1.
     */
    private fun deleteState(onChange: (Button) -> Unit, button: Button, index: Int) {
        onChange(button.copy(states = button.states.filterIndexed { i, _ -> i != index }))
    }
}

/**
 * Swaps [state] into the button's states at [index] and reports the updated button.
 */
internal fun updateStateAt(onChange: (Button) -> Unit, button: Button, index: Int, state: ButtonState) {
    // An index outside the list matches no element, so onChange still fires with the states
    // unchanged.
    onChange(button.copy(states = button.states.mapIndexed { i, s -> if (i == index) state else s }))
}
