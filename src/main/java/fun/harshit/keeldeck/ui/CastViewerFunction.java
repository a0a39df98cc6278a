/*
 * Captures the whole argument list for CastUiKt.invokeCastViewerContent, including a state object,
 * one toggle, nine callbacks, a Modifier and three ints. invoke adds the Composer and Integer
 * supplied at call time and forwards everything in one call. There is no mode, so every invocation
 * reaches the same function.
 */
package fun.harshit.keeldeck.ui;

import geometry.Modifier;

import functions.Function3;
import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import uistate.Composer;

public final class CastViewerFunction implements TwoArgFunction {
    public final int index2;
    public final int index3;
    public final Modifier modifier;
    public final boolean flag;
    public final int index;
    public final boolean enabled;
    public final CastViewerState state;
    public final NoArgFunction onAction;
    public final NoArgFunction onSecondary;
    public final NoArgFunction onThird;
    public final Function3 onFourth;
    public final OneArgFunction onFifth;
    public final NoArgFunction onSixth;
    public final NoArgFunction onSeventh;
    public final NoArgFunction onEighth;
    public final NoArgFunction onNinth;

    /**
     * Parameters come in a different order from the field declarations, and several share a type,
     * so a caller who swaps two NoArgFunction arguments or two ints still compiles but wires the
     * wrong callback or number.
     */
    public CastViewerFunction(CastViewerState state, NoArgFunction onAction, boolean enabled, NoArgFunction onSecondary, NoArgFunction onThird, Function3 onFourth, OneArgFunction onFifth, NoArgFunction onSixth, NoArgFunction onSeventh, NoArgFunction onEighth, NoArgFunction onNinth, Modifier modifier, boolean flag, int index, int index2, int index3) {
        this.state = state;
        this.onAction = onAction;
        this.enabled = enabled;
        this.onSecondary = onSecondary;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
        this.onSeventh = onSeventh;
        this.onEighth = onEighth;
        this.onNinth = onNinth;
        this.modifier = modifier;
        this.flag = flag;
        this.index = index;
        this.index2 = index2;
        this.index3 = index3;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object arg1, Object arg2) {
        // Field values are passed in constructor order, not declaration order. arg1 must be a
        // Composer and arg2 a non-null Integer, or the cast or unboxing fails before the viewer
        // function runs.
        return CastUiKt.invokeCastViewerContent(this.state, this.onAction, this.enabled, this.onSecondary, this.onThird, this.onFourth, this.onFifth, this.onSixth, this.onSeventh, this.onEighth, this.onNinth, this.modifier, this.flag, this.index, this.index2, this.index3, (Composer) arg1, (Integer) arg2);
    }
}
