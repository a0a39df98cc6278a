/*
 * Shows a check icon in the accent color when selected and emits nothing otherwise, so the
 * trailing slot of an unselected item stays empty.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import app.ui.deck.AppColors
import app.ui.deck.AppIcons
import app.ui.deck.LabeledIcon
internal class SelectedLabelContent(
    private val selected: Boolean,
) {
    @Composable
    operator fun invoke() {
        if (selected) {
            LabeledIcon(
                icon = AppIcons.check,
                contentDescription = "Selected",
                tint = AppColors.accent,
            )
        }
    }
}
