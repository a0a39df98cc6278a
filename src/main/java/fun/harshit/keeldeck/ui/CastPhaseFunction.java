/*
 * Holds a fixed set of strip arguments and hands them to one of two CastUiKt renderers once a
 * Composer and an Integer arrive through invoke. The captured values never change after
 * construction; only the two call-time arguments vary.
 */
package fun.harshit.keeldeck.ui;

import geometry.Modifier;

import fun.harshit.keeldeck.cast.CastPhase;

import functions.NoArgFunction;
import functions.TwoArgFunction;
import uistate.Composer;

public final class CastPhaseFunction implements TwoArgFunction {
    public final NoArgFunction action;
    public final int index;
    public final int mode;
    public final CastPhase phase;
    public final int count;
    public final String text;
    public final Modifier state;

    public CastPhaseFunction(CastPhase phase, String text, NoArgFunction action, Modifier state, int index, int count, int mode) {
        this.mode = mode;
        this.phase = phase;
        this.text = text;
        this.action = action;
        this.state = state;
        this.index = index;
        this.count = count;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object arg1, Object arg2) {
        // Only mode 0 selects invokeCastStripAlt; every other value, negative or large, falls
        // through to invokeCastStripRetry. In both branches arg1 must be a Composer and arg2 a
        // non-null Integer, or the cast or unboxing throws.
        switch (this.mode) {
            case 0:
                return CastUiKt.invokeCastStripAlt(this.phase, this.text, this.action, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
            default:
                return CastUiKt.invokeCastStripRetry(this.phase, this.text, this.action, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
        }
    }
}
