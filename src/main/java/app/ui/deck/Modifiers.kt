package app.ui.deck

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Clickable that scales down to [pressedScale] while pressed (enabled only). With [onLongClick]
 * a long press gives a haptic cue and runs it, and it is offered to accessibility as
 * [longClickLabel] ("More options" when null).
 */
fun Modifier.pressable(
    onClick: () -> Unit,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    role: Role? = null,
    label: String? = null,
    pressedScale: Float = 0.96f,
    onLongClick: (() -> Unit)? = null,
    longClickLabel: String? = null,
): Modifier = composed {
    val source = remember { MutableInteractionSource() }
    val pressed by source.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed && enabled) pressedScale else 1f, Motion.pressSpec(), label = "dsPress")
    val view = LocalView.current
    // The shape clip goes on after the graphics layer that carries the scale.
    val base = graphicsLayer { scaleX = scale; scaleY = scale }.clip(shape)
    if (onLongClick == null) {
        base.clickable(source, LocalIndication.current, enabled, label, role, onClick)
    } else {
        val more = longClickLabel ?: "More options"
        base.combinedClickable(
            interactionSource = source,
            indication = LocalIndication.current,
            enabled = enabled,
            onClickLabel = label,
            role = role,
            onLongClickLabel = more,
            onLongClick = { haptic(view, HapticFeedbackConstants.LONG_PRESS); onLongClick() },
            onClick = onClick,
        ).semantics { customActions = listOf(CustomAccessibilityAction(more) { if (enabled) onLongClick(); enabled }) }
    }
}

/** A list row's click target ([pressable] without the scale). */
fun Modifier.rowClickable(onClick: () -> Unit, shape: Shape = RectangleShape, role: Role? = null, label: String? = null): Modifier =
    pressable(onClick, shape = shape, role = role, label = label, pressedScale = 1f)

/**
 * Fades the content out under a strip of [edgeWidth] at the leading edge ([start]) and the
 * trailing edge ([end]), for rows that scroll sideways.
 */
fun Modifier.fadingEdges(edgeWidth: Dp, start: Boolean, end: Boolean): Modifier =
    graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }.drawWithContent {
        // Content first, so the strips are composited over it.
        drawContent()
        val w = edgeWidth.toPx()
        if (if (layoutDirection == LayoutDirection.Rtl) end else start) {
            drawRect(Brush.horizontalGradient(listOf(Color.Transparent, Color.Black), 0f, w), Offset.Zero, Size(w, size.height), blendMode = BlendMode.DstIn)
        }
        if (if (layoutDirection == LayoutDirection.Rtl) start else end) {
            drawRect(
                Brush.horizontalGradient(listOf(Color.Black, Color.Transparent), size.width - w, size.width),
                Offset(size.width - w, 0f), Size(w, size.height), blendMode = BlendMode.DstIn,
            )
        }
    }

/**
 * A pill track with, when [fillWidth] is positive, a fill inset by 2 dp from [fillLeft] over
 * [fillWidth] px and a faint shadow 1 px under it (the sliding tab indicator).
 */
fun DrawScope.drawProgressTrack(track: Color, fill: Color, fillLeft: Float, fillWidth: Float) {
    // Bar height: max(32dp, height - 8dp), at most the height, centred vertically.
    val barH = min(maxOf(32.dp.toPx(), size.height - 8.dp.toPx()), maxOf(size.height, 0f))
    val top = maxOf((size.height - barH) / 2f, 0f)
    drawRoundRect(track, Offset(0f, top), Size(size.width, barH), CornerRadius(barH / 2f, barH / 2f))
    if (!(fillWidth > 0f)) return
    val inset = 2.dp.toPx()
    val w = maxOf(fillWidth - 2f * inset, 0f)
    val h = maxOf(barH - 2f * inset, 0f)
    val r = CornerRadius(h / 2f, h / 2f)
    drawRoundRect(Color.Black.copy(alpha = 0.1f), Offset(fillLeft + inset, top + inset + 1.dp.toPx()), Size(w, h), r)
    drawRoundRect(fill, Offset(fillLeft + inset, top + inset), Size(w, h), r)
}

private fun min(a: Float, b: Float) = if (a < b) a else b

/** Per-child settings of a [DividedColumn]: a divider below it or not, and its start inset. */
data class DividerParentData(val inset: Dp?, val divider: Boolean) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@DividerParentData
}

