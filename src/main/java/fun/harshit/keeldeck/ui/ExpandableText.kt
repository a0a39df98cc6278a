package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.ui.deck.AppTheme
import `fun`.harshit.keeldeck.model.Widget

/**
 * Body text ellipsised at the widget's own maxLines (or [defaultLines] when it has none) until
 * opened, then shown in full. Each layout records whether the text overflowed; a tap on cut text
 * opens it, and a tap on open text folds it again.
 */
@Composable
internal fun ExpandableText(
  w: Widget,
  shown: String,
  sz: Sz,
  mono: Boolean,
  defaultLines: Int,
  box: Modifier,
) {
  // Both flags are remembered without a key, so they keep their values when shown changes.
  var cut by remember { mutableStateOf(false) }
  var open by remember { mutableStateOf(false) }
  // Int.MAX_VALUE lifts the line limit; when closed, a null widget maxLines falls back to
  // defaultLines.
  Text(
    shown,
    box.clickable(enabled = cut || open) { open = !open },
    color = AppTheme.colors.body,
    maxLines = if (open) Int.MAX_VALUE else w.maxLines ?: defaultLines,
    overflow = TextOverflow.Ellipsis,
    onTextLayout = { cut = it.hasVisualOverflow },
    style = bodyStyle(sz, mono),
  )
}
