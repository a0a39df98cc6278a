/*
 * Shows the draft macro's editable name, a summary line and a warning about keys still held at the
 * end. Item wraps Content in a card so it can be used as a lazy list entry. The name field writes
 * each change back into draftState through copy, so anything else reading that state sees the
 * rename immediately. The held set is given at construction and is not derived from the draft
 * here.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.deck.AppTheme
import app.ui.deck.Spacing
import app.ui.deck.card
import app.ui.deck.textField
import `fun`.harshit.keeldeck.logic.MacroEdit
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.proto.str

/** Name field with a step summary and a warning about keys still held at the end. */
class MacroEditorContent(
    draftState: MutableState<Macro>,
    held: Set<String>,
) {
    private val draftState = draftState
    private val held = held

    @Composable
    fun LazyItemScope.Item() {
        card { Content() }
    }

    @Composable
    fun ColumnScope.Content() {
        val draft = draftState.value
        textField(draft.name, onValueChange = { draftState.value = draftState.value.copy(name = it) }, label = "Name", modifier = Modifier.fillMaxWidth(), singleLine = true)
        // Example: a draft with 12 events gives "12 steps · " followed by the duration as
        // formatted by MacroEdit.fmtMs. The recording part is added only when window is non-null
        // and str("process") returns non-null.
        val warn = buildString {
            append("${draftState.value.events.size} steps · ${MacroEdit.fmtMs(draftState.value.durationMs)}")
            draftState.value.window?.str("process")?.let { append(" · recorded in $it") }
        }
        Text(warn, color = AppTheme.current().muted, style = AppTheme.current().textStyles.body, modifier = Modifier.padding(top = Spacing.medium()))
        // An empty set hides the warning; otherwise key names are joined with ", ".
        if (held.isNotEmpty()) {
            Text("Ends with ${held.joinToString(", ")} still held down. Add a release step or play it with care.", color = AppTheme.current().warning, style = AppTheme.current().textStyles.body, modifier = Modifier.padding(top = Spacing.medium()))
        }
    }
}
