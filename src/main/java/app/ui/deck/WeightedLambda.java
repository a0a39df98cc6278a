/*
 * Deferred recomposition call that replays a weighted spacer with the captured modifier and
 * weight. The composer's changed Integer is only type-checked, while the stored flags with bit 1
 * set are forwarded.
 */
package app.ui.deck;

import functions.TwoArgFunction;
import core.UnitResult;
import geometry.Modifier;
import uistate.Composer;
import uistate.ComposerHelper;

public final class WeightedLambda implements TwoArgFunction {
    public final Modifier content;
    public final float weight;
    public final int changed;

    public WeightedLambda(Modifier modifier, float f, int i) {
        this.content = modifier;
        this.weight = f;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();

        int changed2 = ComposerHelper.changedBits(this.changed | 1);
        float weight = this.weight;
        Modifier modifier = this.content;
        AppButtons.WeightedSpacer(modifier, weight, composer2, changed2);
        return UnitResult.INSTANCE;
    }
}
