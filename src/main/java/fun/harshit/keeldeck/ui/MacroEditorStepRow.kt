/*
 * Adds one lazy-list row per macro event, keyed by the caller's key function. Each row shows the
 * 1-based step number, a one-line summary and the event time, and is tinted when its index is in
 * sel. Tapping a row toggles that index in sel. Every row after the first also shows a pill with
 * the gap before it; tapping the pill starts gap editing by writing the index to gapFor and the
 * current gap as text to gapText.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import app.ui.deck.AppPill
import app.ui.deck.AppShapes
import app.ui.deck.AppTheme
import app.ui.deck.Dimens
import app.ui.deck.pressable
import `fun`.harshit.keeldeck.logic.MacroEdit
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.MacroEvent

internal fun LazyListScope.MacroEditorStepRow(
    items: List<MacroEvent>,
    key: (Int, MacroEvent) -> Any,
    sel: MutableState<Set<Int>>,
    draft: MutableState<Macro>,
    gapFor: MutableState<Int?>,
    gapText: MutableState<String>,
) {
    itemsIndexed(items, key = key) { idx, e ->
        val isSel = idx in sel.value
        Row(
            Modifier.fillMaxWidth()
                .clip(AppShapes.item())
                .background(if (isSel) AppTheme.current().accent.copy(alpha = 0.16f) else Color.Unspecified)
                // Tapping a step toggles its selection
                .pressable(
                    onClick = { sel.value = if (isSel) sel.value - idx else sel.value + idx },
                    label = (if (isSel) "Deselect step " else "Select step ") + (idx + 1),
                )
                .padding(horizontal = Dimens.spacing(), vertical = Dimens.rowPadding()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "${idx + 1}",
                Modifier.padding(end = Dimens.spacing()),
                color = if (isSel) AppTheme.current().accent else AppTheme.current().textMuted,
                style = AppTheme.current().type.mono,
            )
            Column(Modifier.weight(1f)) {
                Text(
                    MacroEdit.summary(e),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.current().type.strong,
                )
                Text(
                    "at ${MacroEdit.fmtMs(e.t)}",
                    color = AppTheme.current().textMuted,
                    style = AppTheme.current().type.mono,
                )
            }
            // The first step has nothing before it, so no gap pill is shown for idx 0.
            if (idx > 0) {
                // The gap is read from draft.value.events rather than items, so the pill label and
                // the text seeded into gapText both come from the current draft.
                AppPill("+${MacroEdit.gapBefore(draft.value.events, idx)} ms", selected = false, onClick = {
                    gapFor.value = idx
                    gapText.value = MacroEdit.gapBefore(draft.value.events, idx).toString()
                })
            }
        }
    }
}
