/*
 * Draw callback with two modes that share one color. Mode 0 paints a horizontal line for each
 * entry in a GridLines target, indenting each line by its inset from the start edge for the
 * current layout direction. Any other mode draws an optional halo from a s0.Z0 progress value,
 * then draws the base color.
 */
package app.ui.deck;

import X2.k6;

public final class DrawEffect implements T3.c_2 {
    public final int mode;
    public final Object target;
    public final long color;

    public DrawEffect(int mode, long color, Object target) {
        this.mode = mode;
        this.target = target;
        this.color = color;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.mode;
        N0.f_2 drawScope = (N0.f_2) arg;
        switch (kind) {
            case 0:
                GridLines lines = (GridLines) this.target;
                lines.trigger.h();
                // The stroke width is at least 1, whatever drawScope.x returns for 0.5.
                float strokeWidth = Math.max(1.0f, drawScope.x((float) 0.5));
                int rtl;
                if (drawScope.getLayoutDirection() == x1.r_2.Rtl) {
                    rtl = 1;
                } else {
                    rtl = 0;
                }
                // offsets and insets are read at the same index, so insets must be at least as
                // long as offsets.
                int length = lines.offsets.length;
                for (int index = 0; index < length; index++) {
                    float y = lines.offsets[index];
                    float inset = lines.insets[index];
                    // Example with inset 16 and an end value of 300: left-to-right draws from 16
                    // to 300, right-to-left from 0 to 284.
                    float startX = rtl != 0 ? 0.0f : inset;
                    float endX = K0.k_2.d(drawScope.d());
                    if (rtl != 0) {
                        endX -= inset;
                    }
                    // Center the stroke on the line position
                    float lineY = y;
                    long start = X2.G0_2.a(startX, lineY);
                    long end = X2.G0_2.a(endX, lineY);
                    N0.f_2.b0(drawScope, this.color, start, end, strokeWidth);
                }
                break;
            default:
                s0.Z0 stateVar = (s0.Z0) this.target;
                long baseColor = this.color;
                // A null state, or progress of 0 or below, skips the halo so only the base draw
                // runs.
                if (stateVar != null) {
                    float progress = ((Number) stateVar.getValue()).floatValue();
                    if (progress > 0.0f) {
                        // With glow intensity 1 and progress 0.5, the color factor is 1 * 0.5 *
                        // 0.5 = 0.25 and the radius factor is 0.5 * 2.2 + 1 = 2.1. With glow
                        // disabled the factor is 0.
                        N0.f_2.G(drawScope,
                                L0.B_2.b(baseColor,
                                k6.f(ThemeStore.current().glow.enabled ? ThemeStore.current().glow.intensity : 0.0f, 0.0f, 1.0f) * ((1.0f - progress) * 0.5f)),
                                (progress * 2.2f + 1.0f) * (K0.k_2.c(drawScope.d()) / 2.0f), 0L, 124);
                    }
                }
                N0.f_2.G(drawScope, baseColor, 0.0f, 0L, 126);
                break;
        }
        return G3.H_2.a;
    }
}
