/*
 * Holds a Profile, a KeyEnv, a float scale, a Modifier and an int, and forwards them to one of two
 * DeckScreenKt functions along with the Composer and Integer given to invoke.
 */
package fun.harshit.keeldeck.ui;

import geometry.Modifier;

import fun.harshit.keeldeck.model.Profile;

import functions.TwoArgFunction;
import uistate.Composer;

public final class DeckRenderFunction implements TwoArgFunction {
    public final int index;
    public final KeyEnv keyEnv;
    public final int mode;
    public final Profile profile;
    public final Modifier state;
    public final float scale;

    /**
     * The count value that some sibling classes carry is absent here; index is the only int passed
     * through.
     */
    public DeckRenderFunction(Profile profile, KeyEnv keyEnv, float scale, Modifier state, int index, int mode) {
        this.mode = mode;
        this.profile = profile;
        this.keyEnv = keyEnv;
        this.scale = scale;
        this.state = state;
        this.index = index;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object arg1, Object arg2) {
        // Mode 0 calls keyStrip; any other mode calls keyColumnAt. Both receive identical captured
        // arguments, so the mode alone decides which one runs.
        switch (this.mode) {
            case 0:
                return DeckScreenKt.keyStrip(this.profile, this.keyEnv, this.scale, this.state, this.index, (Composer) arg1, (Integer) arg2);
            default:
                return DeckScreenKt.keyColumnAt(this.profile, this.keyEnv, this.scale, this.state, this.index, (Composer) arg1, (Integer) arg2);
        }
    }
}
