/*
 * Shows a text field of two to five lines that writes every edit straight into textDialog, with a
 * note below it: the text goes at the end when nothing is selected, otherwise after the selected
 * step.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.deck.AppTextField
import app.ui.deck.Explanation
@Composable
internal fun MacroEditorTextEntry(
    text: String,
    textDialog: MutableState<String?>,
    sel: MutableState<Set<Int>>,
) {
    AppTextField(
        value = text,
        onValueChange = { textDialog.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = "Text to type",
        minLines = 2,
        maxLines = 5,
    )
    Explanation(if (sel.value.isEmpty()) "Added at the end." else "Added after the selected step.")
}
