/*
 * Renders a full-width danger-styled button that clears the leave flag and then calls onBack,
 * navigating away without any save call.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.deck.AppButton
import app.ui.deck.ButtonStyle

@Composable
internal fun MacroEditorDiscardButton(leave: MutableState<Boolean>, onBack: () -> Unit) {
    AppButton("Discard changes", {
        leave.value = false
        onBack()
    }, Modifier.fillMaxWidth(), style = ButtonStyle.Danger)
}
