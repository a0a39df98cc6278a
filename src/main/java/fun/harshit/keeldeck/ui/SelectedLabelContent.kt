package `fun`.harshit.keeldeck.ui

import androidx.compose.runtime.Composable
import designsystem.AppColors
import designsystem.AppIcons
import designsystem.LabeledIcon

internal class SelectedLabelContent(
    private val selected: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Unselected rows draw no check mark, so the trailing slot renders nothing.
        if (selected) {
            LabeledIcon(
                icon = AppIcons.check,
                contentDescription = "Selected",
                tint = AppColors.accent,
            )
        }
    }
}
