/*
 * Wraps either a settings card or a cast state card as a TwoArgFunction that is invoked with a
 * Composer and an Integer. Each constructor hard-codes its own arity, so the Object- and
 * FunctionBase-typed fields always hold the types that the matching branch casts them to. Arity 0
 * renders AppButtons.settingCard with flags rebuilt through updateChangedFlags. Arity 1 passes the
 * raw flags and the Integer to CastUiKt.invokeStateCard.
 */
package app.ui.deck;

import core.FunctionBase;
import core.UnitResult;
import fun.harshit.keeldeck.cast.CastPhase;
import fun.harshit.keeldeck.ui.CastUiKt;
import functions.NoArgFunction;
import functions.TwoArgFunction;
import icons.IconPainter;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerHelper;

public final class CastPhaseLambda implements TwoArgFunction {
    public final int arity;
    /**
     * A String subtitle for arity 0 or a CastPhase for arity 1. In the same way, action holds a
     * TwoArgFunction or a NoArgFunction, and secondary holds an IconPainter or a NoArgFunction.
     */
    public final Object extra;
    public final String title;
    public final boolean active;
    public final FunctionBase action;
    public final Object secondary;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public CastPhaseLambda(String str, Modifier modifier, String str2, boolean z, TwoArgFunction twoArgFunction, IconPainter iconPainter, int i, int i2) {
        // Arity 0 sends invoke to the settingCard branch, where extra, action and secondary are
        // cast to String, TwoArgFunction and IconPainter.
        this.arity = 0;
        this.title = str;
        this.modifier = modifier;
        this.extra = str2;
        this.active = z;
        this.action = twoArgFunction;
        this.secondary = iconPainter;
        this.changed = i;
        this.defaults = i2;
    }

    public CastPhaseLambda(CastPhase castPhase, String str, boolean z, NoArgFunction noArgFunction, NoArgFunction noArgFunction2, Modifier modifier, int i, int i2) {
        // Arity 1 sends invoke to the default branch, which expects a CastPhase and two
        // NoArgFunction callbacks.
        this.arity = 1;
        this.extra = castPhase;
        this.title = str;
        this.active = z;
        this.action = noArgFunction;
        this.secondary = noArgFunction2;
        this.modifier = modifier;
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
                AppButtons.settingCard(this.title, this.modifier, (String) this.extra, this.active, (TwoArgFunction) this.action, (IconPainter) this.secondary, composer, ComposerHelper.updateChangedFlags(this.changed | 1), this.defaults);
                return UnitResult.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // This branch reads the Integer as a value and hands it to invokeStateCard
                // together with the unmodified changed word.
                int intValue = (Integer) obj2;
                return CastUiKt.invokeStateCard((CastPhase) this.extra, this.title, this.active, (NoArgFunction) this.action, (NoArgFunction) this.secondary, this.modifier, this.changed, this.defaults, composer2, intValue);
        }
    }
}
