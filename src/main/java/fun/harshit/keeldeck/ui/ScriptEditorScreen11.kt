package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.deck.ButtonStyle
import app.ui.deck.DeckButton
@Composable
fun ScriptEditorScreen11(onBack: () -> Unit, leave: MutableState<Boolean>) {
	// Leaving without saving throws the edits away.
	val onDiscard = remember(onBack) { { discardChanges(onBack, leave) } }
	// The lambda is remembered per onBack, so the button keeps the same callback until onBack
	// changes.
	DeckButton("Discard changes", onDiscard, Modifier.fillMaxWidth(), ButtonStyle.Danger)
}

/** Close the leave prompt and go back without saving. */
fun discardChanges(onBack: () -> Unit, leave: MutableState<Boolean>) {
	setLeaveOpen(leave, false)
	onBack()
}
