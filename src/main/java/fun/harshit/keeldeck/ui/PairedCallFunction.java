/*
 * Holds two ComposeLambda state values and, on invoke, passes both to one of five handlers chosen
 * by mode.
 */
package fun.harshit.keeldeck.ui;

import uistate.ComposeLambda;

import functions.NoArgFunction;

public final class PairedCallFunction implements NoArgFunction {
    public final ComposeLambda first;
    public final int mode;
    public final ComposeLambda second;

    public PairedCallFunction(ComposeLambda first, ComposeLambda second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        // Every branch passes the pair as (first, second) in that order. Mode 4 and any value
        // outside 0 to 3 run leaveAndReset, so an unexpected mode still leaves the cast screen.
        switch (this.mode) {
            case 0:
                return CastScreenKt$CastScreen$viewer$1.leaveViewer(this.first, this.second);
            case 1:
                return MacroScreensKt$MacroEditorScreen$4$4$1$3$1$1.selectAllEvents(this.first, this.second);
            case 2:
                return ProfileEditorKt$GridEditor$1$1$1.clearPage(this.first, this.second);
            case 3:
                return CastScreenKt.leaveCastScreen(this.first, this.second);
            default:
                return CastScreenKt.leaveAndReset(this.first, this.second);
        }
    }
}
