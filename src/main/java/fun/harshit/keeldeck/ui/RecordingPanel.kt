/*
 * Shows a live recording panel. It has a status dot, the recording name, the event count with
 * elapsed time, a short instruction, and up to six of the recorded events. A full-width danger
 * button calls actions.onStop and is enabled only while online. The panel only reads RecState and
 * elapsedMs, so the caller must recompose it as events arrive and time passes.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.ui.deck.AppButton
import app.ui.deck.AppTheme
import app.ui.deck.ButtonStyle
import app.ui.deck.Dimens
import app.ui.deck.StatusDot
import app.ui.deck.appTypography
import `fun`.harshit.keeldeck.logic.MacroEdit
import `fun`.harshit.keeldeck.net.RecState

@Composable
internal fun RecordingPanel(
    state: RecState,
    actions: MacroActions,
    online: Boolean,
    elapsedMs: Long,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Dimens.spacing())) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(Dimens.inline()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StatusDot(AppTheme.current().recording, true)
            Text(
                "Recording ${state.name}",
                Modifier.weight(1f),
                color = AppTheme.current().text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = appTypography().title,
            )
            // The count and the formatted time share one line; for example, three events at 1500
            // ms show as 3 · followed by fmtMs of 1500.
            Text(
                "${state.events.size} · ${MacroEdit.fmtMs(elapsedMs)}",
                color = AppTheme.current().textMuted,
                maxLines = 1,
                style = appTypography().body,
            )
        }
        Text(
            "Do it on the PC now. Everything you press and click is recorded.",
            color = AppTheme.current().textMuted,
            style = appTypography().body,
        )
        // This hint appears only until the first event arrives; after that, the event list below
        // takes its place.
        if (state.events.isEmpty()) {
            Text(
                "Waiting for the first key or click...",
                color = AppTheme.current().textMuted,
                style = appTypography().body,
            )
        }
        // Only the first six entries of state.events are listed, and shorter lists are shown in
        // full.
        state.events.take(6).forEach { e ->
            Text(
                "${e.n}  ${e.summary.ifBlank { e.type }}",
                color = AppTheme.current().text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = appTypography().caption,
            )
        }
        // Because enabled follows online, the stop action cannot be fired while the connection is
        // down.
        AppButton(
            "Stop and keep",
            onClick = actions.onStop,
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Danger,
            enabled = online,
        )
    }
}
