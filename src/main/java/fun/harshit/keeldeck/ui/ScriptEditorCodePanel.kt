/*
 * Renders the code-editing part of the script editor: a section header with snippet controls, the
 * code field, and a row of Template and Clear buttons. Every edit is written into MutableState
 * holders passed in by the caller, so the owner and any other reader see the change on the next
 * recomposition, and the panel keeps no state of its own. Template only sets the templates flag to
 * true; whatever reads that flag decides what follows.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.deck.AppButtons
import app.ui.deck.ButtonStyle
import app.ui.deck.Spacing
/**
 * The state holders belong to the caller, and errorLines is handed unchanged to CodeField so it
 * can mark those lines.
 */
internal class ScriptEditorCodePanel(
    private val code: MutableState<TextFieldValue>,
    private val errorLines: Set<Int>,
    private val snippets: MutableState<List<String>>,
    private val templates: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        colScope: ColumnScope,
    ) {
        AppButtons.sectionHeader(
            title = "C# source",
            subtitle = "Runs as a C# script with top-level await. using KeelDeck; gives you Deck.*",
            trailing = snippetsContent(snippets),
        )
        // Each keystroke replaces the whole TextFieldValue, so the cursor and selection stay in
        // step with the text.
        CodeField(
            value = code.value,
            onValueChange = { codeChanged(code, it) },
            errorLines = errorLines,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(Spacing.medium()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppButtons.button(text = "Template", onClick = { setFlagOn(templates) }, style = ButtonStyle.Ghost)
            // Clear is disabled while the text is empty, so it only shows as active when there is
            // something to remove.
            AppButtons.button(text = "Clear", onClick = { clearCode(code) }, enabled = code.value.text.isNotEmpty(), style = ButtonStyle.Ghost)
        }
    }

    private companion object {
        fun codeChanged(code: MutableState<TextFieldValue>, value: TextFieldValue): Unit {
            code.value = value
        }

        fun setFlagOn(flag: MutableState<Boolean>): Unit {
            flag.value = true
        }

        fun clearCode(code: MutableState<TextFieldValue>): Unit {
            // A fresh TextFieldValue also drops the old selection, leaving the cursor at the
            // start.
            code.value = TextFieldValue("")
        }
    }
}
