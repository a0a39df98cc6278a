/*
 * Turns a one-argument callback into a call on the stored DeckHub. The tag picked at construction
 * decides which screen function receives the hub plus the argument, and invoke() returns whatever
 * that function returns.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.net.DeckHub;
import fun.harshit.keeldeck.net.Run;

import functions.OneArgFunction;

public final class DeckHubRunHandler implements OneArgFunction {
    public final DeckHub hub;
    // selects which hub call invoke() makes
    public final int tag;

    public DeckHubRunHandler(DeckHub deckHub, int i) {
        this.tag = i;
        this.hub = deckHub;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Each branch casts the argument to the type it expects: a Run for tag 0 and the default,
        // a String for tag 1. A mismatched argument throws ClassCastException before the hub
        // function is called.
        switch (this.tag) {
            case 0:
                Run it = (Run) obj;
                return MacroScreensKt.stopRun(this.hub, it);
            case 1:
                String it2 = (String) obj;
                return PairScreensKt.submitPairing(this.hub, it2);
            default:
                Run it3 = (Run) obj;
                return ScriptScreensKt.runScript(this.hub, it3);
        }
    }
}
