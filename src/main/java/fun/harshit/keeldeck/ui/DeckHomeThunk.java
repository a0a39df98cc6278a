/*
 * Wraps one of eight home-screen actions as a no-argument callback. The constructor stores a list,
 * a ComposeLambda and an int tag, and each invoke() passes the stored list and ComposeLambda to
 * the DeckHomeKt function that the tag selects, returning its result. All fields are final, so one
 * instance always routes to the same function.
 */
package fun.harshit.keeldeck.ui;

import java.util.List;

import uistate.ComposeLambda;

import functions.NoArgFunction;

public final class DeckHomeThunk implements NoArgFunction {
    public final ComposeLambda state;
    // selects which home action invoke() runs
    public final int tag;
    public final List items;

    public DeckHomeThunk(List list, ComposeLambda composeLambda, int i) {
        this.tag = i;
        this.items = list;
        this.state = composeLambda;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        // Tags 0 to 6 each have their own case. Any other value, such as 7, -1 or 99, falls into
        // the default and runs openData.
        switch (this.tag) {
            case 0:
                return DeckHomeKt.openProfiles(this.items, this.state);
            case 1:
                return DeckHomeKt.openMacros(this.items, this.state);
            case 2:
                return DeckHomeKt.openScripts(this.items, this.state);
            case 3:
                return DeckHomeKt.openPairing(this.items, this.state);
            case 4:
                return DeckHomeKt.openCast(this.items, this.state);
            case 5:
                return DeckHomeKt.openSettings(this.items, this.state);
            case 6:
                return DeckHomeKt.openPanels(this.items, this.state);
            default:
                return DeckHomeKt.openData(this.items, this.state);
        }
    }
}
