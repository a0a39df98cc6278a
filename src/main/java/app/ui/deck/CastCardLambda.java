/*
 * Replays one of two composable calls when invoked with a Composer and an Integer, using arguments
 * stored at construction. The boolean-first constructor fixes arity at 2 and stores two
 * NoArgFunction callbacks, which the default branch hands to CastUiKt.invokeControlRow. The
 * String-first constructor takes arity from its last argument, and values 0 and 1 render
 * AppButtons.switchRow with two Strings. Because primary and secondary are typed Object, the arity
 * must match the constructor that filled them.
 */
package app.ui.deck;

import core.UnitResult;
import fun.harshit.keeldeck.ui.CastUiKt;
import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerHelper;

public final class CastCardLambda implements TwoArgFunction {
    public final int arity;
    /**
     * Holds a String when the String-first constructor is used and a NoArgFunction when the
     * boolean-first one is used; secondary follows the same rule. The arity passed to the
     * String-first constructor must therefore be 0 or 1, because any other value reaches the
     * NoArgFunction casts.
     */
    public final Object primary;
    public final boolean checked;
    public final OneArgFunction onChange;
    public final Modifier modifier;
    public final Object secondary;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public CastCardLambda(boolean z, boolean z2, OneArgFunction oneArgFunction, NoArgFunction noArgFunction, NoArgFunction noArgFunction2, Modifier modifier, int i, int i2) {
        // Fixed at 2 so invoke always takes the default branch for this constructor.
        this.arity = 2;
        this.checked = z;
        this.enabled = z2;
        this.onChange = oneArgFunction;
        this.primary = noArgFunction;
        this.secondary = noArgFunction2;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    public CastCardLambda(String str, boolean z, OneArgFunction oneArgFunction, Modifier modifier, String str2, boolean z2, int i, int i2, int i3) {
        this.arity = i3;
        this.primary = str;
        this.checked = z;
        this.onChange = oneArgFunction;
        this.modifier = modifier;
        this.secondary = str2;
        this.enabled = z2;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        int i = this.arity;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is added to the stored changed word before updateChangedFlags, the same as
                // in the other composable wrappers.
                AppButtons.switchRow((String) this.primary, this.checked, this.onChange, this.modifier, (String) this.secondary, this.enabled, composer, ComposerHelper.updateChangedFlags(this.changed | 1), this.defaults);
                return UnitResult.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                AppButtons.switchRow((String) this.primary, this.checked, this.onChange, this.modifier, (String) this.secondary, this.enabled, composer2, ComposerHelper.updateChangedFlags(this.changed | 1), this.defaults);
                return UnitResult.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                // Unlike the switchRow branches, this branch unboxes the Integer and forwards it
                // with the raw changed value, leaving flag handling to invokeControlRow.
                int intValue = (Integer) obj2;
                return CastUiKt.invokeControlRow(this.checked, this.enabled, this.onChange, (NoArgFunction) this.primary, (NoArgFunction) this.secondary, this.modifier, this.changed, this.defaults, composer3, intValue);
        }
    }
}
