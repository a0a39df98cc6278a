/*
 * Shows an editable text box with paste and open-file actions for bringing in profile JSON. The
 * text and error live in `MutableState` holders owned by the caller, so values survive across
 * recompositions and the caller can set the error after checking the text. Editing the box clears
 * any error, and pasting overwrites the text with the clipboard's contents. The file picker only
 * launches the caller's launcher, so whatever the chosen file yields is handled by the caller.
 */
package `fun`.harshit.keeldeck.ui

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.deck.AppButtons
import app.ui.deck.ButtonStyle
import app.ui.deck.Spacing

// region --- Import dialog composable -----------------------------------

@Composable
internal fun ColumnScope.ImportDialogContent(
    textState: MutableState<String>,
    errorState: MutableState<String?>,
    ctx: Context,
    pick: ActivityResultLauncher<Array<String>>
) {
    var text by textState
    var error by errorState

    fun onTextChanged(new: String) {
        text = new; error = null
    }

    // Replaces the text with the clipboard's first item; the error is left as it is.
    fun pasteFromClipboard() {
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With no primary clip or an empty one, `orEmpty()` turns the null chain into "", so
        // pasting then clears the box rather than leaving the old text.
        val clip = cm.primaryClip?.getItemAt(0)?.coerceToText(ctx)?.toString().orEmpty()
        text = clip
    }

    fun openFilePicker() {
        pick.launch(arrayOf("application/json", "text/plain", "*/*"))
    }

    // Any edit resets the error, so the red state and the supporting message vanish as soon as the
    // user types.
    AppButtons.textField(
        value = text,
        onValueChange = { onTextChanged(it); error = null },
        label = "Profile JSON",
        isError = error != null,
        supportingText = error,
        modifier = Modifier.fillMaxWidth(),
        minLines = 5,
        maxLines = 10
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(Spacing.gap()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppButtons.button(
            label = "Paste",
            onClick = ::pasteFromClipboard,
            style = ButtonStyle.Tonal
        )
        AppButtons.button(
            label = "Open file",
            onClick = ::openFilePicker,
            style = ButtonStyle.Tonal
        )
    }
}
// endregion
