/*
 * Deferred recomposition call that replays either an option list or a top app bar with the
 * captured arguments. The fields are shared between both targets, so their runtime types depend on
 * kind. For kinds 0 and 1, content is a List and callback is a OneArgFunction. For the default
 * branch, content is a NoArgFunction and callback is a Function3. The composer's changed Integer
 * is only type-checked; the stored flags with bit 1 set are passed on.
 */
package app.ui.deck;

import java.util.List;

import functions.Function3;
import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import geometry.Modifier;
import core.BaseFunction;
import core.UnitResult;
import uistate.Composer;
import uistate.ComposerHelper;

public final class ContentLambda3 implements TwoArgFunction {
    public final int kind;
    public final String name;
    public final Modifier state;
    public final Object content;
    public final BaseFunction callback;
    public final int changed;

    /**
     * Fixes kind to 2, so this call always takes the top app bar branch.
     */
    public ContentLambda3(String name, Modifier text, NoArgFunction nodes, Function3 modifier, int value) {
        this.kind = 2;
        this.name = name;
        this.state = text;
        this.content = nodes;
        this.callback = modifier;
        this.changed = value;
    }

    /**
     * Callers must pass kind 0 or 1. Any other value reaches the top app bar branch, whose casts
     * expect a NoArgFunction and a Function3 rather than the List and OneArgFunction stored here.
     */
    public ContentLambda3(List content, String label, OneArgFunction onClick, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.name = label;
        this.callback = onClick;
        this.state = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                Composer composer1 = (Composer) composer;
                ((Integer) changed).getClass();
                int changed1 = ComposerHelper.changedBits(this.changed | 1);
                AppButtons.OptionList((List) this.content, this.name, (OneArgFunction) this.callback, this.state, composer1, changed1);
                return UnitResult.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).getClass();
                int changed2 = ComposerHelper.changedBits(this.changed | 1);
                AppButtons.OptionList((List) this.content, this.name, (OneArgFunction) this.callback, this.state, composer2, changed2);
                return UnitResult.INSTANCE;
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) changed).intValue();
                int changed3 = ComposerHelper.changedBits(this.changed | 1);
                String str = this.name;
                Modifier modifier = this.state;
                NoArgFunction nodes = (NoArgFunction) this.content;
                Function3 modifier1 = (Function3) this.callback;
                ControlsKt.TopAppBar(str, modifier, nodes, modifier1, composer3, changed3);
                return UnitResult.INSTANCE;
        }
    }
}
