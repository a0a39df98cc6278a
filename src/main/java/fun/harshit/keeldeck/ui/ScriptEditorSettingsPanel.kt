/*
 * Edits a script's name, enabled flag and trigger list. Each change builds a new Script with copy
 * and writes it back into meta, so the shared state object is replaced instead of changed in
 * place, and whatever reads meta recomposes.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.model.Trigger

internal class ScriptEditorSettingsPanel(
    private val meta: MutableState<Script>,
) {
    @Composable
    operator fun invoke() {
        AppButtons.card {
            AppButtons.textField(value = meta.value.name,
        onValueChange = { setName(it, meta) },
        modifier = Modifier.fillMaxWidth(),
        label = "Name",
        singleLine = true,
    )
            AppButtons.switchRow(
        label = "Enabled",
        checked = meta.value.enabled,
        onCheckedChange = { setEnabled(meta, it) },
        description = "Triggers fire only while enabled. Run always works.",
    )
        }
        // TriggersEditor gets the current list and sends back a whole new list, which replaces the
        // old triggers field.
        TriggersEditor(
            triggers = meta.value.triggers,
            onChange = { setTriggers(it, meta) },
        )
    }

    private companion object {
        /**
         * Each setter reads meta.value when it runs, so edits to different fields made one after
         * another keep each other's changes.
         */
        fun setTriggers(list: List<Trigger>, meta: MutableState<Script>): Unit {
            meta.value = meta.value.copy(triggers = list)
        }

        fun setName(name: String, meta: MutableState<Script>): Unit {
            meta.value = meta.value.copy(name = name)
        }

        fun setEnabled(meta: MutableState<Script>, checked: Boolean): Unit {
            meta.value = meta.value.copy(enabled = checked)
        }
    }
}
