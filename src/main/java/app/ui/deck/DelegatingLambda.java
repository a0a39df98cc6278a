/*
 * Deferred recomposition call that replays either a surface or a tab container with the two
 * captured objects. Their types are fixed by kind: a SurfaceState and a Modifier for kind 0, and a
 * TabSpec and a TwoArgFunction otherwise.
 */
package app.ui.deck;

import functions.TwoArgFunction;
import core.UnitResult;
import material.SurfaceState;
import uistate.Composer;
import uistate.ComposerHelper;
import geometry.Modifier;

public final class DelegatingLambda implements TwoArgFunction {
    public final int kind;
    public final int changed;
    public final Object first;
    public final Object second;

    public DelegatingLambda(int changed, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                int changed_1 = ComposerHelper.changedBits(this.changed | 1);
                SurfaceState surface = (SurfaceState) this.first;
                Modifier text = (Modifier) this.second;
                AppButtons.Surface(surface, text, composer2, changed_1);
                return UnitResult.INSTANCE;
            // Every kind other than 0 lands here, so first and second objects of the wrong types
            // throw a ClassCastException.
            default:
                int changed_2 = ComposerHelper.changedBits(this.changed | 1);
                TabSpec tab = (TabSpec) this.first;
                TwoArgFunction twoarg = (TwoArgFunction) this.second;
                AppButtons.TabContainer(tab, twoarg, composer2, changed_2);
                return UnitResult.INSTANCE;
        }
    }
}
