/*
 * Shows the recording options: a name field and switches for recording mouse moves and for
 * window-relative positions. The class keeps no state of its own; each value comes in through the
 * constructor and each change goes out through its paired callback, so the caller owns the values.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.deck.AppSwitchRow
import app.ui.deck.AppTextField
import app.ui.deck.ContentPadding
private class RecordOptionsContent(
    private val moves: Boolean,
    private val onMoves: (Boolean) -> Unit,
    private val relative: Boolean,
    private val onRelative: (Boolean) -> Unit,
    private val name: String,
    private val onName: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The three children are emitted with no wrapping column, so the caller's layout decides
        // how they are arranged.
        Box(Modifier.fillMaxWidth().padding(ContentPadding)) {
            AppTextField(name, onName, Modifier.fillMaxWidth(), "Name", "Macro", singleLine = true)
        }
        AppSwitchRow(
            "Record mouse moves",
            moves,
            onMoves,
            description = "Off records only clicks and scrolls, which is smaller and steadier",
        )
        AppSwitchRow(
            "Positions relative to the window",
            relative,
            onRelative,
            description = "Plays back correctly even if the window is somewhere else",
        )
    }
}
