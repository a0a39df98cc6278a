/*
 * Packs three unrelated callbacks into one OneArgFunction, chosen by variant. Variant 0 draws a
 * hairline across a draw area, variant 1 logs a test-case result into semantics, and any other
 * variant applies press scaling to an input event. payload and flag mean something different in
 * each variant, so the payload's runtime type must match the variant or a cast in invoke throws
 * ClassCastException.
 */
package app.ui.deck;

import core.UnitResult;
import drawing.DrawArea;
import functions.OneArgFunction;
import fun.harshit.keeldeck.logic.TestCase;
import fun.harshit.keeldeck.ui.DataPanelKt;
import fun.harshit.keeldeck.ui.DeckKeyKt;
import input.Color2;
import input.InputEvent;
import metrics.SizeMath;
import support.Offsets;
import uistate.ComposeValue;
import widgets.CastWindow;

public final class DeckContent implements OneArgFunction {
    public final Object payload;
    public final boolean flag;
    public final int variant;

    public DeckContent(int variant, Object payload, boolean flag) {
        this.variant = variant;
        this.flag = flag;
        this.payload = payload;
    }

    /**
     * Shortcut for variant 1, where the payload is the TestCase passed on to
     * DataPanelKt.logCaseResult.
     */
    public DeckContent(TestCase testCase, boolean flag) {
        this.variant = 1;
        this.payload = testCase;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0: {
                DrawArea drawScope = (DrawArea) arg;
                // The stroke is half a unit converted with toPx but never thinner than one pixel;
                // if toPx returns 0.75, the width becomes 1.
                float strokeWidth = Math.max(1.0f, drawScope.toPx(0.5f));
                float lineY;
                // Line along the bottom edge when flagged, otherwise along the top
                if (this.flag) {
                    // Offsetting by half the stroke keeps the whole line inside the area; with a
                    // stroke of 2 and a height of 100 the line sits at y = 99.
                    lineY = SizeMath.height(drawScope.size()) - strokeWidth / 2.0f;
                } else {
                    lineY = strokeWidth / 2.0f;
                }
                Color2 color2 = (Color2) this.payload;
                // A null payload falls back to the theme's outline color; otherwise the payload
                // must be a Color2.
                DrawArea.drawLine(drawScope, color2 != null ? color2.value : AppTheme.colorScheme().outline, Offsets.create(0.0f, lineY),
                        Offsets.create(SizeMath.width(drawScope.size()), lineY), strokeWidth);
                return UnitResult.INSTANCE;
            }
            case 1: {
                CastWindow applySemantics = (CastWindow) arg;
                return DataPanelKt.logCaseResult((TestCase) this.payload, this.flag, applySemantics);
            }
            // Every variant other than 0 and 1 lands here and needs a ComposeValue payload and an
            // InputEvent argument.
            default: {
                InputEvent event = (InputEvent) arg;
                return DeckKeyKt.applyPressScale(this.flag, (ComposeValue) this.payload, event);
            }
        }
    }
}
