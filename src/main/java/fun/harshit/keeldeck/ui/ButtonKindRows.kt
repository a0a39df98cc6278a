/*
 * Shows one choice chip per ButtonKind value and marks the chip matching the button's current
 * kind; a tap reports the result of retype for that kind through onChange.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonKind
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile

internal class ButtonKindRows(
    private val button: Button,
    private val onChange: (Button) -> Unit,
    private val page: Page,
    private val profile: Profile,
) {
    @Composable
    fun invoke() {
        // values() lists every kind in declaration order, so re-tapping the selected kind still
        // calls retype and onChange.
        ButtonKind.values().forEach { kind ->
            AppButtons.ChoiceChip(label = kind.label, selected = button.kind == kind, onClick = { onChange(retype(button, kind, page, profile)) })
        }
    }
}
