/*
 * Draws a segmented selector: a rounded track with a thumb that springs to the selected segment,
 * and a row of equal-width clickable labels laid over it. The thumb's position and width come from
 * the BoxWithConstraints maxWidth, while the labels share the width by weight. Both use the same
 * horizontal inset, so they line up when labels.size equals segmentCount. A tap only reports the
 * new index, so the thumb moves only after the caller passes that index back as selectedIndex.
 */
package app.ui.deck

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

/**
 * segmentCount must be at least 1, because with 0 the coerceIn(0, -1) call below throws.
 */
@Composable
internal fun BoxWithConstraintsScope.SegmentedSliderContent(
    segmentCount: Int,
    selectedIndex: Int,
    trackColor: Color,
    fillColor: Color,
    labels: List<String>,
    anchor: View,
    onSelect: (Int) -> Unit
) {
    val thumbInset = 2.dp
    // The two insets are taken off before dividing. For example, a maxWidth of 304.dp with 3
    // segments gives (304 - 4) / 3 = 100.dp each.
    val segmentWidth = (maxWidth - thumbInset * 2) / segmentCount
    // The index is clamped, so an out-of-range selection parks the thumb at an end. With 3
    // segments of 100.dp, index 2 targets 200.dp, and index 5 also targets 200.dp.
    val thumbOffset by animateDpAsState(
        targetValue = selectedIndex.coerceIn(0, segmentCount - 1) * segmentWidth,
        animationSpec = MotionTokens.defaultSpring(),
        label = "ds-seg-thumb"
    )
    val trackHeight = 32.dp

    // Track with the sliding thumb
    Box(
        modifier = Modifier
            .align(Alignment.Center)
            .fillMaxWidth()
            .height(trackHeight)
            .background(trackColor, DeckShapes.segment())
    ) {
        // Adding the inset to the offset makes segment i span 2 + i·w to 2 + (i+1)·w, which
        // matches the Row's horizontal padding. The vertical padding plus the reduced height keeps
        // the thumb within the 32.dp track.
        Box(
            modifier = Modifier
                .offset(x = thumbOffset + thumbInset, y = 0.dp)
                .padding(vertical = thumbInset)
                .width(segmentWidth)
                .height(trackHeight - thumbInset * 2)
                .shadow(thumbInset, DeckShapes.segment())
                .background(fillColor, DeckShapes.segment())
        )
    }

    // Clickable labels laid over the track
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = thumbInset)
    ) {
        // Cells are created per label while the thumb width uses segmentCount. With 3 labels, each
        // cell gets (maxWidth - 4.dp) / 3, the same as segmentWidth.
        labels.forEachIndexed { index, label ->
            val isSelected = index == selectedIndex
            // Indication is null, so there is no ripple and the moving thumb is the only visual
            // response. Role.Tab and the selected semantics expose the choice to accessibility
            // services.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 40.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Tab,
                        onClick = {
                            if (!isSelected) {
                                // Tapping the already selected label does nothing, with no haptic
                                // tick and no callback.
                                anchor.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                                onSelect(index)
                            }
                        }
                    )
                    .semantics { selected = isSelected },
                contentAlignment = Alignment.Center
            ) {
                // The selected label is drawn in the primary text colour and SemiBold, and the
                // other labels in the secondary colour.
                Text(
                    text = label,
                    color = if (isSelected) AppTheme.current.textPrimary else AppTheme.current.textSecondary,
                    fontWeight = if (isSelected) FontWeight.SemiBold else null,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTypography.current.label
                )
            }
        }
    }
}
