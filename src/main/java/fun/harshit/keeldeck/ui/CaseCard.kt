/*
 * Renders one test case as a header row and, while open, a column of its Input, Output/Expected
 * and Stdout fields below it. The caller owns the open state, and each detail field reports taps
 * through onToggle. Only passed == false marks a failure, so a null result is styled as normal.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import app.ui.deck.AppTheme
import app.ui.deck.PanelSpacing
import app.ui.deck.Glyph
import app.ui.deck.MaterialIcons
import app.ui.deck.Shapes
import app.ui.deck.Spacing
import `fun`.harshit.keeldeck.logic.TestCase

/** @param open whether the expanded Input/Output section is currently shown. */
@Composable
internal fun CaseCard(
  c: TestCase,
  word: String,
  open: Boolean,
  sz: Sz,
  dot: Color,
  onToggle: () -> Unit,
) {
  // One description covers the whole row, giving the label and then the status word, so assistive
  // tools read both together.
  Row(
    Modifier.semantics { contentDescription = "${c.label}, $word" },
    horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Status marker: a filled dot in the case's colour.
    Spacer(
      Modifier.size(if (sz == Sz.Normal) PanelSpacing.dot else PanelSpacing.line / 2 + Spacing.tiny)
        .background(dot, Shapes.circle),
    )
    // Weight 1 gives the label all the leftover width, and long labels are ellipsised so the dot,
    // word and chevron keep their size.
    Text(
      c.label,
      Modifier.weight(1f),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = if (sz == Sz.Normal) AppTheme.colors.typography.title else AppTheme.colors.typography.subtitle,
    )
    Text(
      word,
      color = if (c.passed == false) AppTheme.colors.error else AppTheme.colors.text,
      style = AppTheme.colors.typography.caption,
    )
    // Has a null description because the row's semantics already carry the label and status.
    Glyph(
      if (open) MaterialIcons.chevronUp else MaterialIcons.chevronDown,
      null,
      tint = AppTheme.colors.text,
    )
  }
  if (open) {
    // Uses the same check as the word colour, so a null result does not count as bad.
    val bad = c.passed == false
    Column(
      Modifier.padding(top = Spacing.medium),
      verticalArrangement = Arrangement.spacedBy(Spacing.small),
      horizontalAlignment = Alignment.Start,
    ) {
      CaseField("Input", c.input, sz, onClick = onToggle)
      // Shows the two fields side by side or stacked, depending on the measured width.
      CaseOutputExpectedColumns(c, sz, bad, onToggle)
      CaseField("Stdout", c.stdout, sz, onClick = onToggle)
    }
  }
}
