/*
 * Edits a profile's match rules, where the rules are matched against the currently focused window,
 * and chooses what a capture from that window copies. The rules list is never changed in place:
 * adding a rule builds a new list and hands it to `onChange`, so the caller must supply the
 * updated `rules` for the change to appear. `focus` is read during composition, so each card's
 * match result and the capture controls follow the focused window as it changes. Three shared
 * boolean states pick process, title and page address; the toggle buttons flip them, and a capture
 * reads them only when it is clicked.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import app.ui.deck.AppButtons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.deck.ButtonStyle
import app.ui.deck.ComposeSections
import app.ui.deck.PanelSpacing
import app.ui.deck.MaterialIcons
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.MatchRule

/**
 * Writing through the delegate sets `value`, so every composable that read this state recomposes
 * with the flipped flag.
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
internal fun MatchEditorContent(
    capProcState: MutableState<Boolean>,
    capTitleState: MutableState<Boolean>,
    capUrlState: MutableState<Boolean>
) {
    // Reading through delegates during composition subscribes this function, so each button's
    // `checked` updates after a toggle.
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

/** Rules section of the editor; every change goes through [onChange]. */
internal class MatchEditorContent(
  private val rules: List<MatchRule>,
  private val focus: State<Focus?>,
  private val onChange: (List<MatchRule>) -> Unit,
  private val capProc: MutableState<Boolean>,
  private val capTitle: MutableState<Boolean>,
  private val capUrl: MutableState<Boolean>,
) {
  @Composable
  fun invoke(scope: ColumnScope) {
    AppButtons.helpText(
      title = "When to show this profile",
      text =
        "Any rule can match. The highest priority wins. " +
          "Patterns are regular expressions, case-insensitive.",
    )
    // The empty-list note still shows the add buttons below it, so a profile can leave this state.
    if (rules.isEmpty()) {
      ComposeSections.renderSettingsItem(
        "No rules: this profile is only shown when you pin it (or it is the default).",
      )
    }
    // The index travels with each rule so the row editor can tell which list entry it edits.
    rules.forEachIndexed { index, r ->
      // null while no window has focus; otherwise whether this rule matches it
      val matches = focus.value?.let { Matching.matches(r, it) }
      AppButtons.card {
        MatchRuleEditorContent(index, r, rules, onChange, matches, focus.value, capProc, capTitle, capUrl)
      }
    }
    // The capture toggles only matter for "From current focus", so they appear under the same
    // condition as that button.
    if (focus.value != null) Row(horizontalArrangement = Arrangement.spacedBy(PanelSpacing.gap)) { MatchEditorContent(capProc, capTitle, capUrl) }
    Row(horizontalArrangement = Arrangement.spacedBy(PanelSpacing.gap)) {
      // `rules + MatchRule()` appends a default rule at the end, e.g. two rules become three with
      // the new one at index 2.
      AppButtons.button(
        "Add rule",
        { onChange(rules + MatchRule()) },
        Modifier.weight(1f),
        style = ButtonStyle.Tonal,
        icon = MaterialIcons.addIcon,
      )
      // Capturing needs a focused window, so the button is offered only while one exists, with the
      // choice of what it copies.
      if (focus.value != null) {
        AppButtons.button(
          "From current focus",
          {
            // The flags are read through `.value` at click time, so the capture uses whatever the
            // toggles show at that moment, in process, title, page-address order.
            onChange(rules + Matching.capture(focus.value!!, Matching.Capture(capProc.value, capTitle.value, capUrl.value)))
          },
          Modifier.weight(1f),
          style = ButtonStyle.Tonal,
        )
      }
    }
  }
}
