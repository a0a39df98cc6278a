/*
 * Stores every argument of one AppButtons.actionButton call so the button can be rendered again
 * later through a TwoArgFunction that receives a Composer and an Integer. invoke casts the Integer
 * only to check its type. It sets bit 0 on the stored changed value, runs that through
 * ComposerHelper.updateChangedFlags, and passes it with the other stored fields and the new
 * Composer. Both switch branches make the same call, so every arity value renders actionButton.
 */
package app.ui.deck;

import core.UnitResult;
import functions.NoArgFunction;
import functions.TwoArgFunction;
import graphics.Color2;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerHelper;

public final class ActionSheetLambda implements TwoArgFunction {
    /**
     * Picks the switch branch in invoke, but both branches here do the same thing.
     */
    public final int arity;
    public final String label;
    public final boolean selected;
    public final NoArgFunction onClick;
    public final Modifier modifier;
    public final String subtitle;
    public final Color2 tint;
    public final boolean enabled;
    public final String badge;
    /**
     * Changed-flag word captured at creation. invoke adds bit 0 before passing it on, so a stored
     * 6 goes into updateChangedFlags as 7.
     */
    public final int changed;
    /**
     * Default-argument mask, passed to actionButton unchanged.
     */
    public final int defaults;

    public ActionSheetLambda(String str, boolean z, NoArgFunction noArgFunction, Modifier modifier, String str2, Color2 color2, boolean z2, String str3, int i, int i2, int i3) {
        this.arity = i3;
        this.label = str;
        this.selected = z;
        this.onClick = noArgFunction;
        this.modifier = modifier;
        this.subtitle = str2;
        this.tint = color2;
        this.enabled = z2;
        this.badge = str3;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        int i = this.arity;
        switch (i) {
            case 0:
                // The second argument is only cast, so anything other than an Integer throws
                // ClassCastException before the button is drawn.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags = ComposerHelper.updateChangedFlags(this.changed | 1);
                AppButtons.actionButton(this.label, this.selected, this.onClick, this.modifier, this.subtitle, this.tint, this.enabled, this.badge, composer, changedFlags, this.defaults);
                return UnitResult.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = ComposerHelper.updateChangedFlags(this.changed | 1);
                AppButtons.actionButton(this.label, this.selected, this.onClick, this.modifier, this.subtitle, this.tint, this.enabled, this.badge, composer2, changedFlags2, this.defaults);
                return UnitResult.INSTANCE;
        }
    }
}
