/*
 * Renders the editor for one rule inside a list of match rules. Edits never change the rule in
 * place: each one builds a new list, with this rule replaced at its position or removed, and
 * passes it to onChange. The capture button appears only while a focused window is known. It fills
 * the rule through Matching.capture, using three checkbox states that the caller owns, so those
 * choices live outside this composable.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.deck.AppButtons
import app.ui.deck.AppTheme
import app.ui.deck.ButtonStyle
import app.ui.deck.MatchRuleEditorIcons
import app.ui.deck.Txt
import `fun`.harshit.keeldeck.logic.Matching
import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.MatchRule

// Editor for a single match rule: one field per match key, a priority, and a
// "Capture current focus" button that fills the rule from the window focused on the PC.
@Composable
internal fun MatchRuleEditorContent(
    index: Int,
    rule: MatchRule,
    rules: List<MatchRule>,
    onChange: (List<MatchRule>) -> Unit,
    matchesNow: Boolean?,
    focused: Focus?,
    capProc: MutableState<Boolean>,
    capTitle: MutableState<Boolean>,
    capUrl: MutableState<Boolean>,
) {
    // The index is zero-based, but the label is one-based, so index 0 shows "Rule 1".
    val number = index + 1
    // The header shows whether the rule matches what is focused on the PC right now.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Rule $number", Modifier.weight(1f), color = AppTheme.current.text, style = AppTheme.current.type.title)
        // A null matchesNow hides the status text completely, rather than showing either wording.
        if (matchesNow != null) Text(
            if (matchesNow) "matches now" else "does not match now",
            color = if (matchesNow) AppTheme.current.positive else AppTheme.current.negative,
            style = AppTheme.current.type.label)
        // Deletion filters by position, not by equality, so an identical rule at another index
        // stays in the list.
        AppButtons.iconButton({ onChange(rules.filterIndexed { i, _ -> i != index }) },
            "Delete rule $number", icon = MatchRuleEditorIcons.deleteIcon)
    }
    // Each field writes back a copy of this rule with only its own key changed, through the set
    // helper at the end of the file.
    RuleField("Process (program name)", rule.process, "^chrome$",
        onValue = { onChange(rules.set(index, rule.copy(process = it))) })
    RuleField("Executable path", rule.exe, "chrome\\.exe$",
        onValue = { onChange(rules.set(index, rule.copy(exe = it))) })
    RuleField("Window title", rule.title, "Visual Studio Code",
        onValue = { onChange(rules.set(index, rule.copy(title = it))) })
    RuleField("Page address (needs the browser extension)", rule.url, "^https://github\\.com/",
        onValue = { onChange(rules.set(index, rule.copy(url = it))) })
    RuleField("Page title (needs the extension)", rule.pageTitle, null,
        onValue = { onChange(rules.set(index, rule.copy(pageTitle = it))) })
    // The stepper is limited to priorities from -10 to 100.
    AppButtons.numberStepper("Priority", rule.priority, { onChange(rules.set(index, rule.copy(priority = it))) },
        range = -10..100)
    Txt("Higher wins when several profiles match.")
    if (focused != null) {
        // The lambda reads the checkbox values when the button is clicked, not when the button is
        // composed, so recent ticks take effect. The current rule is passed in along with the
        // focus.
        AppButtons.button("Capture current focus",
            { onChange(rules.set(index, Matching.capture(focused,
                Matching.Capture(capProc.value, capTitle.value, capUrl.value), rule))) },
            modifier = Modifier.fillMaxWidth(), style = ButtonStyle.Tonal)
        // Which parts of the focused window the capture copies into the rule.
        AppButtons.optionRow(null) {
            Checkbox(capProc.value, { capProc.value = it })
            Text("Process")
            Checkbox(capTitle.value, { capTitle.value = it })
            Text("Title")
            Checkbox(capUrl.value, { capUrl.value = it })
            Text("Page address")
        }
        // A missing address gives an empty suffix. The title is cut to 60 characters, so a
        // 100-character title shows only its first 60.
        val page = focused.url?.let { " · $it" } ?: ""
        Txt("Focused now: ${focused.process}$page · ${focused.title.take(60)}")
    } else Txt("Focus a window on the PC (while connected) to capture its details here.")
}

// Copy of the list with the rule at [index] replaced.
private fun List<MatchRule>.set(index: Int, rule: MatchRule) =
    mapIndexed { i, current -> if (i == index) rule else current }
