/*
 * Carries one owner object and an int, and forwards them with the call-time Composer and Integer
 * to one of three content renderers. The owner's type depends on the mode.
 */
package fun.harshit.keeldeck.ui;

import functions.OneArgFunction;
import functions.NoArgFunction;
import functions.TwoArgFunction;
import uistate.Composer;

public final class ShotOverlayFunction implements TwoArgFunction {
    public final int mode;
    public final Object owner;
    public final int index;

    /**
     * The parameter order (index, mode, owner) differs from the field order; swapping the two ints
     * compiles but selects another branch.
     */
    public ShotOverlayFunction(int index, int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object arg1, Object arg2) {
        // The Composer cast and the Integer unboxing happen before the switch, so a null arg2
        // fails for every mode, even before the owner is cast.
        int i = this.mode;
        Composer composer = (Composer) arg1;
        int intValue = (Integer) arg2;
        // The owner is cast to OneArgFunction in mode 0 and to ReportActions in mode 1. In mode 2
        // or any other value it is cast to NoArgFunction.
        switch (i) {
            case 0:
                return PairScreensKt.renderManualPair((OneArgFunction) this.owner, this.index, composer, intValue);
            case 1:
                return SettingsScreenKt.reportGroupContent((ReportActions) this.owner, this.index, composer, intValue);
            default:
                return ShotUiKt.recomposeShotSheet((NoArgFunction) this.owner, this.index, composer, intValue);
        }
    }
}
