/*
 * Replays a stored AppButtons.iconButton call with a Composer supplied at invocation time,
 * returning UnitResult.INSTANCE. The second argument is unboxed as an Integer but otherwise
 * ignored.
 */
package app.ui.deck;

import functions.NoArgFunction;
import functions.TwoArgFunction;
import geometry.Modifier;
import graphics.IconPainter;
import results.UnitResult;
import uistate.Composer;
import uistate.ComposerHelper;

public final class ButtonLambda implements TwoArgFunction {

    public final NoArgFunction onClick;
    public final String label;
    public final Modifier modifier;
    public final boolean enabled;
    public final long providerValues;
    public final boolean providerUpdated;
    public final String hint;
    public final TwoArgFunction content;
    public final IconPainter icon;
    public final int $likely;
    public final int $unlikely;

    /**
     * Values are stored in the order they arrive; only the two trailing ints are flag words.
     */
    public ButtonLambda(NoArgFunction noArgFunction, String str, Modifier modifier, boolean z, long j, boolean z2, String str2, TwoArgFunction content, IconPainter painter, int i, int i2) {
        this.onClick = noArgFunction;
        this.label = str;
        this.modifier = modifier;
        this.enabled = z;
        this.providerValues = j;
        this.providerUpdated = z2;
        this.hint = str2;
        this.content = content;
        this.icon = painter;
        this.$likely = i;
        this.$unlikely = i2;
    }

    @Override
    public Object invoke(Object composer, Object obj2) {
        Composer composer2 = (Composer) composer;
        ((Integer) obj2).intValue();
        // $likely is ORed with 1 and run through ComposerHelper.updateChangedFlags on each invoke,
        // while $unlikely is passed unchanged.
        AppButtons.iconButton(this.onClick, this.label, this.modifier, this.enabled, this.providerValues, this.providerUpdated, this.hint, this.content, this.icon, composer2, ComposerHelper.updateChangedFlags(this.$likely | 1), this.$unlikely);
        return UnitResult.INSTANCE;
    }
}
