package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.deck.AppButtons
import app.ui.deck.ButtonStyle
import app.ui.deck.ComposeSections
import app.ui.deck.Dimens2
import app.ui.deck.MaterialIcons
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.MatchRule

/** Rules section of the editor; every change goes through [onChange]. */
private class MatchEditorContent(
  private val rules: List<MatchRule>,
  private val focus: State<Focus?>,
  private val onChange: (List<MatchRule>) -> Unit,
  private val capProc: MutableState<String>,
  private val capTitle: MutableState<String>,
  private val capUrl: MutableState<String>,
) : @Composable ColumnScope.() -> Unit {
  /**
   * Reads focus.value, so the match markers and the capture button follow the focused window as it
   * changes.
   */
  @Composable
  override fun invoke(scope: ColumnScope) {
    AppButtons.helpText(
      title = "When to show this profile",
      text =
        "Any rule can match. The highest priority wins. " +
          "Patterns are regular expressions, case-insensitive.",
    )
    // The add buttons below still render when the list is empty.
    if (rules.isEmpty()) {
      ComposeSections.renderSettingsItem(
        "No rules: this profile is only shown when you pin it (or it is the default).",
      )
    }
    // matches is null while no window has focus, otherwise whether this rule matches it.
    rules.forEachIndexed { index, r ->
      // null while no window has focus; otherwise whether this rule matches it
      val matches = focus.value?.let { Matching.matches(r, it) }
      AppButtons.card {
        ruleCard(r, onChange, rules, index, matches, focus, capProc, capTitle, capUrl)
      }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(Dimens2.gap)) {
      AppButtons.button(
        "Add rule",
        { onChange(rules + MatchRule()) },
        Modifier.weight(1f),
        style = ButtonStyle.Tonal,
        icon = MaterialIcons.addIcon,
      )
      // Capturing needs a focused window, so the button is offered only while one exists.
      if (focus.value != null) {
        AppButtons.button(
          "From current focus",
          {
            // The three capture fields are read when the button is clicked, not when it is drawn.
            onChange(rules + Matching.capture(focus.value!!, Matching.Capture(capProc.value, capTitle.value, capUrl.value)))
          },
          Modifier.weight(1f),
          style = ButtonStyle.Tonal,
        )
      }
    }
  }
}