/** Sets the divider below this child of a [DividedColumn]. */
fun Modifier.divider(show: Boolean = true, inset: Dp? = null): Modifier = then(DividerParentData(inset, show))

/** Where the dividers of a [DividedColumn] go, shared between measuring and drawing. */
class GridLines {
    val trigger = mutableIntStateOf(0)
    var offsets = FloatArray(0)
    var insets = FloatArray(0)
}

/**
 * A full-width stack with a hairline between its children; each line starts [inset] in from
 * the start edge unless the child sets its own ([divider]).
 */
@Composable
fun DividedColumn(modifier: Modifier = Modifier, inset: Dp = 0.dp, color: Color = AppTheme.colors.outline, content: @Composable () -> Unit) {
    val lines = remember { GridLines() }
    Layout(content, modifier.drawBehind { drawDividers(lines, color) }) { measurables, constraints ->
        val maxWidth = constraints.maxWidth
        // Every child gets exactly the column's width and any height.
        val placeables = measurables.map { it.measure(Constraints(maxWidth, maxWidth, 0, Constraints.Infinity)) }
        val offsets = ArrayList<Float>()
        val insets = ArrayList<Float>()
        var y = 0
        placeables.forEachIndexed { i, p ->
            y += p.height
            val data = measurables[i].parentData as? DividerParentData
            // The last child never gets a line.
            if (i < placeables.lastIndex && (data == null || data.divider)) {
                offsets.add(y.toFloat())
                insets.add((data?.inset ?: inset).toPx())
            }
        }
        val o = offsets.toFloatArray()
        val s = insets.toFloatArray()
        // Bumped only when the lines actually move, not on every measure.
        if (!o.contentEquals(lines.offsets) || !s.contentEquals(lines.insets)) {
            lines.offsets = o
            lines.insets = s
            lines.trigger.intValue++
        }
        layout(maxWidth, y) {
            var top = 0
            placeables.forEach { it.place(0, top); top += it.height }
        }
    }
}

private fun DrawScope.drawDividers(lines: GridLines, color: Color) {
    lines.trigger.intValue
    val stroke = maxOf(1f, 0.5.dp.toPx())
    val rtl = layoutDirection == LayoutDirection.Rtl
    for (i in lines.offsets.indices) {
        // In RTL the inset moves to the end.
        val startX = if (rtl) 0f else lines.insets[i]
        val endX = if (rtl) size.width - lines.insets[i] else size.width
        val y = lines.offsets[i]
        drawLine(color, Offset(startX, y), Offset(endX, y), stroke)
    }
}

/**
 * A status dot: while [progress] is above 0 a glow ring grows from it, as strong as the theme's
 * glow (none when the theme has it off).
 */
fun DrawScope.drawStatusDot(color: Color, progress: Float) {
    if (progress > 0f) {
        val glow = AppTheme.current.glow
        val strength = (if (glow.enabled) glow.intensity else 0f).coerceIn(0f, 1f) * ((1f - progress) * 0.5f)
        drawCircle(color.copy(alpha = strength), (progress * 2.2f + 1f) * (size.minDimension / 2f))
    }
    drawCircle(color)
}

/**
 * A key's background: the theme's key fill at its press alpha (at least 0.85 when [selected]),
 * and a border whose brush follows the theme's style kind: 1 a flat selected tint, 2 the outline,
 * 3 a white overlay, anything else a fade from the selected colour through the outline. With the
 * theme's glow on, a soft shadow sits under it.
 */
fun Modifier.keyBackground(shape: Shape, selected: Boolean): Modifier {
    val t = AppTheme.current
    val alpha = if (selected) maxOf(t.pressAlpha, 0.85f) else t.pressAlpha
    val border = when (t.styleKind) {
        1 -> SolidColor(t.accent.copy(alpha = 0.7f))
        2 -> SolidColor(t.outline)
        3 -> Brush.linearGradient(listOf(Color.White.copy(alpha = 0.28f), Color.White.copy(alpha = 0.06f), Color.White.copy(alpha = 0.14f)))
        else -> Brush.linearGradient(listOf(t.accent.copy(alpha = 0.5f), t.outline, t.accent.copy(alpha = 0.14f)))
    }
    // The glow goes on before the clip and takes the same shape.
    val base = if (t.glow.enabled) shadow(2.dp, shape, false, Color(0x331B1A17), Color(0x331B1A17)) else this
    return base.clip(shape).drawBehind { drawRect(t.surfaceHigh.copy(alpha = alpha)) }.border(Dimens.borderWidth, border, shape)
}
