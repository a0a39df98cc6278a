/*
 * Renders a collapsible dock for a data panel: a draggable, clickable header with a handle, and a
 * body that animates in and out. A tap or a vertical drag past the threshold calls onCollapsed
 * with the inverted state; the caller owns the collapsed flag and passes it back in. When
 * collapsed, the header shows a status label and a summary line; when expanded, it shows the panel
 * title, and the body renders DataPanel inside a scroll area capped at maxHeight.
 */
package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import `fun`.harshit.keeldeck.logic.StatusLook
import `fun`.harshit.keeldeck.model.Panel
import app.ui.deck.AnimationSpecs
import app.ui.deck.AppButtons
import app.ui.deck.DeckShapes
import app.ui.deck.DeckSizes
import app.ui.deck.DeckTheme
import app.ui.deck.PanelSpacing
import app.ui.deck.MaterialIcons
import kotlinx.serialization.json.JsonElement

@Composable
internal fun ColumnScope.PanelDockContent(
    collapsed: Boolean,
    threshold: Float,
    view: View,
    onCollapsed: (Boolean) -> Unit,
    summary: Pair<StatusLook?, List<String>>,
    panel: Panel,
    maxHeight: Dp,
    state: Map<String, JsonElement>,
    scope: String,
) {
    // pointerInput is keyed on collapsed, so the gesture handler restarts whenever the state flips
    // and never tests a stale value in onDragEnd.
    val dragged = Modifier
        .fillMaxWidth()
        .pointerInput(collapsed) {
            // Toggles the dock once a vertical drag goes past the threshold
            var distance = 0f
            detectVerticalDragGestures(
                onDragStart = { distance = 0f },
                onVerticalDrag = { change, dragAmount ->
                    change.consume()
                    distance += dragAmount
                },
                onDragEnd = {
                    val passed = if (collapsed) distance < -threshold else distance > threshold
                    if (passed) {
                        AppButtons.performHaptic(view)
                        onCollapsed(!collapsed)
                    }
                },
            )
        }
    // The modifier returned here is applied to the header Column, so the whole header handles both
    // taps and drags.
    val header = AppButtons.textButton(
        dragged = dragged,
        onClick = {
            AppButtons.performHaptic(view)
            onCollapsed(!collapsed)
        },
        shape = DeckShapes.rounded(),
        modifier = null,
        contentDescription = if (collapsed) "Show data" else "Hide data",
    )
    Column(
        modifier = header,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Draws the small pill-shaped drag handle above the header row.
        Spacer(
            modifier = Modifier
                .padding(top = PanelSpacing.small())
                .width(DeckSizes.handleWidth)
                .height(DeckSizes.handleHeight)
                .clip(DeckShapes.pill())
                .background(DeckTheme.current().handle),
        )
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = DeckSizes.headerHeight),
            horizontalArrangement = Arrangement.spacedBy(PanelSpacing.medium()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (collapsed) {
                val look = summary.first
                val parts = summary.second
                if (look != null) {
                    AppButtons.label(
                        text = look.text,
                        color = deckColor(look.color) ?: DeckTheme.current().primary,
                    )
                }
                // Summary parts are joined with a spaced middle dot, so ["3 items", "ok"] becomes
                // "3 items  ·  ok".
                var line = parts.joinToString("  \u00b7  ")
                if (line.isEmpty()) {
                    // With no parts, the line falls back to the title, or "Data" if the title is
                    // null or blank. When a status label is shown, it is left empty instead.
                    line = if (look == null) panel.title?.takeUnless { it.isBlank() } ?: "Data" else ""
                }
                // fill = false lets the text take only the width it needs, while the weighted
                // Spacer below absorbs the rest and pushes the chevron to the end.
                Text(
                    text = line,
                    modifier = Modifier.weight(1f, fill = false),
                    color = DeckTheme.current().primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DeckTheme.current().typography.body,
                )
            } else {
                Text(
                    text = panel.title?.takeUnless { it.isBlank() } ?: "Data",
                    modifier = Modifier.weight(1f, fill = false),
                    color = DeckTheme.current().primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DeckTheme.current().typography.title,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // The chevron points down while collapsed and up while expanded.
            AppButtons.icon(
                if (collapsed) MaterialIcons.getChevronDownIcon() else MaterialIcons.getChevronUpIcon(),
                null,
                tint = DeckTheme.current().primary,
            )
        }
    }
    AnimatedVisibility(
        visible = !collapsed,
        enter = expandVertically(AnimationSpecs.springOrDefault()) + fadeIn(AnimationSpecs.tweenWithDuration(200)),
        exit = shrinkVertically(AnimationSpecs.springOrDefault()) + fadeOut(AnimationSpecs.shortEmphasizedSpec()),
    ) {
        // heightIn comes before verticalScroll, so the body is bounded at maxHeight and scrolls
        // when the DataPanel content is taller.
        Column(
            modifier = Modifier
                .heightIn(max = maxHeight)
                .verticalScroll(rememberScrollState())
                .padding(top = PanelSpacing.small()),
        ) {
            DataPanel(panel, state, scope)
        }
    }
}
