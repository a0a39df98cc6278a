/*
 * Replays AppButtons.toggleSwitch with the stored enabled, modifier and from values when invoked
 * with a Composer. The Integer argument is unboxed but unused, and changed is ORed with 1 before
 * passing through ComposerHelper.updateChangedFlags.
 */
package app.ui.deck;

import functions.TwoArgFunction;
import geometry.Modifier;
import results.UnitResult;
import uistate.Composer;
import uistate.ComposerHelper;

public final class ToggleLambda implements TwoArgFunction {

    public final boolean enabled;
    public final Modifier modifier;
    public final boolean from;
    public final int changed;

    public ToggleLambda(boolean z, Modifier modifier, boolean z2, int i) {
        this.enabled = z;
        this.modifier = modifier;
        this.from = z2;
        this.changed = i;
    }

    @Override
    public Object invoke(Object composer, Object obj2) {
        Composer composer2 = (Composer) composer;
        ((Integer) obj2).intValue();
        AppButtons.toggleSwitch(this.enabled, this.modifier, this.from, composer2, ComposerHelper.updateChangedFlags(this.changed | 1));
        return UnitResult.INSTANCE;
    }
}
