package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.deck.pal
import app.ui.deck.textStyles
import `fun`.harshit.keeldeck.net.DeckHub
import `fun`.harshit.keeldeck.net.Run

// The selected run with its log, or a notice once the run has left the list.
@Composable
internal fun ScriptsScreenRunContent(
    run: Run?,
    hub: DeckHub,
) {
    // A null run means the selected run has dropped out of the list, so only the notice is shown.
    if (run == null) {
        Text(
            "This run is no longer in the list.",
            color = pal().muted,
            style = textStyles().body,
        )
    } else {
        // No onShow handler is passed here because the log is shown directly below the row.
        RunRow(
            run,
            onStop = { hub.stopRun(run) },
        )
        RunLogView(run, null, Modifier.fillMaxWidth())
    }
}
