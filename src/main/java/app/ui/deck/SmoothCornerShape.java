/*
 * Shape that outlines a rectangle whose corners are each built from three cubic curves instead of
 * a plain quarter circle. createOutline converts the radius to pixels and derives the corner
 * geometry once. It then traces the top, right, bottom and left edges, calling drawCorner at each
 * corner with a lambda that turns local corner coordinates into an Offset. drawTop governs both
 * top corners and drawBottom both bottom corners, and a disabled corner is left square.
 */
package app.ui.deck;

import support.MathUtils;
import support.Offsets;
import bounds.Offset;
import bounds.Rect;
import bounds.Size;
import hashing.HashUtils;
import functions.TwoArgFunction;
import input.GenericOutline;
import input.Outline;
import input.PathBuilder;
import input.Paths;
import input.RectangleOutline;
import input.Shape;
import units.Density;
import units.LayoutDirection;
import units.ParentDataBounds;

public final class SmoothCornerShape implements Shape {
    public final float cornerRadius;
    public final float smoothness;
    public final boolean drawTop;
    public final boolean drawBottom;

    /**
     * Only bit 8 of the mask is read, and setting it turns drawBottom on. The top corners are
     * always drawn, and smoothness is fixed at 0.6.
     */
    public SmoothCornerShape(int i, float f) {
        boolean value = (i & 8) != 0;
        this.cornerRadius = f;
        this.smoothness = 0.6f;
        this.drawTop = true;
        this.drawBottom = value;
    }

    /**
     * When value is false, nothing is drawn and the straight edges meet at the corner point. All
     * coordinates are local to the corner and pass through the mapping function, so one routine
     * serves all four corners. The three cubics lead in from the edge, follow the arc, and lead
     * out to the local point (f, f).
     */
    public static final void drawCorner(CornerParams cornerParams, PathBuilder pathBuilder, float f, TwoArgFunction twoArgFunction, boolean value) {
        if (!value) {
            return;
        }
        float start = cornerParams.start;
        long offset = ((Offset) twoArgFunction.invoke(start, 0.0f)).packedValue;
        float first = cornerParams.first;
        float f1 = start + first;
        long offset2 = ((Offset) twoArgFunction.invoke(f1, 0.0f)).packedValue;
        float gap = cornerParams.gap;
        float f2 = f1 + gap;
        float handle = cornerParams.handle;
        long offset3 = ((Offset) twoArgFunction.invoke(f2, handle)).packedValue;
        pathBuilder.cubicTo(Offset.getX(offset), Offset.getY(offset), Offset.getX(offset2), Offset.getY(offset2), Offset.getX(offset3), Offset.getY(offset3));
        float radius = cornerParams.radius;
        float f4 = f - radius;
        float arcChord = cornerParams.arcChord;
        float f6 = f2 + arcChord;
        float f7 = arcChord + handle;
        // Control handle length of a cubic approximating a circular arc: 4/3 * tan(angle / 4) * radius
        float f8 = (float) Math.tan((float) Math.toRadians(cornerParams.arcAngle) / 4.0f) * 1.3333334f * radius;
        // Each direction is the unit perpendicular of the vector from (f - radius, radius) to one
        // end of the middle curve. It is then scaled by the handle length to give that curve's
        // inner control points.
        long direction = unitDirection(f4, radius, f2, handle);
        long direction2 = unitDirection(f4, radius, f6, f7);
        long offset4 = ((Offset) twoArgFunction.invoke(Offset.getX(direction) * f8 + f2, Offset.getY(direction) * f8 + handle)).packedValue;
        long offset5 = ((Offset) twoArgFunction.invoke(f6 - Offset.getX(direction2) * f8, f7 - Offset.getY(direction2) * f8)).packedValue;
        long offset6 = ((Offset) twoArgFunction.invoke(f6, f7)).packedValue;
        pathBuilder.cubicTo(Offset.getX(offset4), Offset.getY(offset4), Offset.getX(offset5), Offset.getY(offset5), Offset.getX(offset6), Offset.getY(offset6));
        float f9 = f6 + handle;
        long offset7 = ((Offset) twoArgFunction.invoke(f9, f7 + gap)).packedValue;
        long offset8 = ((Offset) twoArgFunction.invoke(f9, f7 + first + gap)).packedValue;
        long offset9 = ((Offset) twoArgFunction.invoke(f, f)).packedValue;
        pathBuilder.cubicTo(Offset.getX(offset7), Offset.getY(offset7), Offset.getX(offset8), Offset.getY(offset8), Offset.getX(offset9), Offset.getY(offset9));
    }

