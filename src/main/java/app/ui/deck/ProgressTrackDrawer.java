/*
 * Draws a rounded track and, when progress is positive, an inset rounded fill with a faint shadow
 * beneath it. The track height is the canvas height minus 8 units converted to pixels, but at
 * least 32 units, then capped at the canvas height, and it is centred vertically. progress is read
 * as the fill width in pixels and secondaryProgress as the fill's left offset. revision is the
 * track colour and numColumns the fill colour.
 */
package app.ui.deck;

import drawing.DrawScope;
import functions.OneArgFunction;
import input.Color2;
import measure.Size;
import metrics.CornerRadius;
import metrics.MathUtils;
import metrics.Offset;
import metrics.SizeUtils;
import results.UnitResult;
import state.MutableState;

public final class ProgressTrackDrawer implements OneArgFunction {

    public final MutableState progress;
    public final long revision;
    public final long numColumns;
    public final MutableState secondaryProgress;

    /**
     * Argument order differs from field order: j is the track colour and j2 the fill colour, and
     * the two states arrive as progress then offset.
     */
    public ProgressTrackDrawer(long j, MutableState progressState, MutableState offsetState, long j2) {
        this.progress = progressState;
        this.revision = j;
        this.secondaryProgress = offsetState;
        this.numColumns = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope m = (DrawScope)obj;
        float px = m.toPx(32);
        float px2 = m.toPx(4) * 2.0f;

        // bar height: max(32dp, height - 8dp), at most the height
        float height = Size.height(m.size());
        // At density 1 on a 48 px canvas the bar height is max(32, 40) = 40 and the top is (48 -
        // 40) / 2 = 4; on a 20 px canvas it is capped at 20 with top 0.
        float atLeast = Math.max(px, height - px2);
        float min = MathUtils.min(atLeast, Math.max(height, 0.0f));

        float h1 = (Size.height(m.size()) - min) / 2.0f;
        float top = MathUtils.max(h1, 0.0f);

        // Draw trackRect with default alpha
        long id = Offset.of(0.0f, top);
        long barSize = SizeUtils.of(Size.width(m.size()), min);
        float radius = min / 2.0f;

        long cornerRadius = CornerRadius.of(radius, radius);
        DrawScope.drawRoundRect(m, this.revision, id, barSize, cornerRadius, null, 240);

        // The negated comparison also returns early for NaN, so a progress of 0, below 0 or NaN
        // draws only the track.
        if (!(((Number)this.progress.getValue()).floatValue() > 0.0f)) {
            return UnitResult.INSTANCE;
        }

        float eff = m.toPx(2);
        float offset = ((Number)this.secondaryProgress.getValue()).floatValue();
        float secondary = ((Number)this.progress.getValue()).floatValue();
        float rectLeft = offset + eff;
        // The fill is inset by 2 units on every side, and negative sizes clamp to 0, so at density
        // 1 a progress of 3 px gives a zero-width fill.
        float w1 = ((secondary - (2.0f * eff)));
        float max2 = MathUtils.max(w1, 0.0f);
        float h2 = (min - (2.0f * eff));
        float f3 = MathUtils.max(h2, 0.0f);

        // Draw shadowRect: color = Color2.copy(Color2.Black, 0.1F), offset = (rectLeft, top+eff+1px)
        Color2.Companion.getClass();
        long c = Color2.copy(Color2.Black, 0.1f);
        // The shadow is the fill moved down by 1 unit and drawn first, so the fill covers all of
        // it except a strip at the bottom.
        long id2 = Offset.of(rectLeft, top + eff + m.toPx(1));
        long barSize2 = SizeUtils.of(max2, f3);
        float radius2 = f3 / 2.0f;
        long cornerRadius2 = CornerRadius.of(radius2, radius2);
        DrawScope.drawRoundRect(m, c, id2, barSize2, cornerRadius2, null, 240);

        // Draw fillRect: color = this.numColumns, offset = (rectLeft, top+eff)
        long id3 = Offset.of(rectLeft, top + eff);
        long barSize3 = SizeUtils.of(max2, f3);
        long cornerRadius3 = CornerRadius.of(radius2, radius2);
        DrawScope.drawRoundRect(m, this.numColumns, id3, barSize3, cornerRadius3, null, 240);

        return UnitResult.INSTANCE;
    }
}
