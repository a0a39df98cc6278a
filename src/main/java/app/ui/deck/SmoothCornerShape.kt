package app.ui.deck

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * The measures of one smoothed corner: the lead-in curve runs over [start] with handles [first]
 * and [gap]/[handle], then an arc of [arcAngle] degrees and [radius] spanning [arcChord] per
 * axis; [extent] is the length of each edge the corner takes.
 */
data class CornerParams(
    val start: Float,
    val first: Float,
    val gap: Float,
    val handle: Float,
    val extent: Float,
    val arcChord: Float,
    val radius: Float,
    val arcAngle: Float,
)

/**
 * Rounded-rectangle outline whose corners blend from the straight edge into a circular arc through
 * cubic curves. Smoothness, clamped to 0..1, sets how long that blend is. A corner that is not
 * drawn stays square.
 */
data class SmoothCornerShape(
    val cornerRadius: Dp,
    val smoothness: Float = 0.6f,
    val drawTop: Boolean = true,
    val drawBottom: Boolean = true,
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val width = size.width
        val height = size.height
        val r0 = with(density) { cornerRadius.toPx() }
        // Half the shorter side caps the radius, so opposite corners never overlap.
        val half = min(width, height) / 2f
        // A non-positive radius or an empty size yields a plain rectangle outline.
        if (r0 <= 0f || half <= 0f) return Outline.Rectangle(Rect(0f, 0f, width, height))
        val r = max(min(r0, half), 0f)
        val p = if (r <= 0f) {
            CornerParams(0f, 0f, 0f, 0f, 0f, 0f, 0f, 90f)
        } else {
            val s = smoothness.coerceIn(0f, 1f)
            // Effective smoothness is cut so that the corner's extent (1 + s) * r fits in half
            // the side. With r = 10 and a half side of 15, s becomes min(0.6, 0.5) = 0.5.
            val sEff = max(min(s, half / r - 1f), 0f)
            // Length of each edge taken by the corner. With r = 10 and s = 0.6 it is 16.
            val extent = min((1f + s) * r, half)
            // Smoothing takes angle away from the 90 degree arc. s = 0.6 leaves 36 degrees.
            val arcAngle = (1f - sEff) * 90f
            // Per-axis span of the arc chord, sqrt(2) * r * sin(angle / 2).
            val arcChord = (sin(Math.toRadians(arcAngle / 2.0)) * r * sqrt(2.0)).toFloat()
            val t = (tan(Math.toRadians((90.0 - arcAngle) / 2.0 / 2.0)) * r).toFloat()
            val gap = (cos(Math.toRadians(45.0 * sEff)) * t).toFloat()
            val handle = (tan(Math.toRadians(45.0 * sEff)) * gap).toFloat()
            // What is left of the corner length after the arc span and the two offsets is split
            // into thirds.
            val third = (extent - arcChord - gap - handle) / 3f
            CornerParams(third * 2f, third, gap, handle, extent, arcChord, r, arcAngle)
        }
        val e = p.extent
        val top = if (drawTop) e else 0f
        val bottom = if (drawBottom) e else 0f
        val path = Path()
        // Clockwise: top edge, top-right, right edge, bottom-right, bottom edge, bottom-left,
        // left edge, top-left. Each corner ends where the next line starts.
        path.moveTo(top, 0f)
        path.lineTo(width - top, 0f)
        drawCorner(p, path, e, drawTop) { a, b -> Offset(width - e + a, b) }
        path.lineTo(width, height - bottom)
        drawCorner(p, path, e, drawBottom) { a, b -> Offset(width - b, height - e + a) }
        path.lineTo(bottom, height)
        drawCorner(p, path, e, drawBottom) { a, b -> Offset(e - a, height - b) }
        path.lineTo(0f, top)
        drawCorner(p, path, e, drawTop) { a, b -> Offset(b, e - a) }
        path.close()
        return Outline.Generic(path)
    }

    companion object {
        /**
         * Appends three cubics: a lead-in curve, an approximation of the arc, and a lead-out curve,
         * ending at local point (f, f). [map] turns these local corner coordinates into outline
         * space for each corner. When [draw] is false nothing is added, so the neighbouring line
         * segments meet in a square corner.
         */
        fun drawCorner(p: CornerParams, path: Path, f: Float, draw: Boolean, map: (Float, Float) -> Offset) {
            if (!draw) return
            val o1 = map(p.start, 0f)
            val f1 = p.start + p.first
            val o2 = map(f1, 0f)
            val f2 = f1 + p.gap
            val o3 = map(f2, p.handle)
            path.cubicTo(o1.x, o1.y, o2.x, o2.y, o3.x, o3.y)
            val cx = f - p.radius
            val f6 = f2 + p.arcChord
            val f7 = p.arcChord + p.handle
            // Handle length of a cubic approximating a circular arc: 4/3 * tan(angle / 4) * radius
            val k = tan(Math.toRadians(p.arcAngle.toDouble()).toFloat() / 4f) * 1.3333334f * p.radius
            // Tangents at both ends of the arc about centre (cx, radius).
            val d1 = unitDirection(cx, p.radius, f2, p.handle)
            val d2 = unitDirection(cx, p.radius, f6, f7)
            val o4 = map(d1.x * k + f2, d1.y * k + p.handle)
            val o5 = map(f6 - d2.x * k, f7 - d2.y * k)
            val o6 = map(f6, f7)
            path.cubicTo(o4.x, o4.y, o5.x, o5.y, o6.x, o6.y)
            val f9 = f6 + p.handle
            val o7 = map(f9, f7 + p.gap)
            val o8 = map(f9, f7 + p.first + p.gap)
            val o9 = map(f, f)
            path.cubicTo(o7.x, o7.y, o8.x, o8.y, o9.x, o9.y)
        }

        /**
         * The unit vector from (x0, y0) to (x1, y1), turned 90 degrees. For (0,0) and (3,4) it is
         * (-0.8, 0.6). The length is floored at 1e-6 so coincident points cannot divide by zero.
         */
        fun unitDirection(x0: Float, y0: Float, x1: Float, y1: Float): Offset {
            val dx = x1 - x0
            val dy = y1 - y0
            val len = max(sqrt(dy * dy + dx * dx), 1.0E-6f)
            return Offset(-dy / len, dx / len)
        }
    }
}

/** kit's name for the continuous-corner shape. */
fun ContinuousShape(cornerRadius: Dp): Shape = SmoothCornerShape(cornerRadius)
