/*
 * Draws the cast viewer's bottom controls as two floating pill rows placed in the caller's row.
 * The speed and stop buttons go through onControl with the command strings "slower", "faster" and
 * "stop", while fit/fill and window switching use their own callbacks. The enabled flag is passed
 * only to the two speed buttons; the other three buttons pass no enabled value.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.deck.ActionIcons
import app.ui.deck.AppColors
import app.ui.deck.AppIconButton
import app.ui.deck.AppIcons
import app.ui.deck.AppTypography
import app.ui.deck.PillShape
import app.ui.deck.SpacingSmall
/**
 * The fill flag must match the current view mode, because it picks both the icon and the spoken
 * label of the fit/fill button; a stale value would describe the wrong action.
 */
internal class ControlRowContent(
    private val onControl: (String) -> Unit,
    private val enabled: Boolean,
    private val onFitFill: () -> Unit,
    private val fill: Boolean,
    private val onSwitch: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Playback speed group
        Row(
            modifier =
                Modifier
                    .floating(PillShape)
                    .padding(horizontal = SpacingSmall, vertical = SpacingSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIconButton(
                onClick = { onControl("slower") },
                contentDescription = "Play slower",
                enabled = enabled,
                icon = AppIcons.minus,
            )
            // A non-clickable label between the minus and plus buttons, kept to one line.
            Text(
                text = "Speed",
                color = AppColors.textSecondary,
                maxLines = 1,
                style = AppTypography.label,
            )
            AppIconButton(
                onClick = { onControl("faster") },
                contentDescription = "Play faster",
                enabled = enabled,
                icon = AppIcons.plus,
            )
        }
        // View and session group
        Row(
            modifier =
                Modifier
                    .floating(PillShape)
                    .padding(horizontal = SpacingSmall, vertical = SpacingSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and description name the action a tap will take: when fill is true the
            // button offers fit, otherwise it offers fill.
            AppIconButton(
                onClick = onFitFill,
                contentDescription = if (fill) "Fit the picture to the screen" else "Fill the screen",
                icon = if (fill) DeckIcons.fit else AppIcons.expand,
            )
            AppIconButton(
                onClick = onSwitch,
                contentDescription = "Switch window",
                icon = ActionIcons.switchWindow,
            )
            // Stop uses the danger tint and sends "stop" through the same command callback as the
            // speed buttons, so the receiver has to handle all three strings.
            AppIconButton(
                onClick = { onControl("stop") },
                contentDescription = "Disconnect and stop casting",
                tint = AppColors.danger,
                icon = AppIcons.stop,
            )
        }
    }
}
