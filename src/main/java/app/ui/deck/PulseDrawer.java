/*
 * Canvas draw block that tints the whole area and draws a line along its bottom edge, both scaled
 * by one fraction between 0 and 1. While pulsing is true the fraction is fixed at 1. Otherwise it
 * is read from a float state, which must be a FloatStateImpl, and measured against the threshold.
 */
package app.ui.deck;

import core.UnitResult;
import drawing.CanvasDrawScope;
import functions.OneArgFunction;
import geometry.Size;
import graphics.Color2;
import runtime.EventCallback;
import runtime.FloatStateImpl;
import util.Offset;
import util.Ranges;

public final class PulseDrawer implements OneArgFunction {
    public final boolean pulsing;
    public final EventCallback progress;
    public final float threshold;
    public final long fillColor;
    public final long strokeColor;

    public PulseDrawer(boolean z, EventCallback eventCallback, float f, long j, long j2) {
        this.pulsing = z;
        this.progress = eventCallback;
        this.threshold = f;
        this.fillColor = j;
        this.strokeColor = j2;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        CanvasDrawScope canvasDrawScope = (CanvasDrawScope) obj;
        float fraction;
        if (this.pulsing) {
            fraction = 1.0f;
        } else {
            float value = ((FloatStateImpl) this.progress).floatValue();
            // A threshold of zero or less counts as fully reached. With threshold 60, a progress
            // of 30 gives 0.5, and 90 is clamped to 1.
            fraction = this.threshold <= 0.0f ? 1.0f : Ranges.clamp(value / this.threshold, 0.0f, 1.0f);
        }
        // Fill alpha reaches at most 0.88; a fraction of 0.5 gives 0.44.
        float f = 0.88f * fraction;
        CanvasDrawScope.drawRect(canvasDrawScope, Color2.withAlpha(this.fillColor, f), 0L, 0L, 0.0F, 126);
        // Half a density unit in px, but never less than 1 px: density 3 gives 1.5 px and density
        // 1 gives 1 px.
        float strokeWidth = Math.max(1.0f, canvasDrawScope.toPx(0.5f));
        long color = Color2.withAlpha(this.strokeColor, fraction);
        // The stroke is centred on its line, so raising it by half its width keeps the full stroke
        // inside the canvas rather than half-clipped below it.
        float y = Size.height(canvasDrawScope.size()) - (strokeWidth / 2.0f);
        // Bottom edge line, inset by half the stroke width
        CanvasDrawScope.drawLine(canvasDrawScope, color, Offset.of(0.0f, y), Offset.of(Size.width(canvasDrawScope.size()), Size.height(canvasDrawScope.size()) - (strokeWidth / 2.0f)), strokeWidth);
        return UnitResult.INSTANCE;
    }
}
