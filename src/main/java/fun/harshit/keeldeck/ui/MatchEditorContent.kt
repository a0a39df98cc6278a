package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import app.ui.deck.AppButtons

/**
 * Flips the caller's state in place; the local delegate writes straight through, so the toggle
 * redraws.
 */
private fun toggleProc(capProcState: MutableState<Boolean>) {
    var capProc by capProcState
    capProc = !capProc
}

private fun toggleTitle(capTitleState: MutableState<Boolean>) {
    var capTitle by capTitleState
    capTitle = !capTitle
}

private fun toggleUrl(capUrlState: MutableState<Boolean>) {
    var capUrl by capUrlState
    capUrl = !capUrl
}

@Composable
private fun MatchEditorContent(
    capProcState: MutableState<Boolean>,
    capTitleState: MutableState<Boolean>,
    capUrlState: MutableState<Boolean>
) {
    // Reading through delegates during composition ties each button's checked look to its state,
    // so a flip recomposes it.
    val capProc by capProcState
    val capTitle by capTitleState
    val capUrl by capUrlState

    AppButtons.toggleButton(
        text = "Process",
        checked = capProc,
        onClick = { toggleProc(capProcState) }
    )
    AppButtons.toggleButton(
        text = "Title",
        checked = capTitle,
        onClick = { toggleTitle(capTitleState) }
    )
    AppButtons.toggleButton(
        text = "Page address",
        checked = capUrl,
        onClick = { toggleUrl(capUrlState) }
    )
}
