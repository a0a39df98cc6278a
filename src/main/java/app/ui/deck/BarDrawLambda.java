/*
 * Draws the wrapped content first and then overlays gradient strips of width edgeWidth along the
 * left and right edges, each only when VisibilityState reports that edge. edgeWidth is converted
 * to pixels once per draw through toPx. The left strip shades White to Black from x 0 to the strip
 * width. The right strip shades Black to White across the last strip width of the canvas, and both
 * span the full canvas height.
 */
package app.ui.deck;

import drawing.DrawScope;
import functions.OneArgFunction;
import input.BrushCompanion;
import input.BrushFactory;
import input.Color2;
import input.GradientBrush;
import measure.Size;
import metrics.Offset;
import metrics.SizeUtils;
import node.DrawScopeHolder;
import results.UnitResult;
import util.CollectionUtils;
import visibility.VisibilityState;

public final class BarDrawLambda implements OneArgFunction {

    public final float edgeWidth;
    public final VisibilityState visibility;

    public BarDrawLambda(float f, VisibilityState visibilityState) {
        this.edgeWidth = f;
        this.visibility = visibilityState;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScopeHolder m = (DrawScopeHolder)obj;
        // Content is drawn before the strips so the strips are laid over it rather than hidden
        // beneath it.
        m.drawContent();
        float f = m.toPx(this.edgeWidth);
        // fade at the leading edge (blend mode 6)
        if (this.visibility.isTop()) {
            DrawScope drawScope = m.canvasScope;
            BrushCompanion createcompanion = BrushFactory.Companion;
            long white = Color2.White;
            GradientBrush gradient = BrushCompanion.create(createcompanion, CollectionUtils.asList(new Color2[]{new Color2(white), new Color2(Color2.Black)}), 0.0F, f);
            // Offset 0L puts the strip at the origin, and its size is the strip width by the full
            // canvas height.
            DrawScope.drawRect(m, gradient, 0L, SizeUtils.of(f, Size.height(((DrawScope)drawScope).size())), 0.0F, null, 6, 58);
        }
        // fade at the trailing edge
        if (this.visibility.isBottom()) {
            DrawScope canvasdrawscope = m.canvasScope;
            BrushCompanion createcompanion2 = BrushFactory.Companion;
            long blackColor = Color2.Black;
            // The gradient runs between the strip's own left and right x, so on a 300 px wide
            // canvas with a 20 px strip it spans 280 to 300.
            GradientBrush gradient2 = BrushCompanion.create(createcompanion2, CollectionUtils.asList(new Color2[]{new Color2(blackColor), new Color2(Color2.White)}), Size.width(((DrawScope)canvasdrawscope).size()) - f, Size.width(((DrawScope)canvasdrawscope).size()));
            DrawScope.drawRect(m, gradient2, Offset.of(Size.width(((DrawScope)canvasdrawscope).size()) - f, 0.0F), SizeUtils.of(f, Size.height(((DrawScope)canvasdrawscope).size())), 0.0F, null, 6, 56);
        }
        return UnitResult.INSTANCE;
    }
}
