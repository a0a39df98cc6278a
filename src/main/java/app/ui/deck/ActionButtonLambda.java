/*
 * Captures every argument of a button call so that AppButtons.actionButton can be run again later
 * with the same values, when invoked with a Composer and an Integer. Both branches of invoke make
 * the identical call, so kind does not change what is drawn. The Integer is only unboxed, which
 * throws a ClassCastException if it is anything else.
 */
package app.ui.deck;

import functions.NoArgFunction;
import functions.TwoArgFunction;
import geometry.Modifier;
import graphics.IconPainter;
import results.UnitResult;
import uistate.Composer;
import uistate.ComposerHelper;

public final class ActionButtonLambda implements TwoArgFunction {

    /**
     * Selects the branch in invoke and is filled from the last constructor argument, not the
     * first.
     */
    public final int kind;
    public final String label;
    public final NoArgFunction onClick;
    public final Modifier modifier;
    public final ButtonStyle style;
    public final String tag;
    public final boolean enabled;
    public final String hint;
    public final IconPainter icon;
    /**
     * Flag word that invoke ORs with 1 and passes through ComposerHelper.updateChangedFlags, while
     * changed goes through untouched.
     */
    public final int changed1;
    public final int changed;

    /**
     * Arguments map out of field order: i3, the last one, becomes kind, while i and i2 become
     * changed1 and changed.
     */
    public ActionButtonLambda(String str, NoArgFunction onClick, Modifier modifier, ButtonStyle style, String str2, boolean z, String str3, IconPainter icon, int i, int i2, int i3) {
        this.kind = i3;
        this.label = str;
        this.onClick = onClick;
        this.modifier = modifier;
        this.style = style;
        this.tag = str2;
        this.enabled = z;
        this.hint = str3;
        this.icon = icon;
        this.changed1 = i;
        this.changed = i2;
    }

    @Override
    public Object invoke(Object composer, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) obj2).intValue();
                // The low bit of changed1 is forced on each call before the flags are updated, so
                // a stored 0 reaches updateChangedFlags as 1.
                AppButtons.actionButton(this.label, this.onClick, this.modifier, this.style, this.tag, this.enabled, this.hint, this.icon, composer2, ComposerHelper.updateChangedFlags(this.changed1 | 1), this.changed);
                break;
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) obj2).intValue();
                AppButtons.actionButton(this.label, this.onClick, this.modifier, this.style, this.tag, this.enabled, this.hint, this.icon, composer3, ComposerHelper.updateChangedFlags(this.changed1 | 1), this.changed);
                break;
        }
        return UnitResult.INSTANCE;
    }
}
