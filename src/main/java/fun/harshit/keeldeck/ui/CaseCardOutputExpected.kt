/*
 * Lays out a test case's Output and Expected fields, picking the arrangement from the width that
 * BoxWithConstraints measures. Both branches pass the same text, size, tint and onToggle, and
 * differ only in the modifier.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.deck.AppTheme
import app.ui.deck.Spacing
import `fun`.harshit.keeldeck.logic.TestCase

/**
 * Shows the Output and Expected fields side by side with equal weight when at least 320dp wide,
 * and stacks them otherwise. When [bad], each field is tinted with its error/ok colour.
 */
@Composable
internal fun CaseOutputExpectedColumns(c: TestCase, sz: Sz, bad: Boolean, onToggle: () -> Unit) {
  // Filling the width makes maxWidth the space offered by the parent rather than the fields' own
  // size.
  BoxWithConstraints(Modifier.fillMaxWidth()) {
    // For example, 360dp or exactly 320dp gives a row, and 300dp gives a stack.
    if (maxWidth >= 320.dp) {
      Row(horizontalArrangement = Arrangement.spacedBy(Spacing.small)) {
        // Weight 1 on both fields splits the row evenly once the small gap is taken out.
        CaseField(
          "Output",
          c.output,
          sz,
          if (bad) AppTheme.colors.error else null,
          Modifier.weight(1f),
          onToggle,
        )
        CaseField(
          "Expected",
          c.expected,
          sz,
          if (bad) AppTheme.colors.ok else null,
          Modifier.weight(1f),
          onToggle,
        )
      }
    } else {
      Column(verticalArrangement = Arrangement.spacedBy(Spacing.small)) {
        // Uses a plain Modifier because stacked fields need no weight.
        CaseField(
          "Output",
          c.output,
          sz,
          if (bad) AppTheme.colors.error else null,
          Modifier,
          onToggle,
        )
        CaseField(
          "Expected",
          c.expected,
          sz,
          if (bad) AppTheme.colors.ok else null,
          Modifier,
          onToggle,
        )
      }
    }
  }
}