    /**
     * Returns the vector from (f, f2) to (f3, f4), rotated a quarter turn and normalized. For
     * example, (0,0) to (3,4) gives (-0.8, 0.6). The length is floored at 1e-6 so that coincident
     * points do not divide by zero.
     */
    public static final long unitDirection(float f, float f2, float f3, float f4) {
        float f5 = f3 - f;
        float f6 = f4 - f2;
        float sqrt = MathUtils.max((float) Math.sqrt((f6 * f6) + (f5 * f5)), 1.0E-6f);
        return Offsets.pack((-f6) / sqrt, f5 / sqrt);
    }

    @Override
    public final Outline createOutline(long j, LayoutDirection layoutDirection, Density density) {
        float width = Size.getWidth(j);
        float height = Size.getHeight(j);
        float x0 = density.toPx(this.cornerRadius);
        float f3 = Math.min(width, height) / 2.0f;
        // A non-positive radius or an empty size falls back to a plain rectangle outline.
        if (!(x0 <= 0.0f) && !(f3 <= 0.0f)) {
            float max = MathUtils.max(Math.min(x0, f3), 0.0f);
            CornerParams cornerParams;
            if (max <= 0.0f) {
                cornerParams = new CornerParams(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 90.0f);
            } else {
                float clamp = MathUtils.clamp(this.smoothness, 0.0f, 1.0f);
                // Smoothing is limited by the room left beyond the radius. With radius 20 on a 200
                // by 100 size, half the short side is 50, and 50 / 20 - 1 is 1.5, so the smoothing
                // stays at the clamped 0.6.
                float max2 = MathUtils.max(Math.min(clamp, (f3 / max) - 1.0f), 0.0f);
                float min = Math.min((1.0f + clamp) * max, f3);
                float f4 = (1.0f - max2) * 90.0f;
                float y = (float) ((Math.sin(Math.toRadians(f4 / 2.0f)) * max) * Math.sqrt(2.0d));
                float tan = (float) (Math.tan(Math.toRadians(((90.0f - f4) / 2.0f) / 2.0f)) * max);
                float cos = (float) (Math.cos(Math.toRadians(45.0f * max2)) * tan);
                float tan2 = (float) (Math.tan(Math.toRadians(45.0f * max2)) * cos);
                // Continuing the example: min is 32, the arc angle is 36 degrees, y is 8.74, cos
                // is 4.28 and tan2 is 2.18. That gives an extent of (32 - 8.74 - 4.28 - 2.18) / 3,
                // about 5.60.
                float extent = (((min - y) - cos) - tan2) / 3.0f;
                cornerParams = new CornerParams(extent * 2.0f, extent, cos, tan2, min, y, max, f4);
            }
            PathBuilder pathBuilder = Paths.create();
            float f5 = cornerParams.extent;
            // A disabled top or bottom pair moves its edge endpoints out to the bare corner, so
            // the edges meet at a right angle.
            float f7 = this.drawTop ? f5 : 0.0f;
            float f8 = this.drawTop ? f5 : 0.0f;
            float f9 = this.drawBottom ? f5 : 0.0f;
            float f10 = this.drawBottom ? f5 : 0.0f;
            pathBuilder.path.moveTo(f7, 0.0f);
            pathBuilder.lineTo(width - f8, 0.0f);
            drawCorner(cornerParams, pathBuilder, f5, new OffsetLambda(width, f5, 0), this.drawTop);
            pathBuilder.lineTo(width, height - f9);
            drawCorner(cornerParams, pathBuilder, f5, new FloatOffsetLambda(width, height, f5), this.drawBottom);
            pathBuilder.lineTo(f10, height);
            drawCorner(cornerParams, pathBuilder, f5, new OffsetLambda(f5, height, 1), this.drawBottom);
            pathBuilder.lineTo(0.0f, f7);
            drawCorner(cornerParams, pathBuilder, f5, new PositionLambda(f5), this.drawTop);
            pathBuilder.path.close();
            return new GenericOutline(pathBuilder);
        }
        return new RectangleOutline(new Rect(0.0f, 0.0f, width, height));
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SmoothCornerShape)) {
            return false;
        }
        SmoothCornerShape other = (SmoothCornerShape) obj;
        // All fields are compared exactly, matching hashCode.
        return Float.compare(this.cornerRadius, other.cornerRadius) == 0 && this.smoothness == other.smoothness && this.drawTop == other.drawTop && this.drawBottom == other.drawBottom;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.drawBottom) + HashUtils.combineBoolean(HashUtils.combineFloat(this.smoothness, Float.hashCode(this.cornerRadius) * 31, 31), 31, this.drawTop);
    }
}
