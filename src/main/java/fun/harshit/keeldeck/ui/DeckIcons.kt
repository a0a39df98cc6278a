/*
 * Defines four 24-unit outline icons (monitor, code, record, fit) as lazily built vector images.
 * Each public property calls a create function that hands a path-drawing function to stroke, which
 * wraps it in a single round-capped black stroke on a 24 by 24 viewport. All path coordinates are
 * therefore in viewport units that map one-to-one onto the 24dp icon size.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Each icon is built once, on first access, and the same ImageVector is returned afterwards.
 */
object DeckIcons {
    val Monitor: ImageVector by lazy { createMonitorIcon() }
    val Code: ImageVector by lazy { createCodeIcon() }
    val Record: ImageVector by lazy { createRecordIcon() }
    val Fit: ImageVector by lazy { createFitIcon() }

    private fun createCodeIcon(): ImageVector {
        return stroke("deck-code", ::buildCodePath)
    }

    private fun createFitIcon(): ImageVector {
        return stroke("deck-fit", ::buildFitPath)
    }

    private fun createMonitorIcon(): ImageVector {
        return stroke("deck-monitor", ::buildMonitorPath)
    }

    private fun createRecordIcon(): ImageVector {
        return stroke("deck-record", ::buildRecordPath)
    }

    /**
     * Draws four L-shaped corner marks, one per moveTo; for example the first goes from (9,4) down
     * to (9,9) and then left to (4,9), so each corner points inward toward the centre.
     */
    private fun buildFitPath(builder: PathBuilder) {
        builder.moveTo(9f, 4f)
        builder.verticalLineTo(9f)
        builder.horizontalLineTo(4f)
        builder.moveTo(15f, 4f)
        builder.verticalLineTo(9f)
        builder.horizontalLineTo(20f)
        builder.moveTo(9f, 20f)
        builder.verticalLineTo(15f)
        builder.horizontalLineTo(4f)
        builder.moveTo(15f, 20f)
        builder.verticalLineTo(15f)
        builder.horizontalLineTo(20f)
    }

    /**
     * Draws a left chevron through (3,12), a mirrored right chevron through (21,12), and a slanted
     * slash from (13.5,5) to (10.5,19) between them.
     */
    private fun buildCodePath(builder: PathBuilder) {
        builder.moveTo(8f, 7f)
        builder.lineTo(3f, 12f)
        builder.lineTo(8f, 17f)
        builder.moveTo(16f, 7f)
        builder.lineTo(21f, 12f)
        builder.lineTo(16f, 17f)
        builder.moveTo(13.5f, 5f)
        builder.lineTo(10.5f, 19f)
    }

    /**
     * Two relative half arcs of radius 8 go from (12,4) down to (12,20) and back, which closes a
     * full circle centred at (12,12).
     */
    private fun buildRecordPath(builder: PathBuilder) {
        builder.moveTo(12f, 4f)
        builder.arcToRelative(8f, 8f, 0f, true, true, 0f, 16f)
        builder.arcToRelative(8f, 8f, 0f, true, true, 0f, -16f)
        builder.close()
    }

    /**
     * Outlines a rectangle spanning x 3 to 21 and y 4 to 16 with corners of radius 2, then draws a
     * base line at y 20 from x 9 to 15 and a vertical neck from (12,16) down to it.
     */
    private fun buildMonitorPath(builder: PathBuilder) {
        builder.moveTo(5f, 4f)
        builder.horizontalLineTo(19f)
        builder.arcToRelative(2f, 2f, 0f, false, true, 2f, 2f)
        builder.verticalLineToRelative(8f)
        builder.arcToRelative(2f, 2f, 0f, false, true, -2f, 2f)
        builder.horizontalLineTo(5f)
        builder.arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
        builder.verticalLineTo(6f)
        builder.arcToRelative(2f, 2f, 0f, false, true, 2f, -2f)
        builder.close()
        builder.moveTo(9f, 20f)
        builder.horizontalLineTo(15f)
        builder.moveTo(12f, 16f)
        builder.verticalLineTo(20f)
    }

    /**
     * The path gets only stroke settings, so the shape is drawn as 1.8-unit outlines with rounded
     * ends and joins.
     */
    private fun stroke(name: String, build: (PathBuilder) -> Unit): ImageVector {
        val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        val solid = SolidColor(Color.Black)
        builder.path(
            stroke = solid,
            strokeLineWidth = 1.8f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ) {
            build(this)
        }
        return builder.build()
    }
}
