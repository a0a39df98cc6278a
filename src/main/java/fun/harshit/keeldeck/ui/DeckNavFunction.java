/*
 * Captures a DeckNav, a Modifier and two ints, and uses the mode to choose which of five screen
 * entry points receives them along with the call-time Composer and Integer. Every branch passes
 * the same four captured values in the same order.
 */
package fun.harshit.keeldeck.ui;

import geometry.Modifier;

import functions.TwoArgFunction;
import uistate.Composer;

public final class DeckNavFunction implements TwoArgFunction {
    public final int index;
    public final int mode;
    public final DeckNav nav;
    public final Modifier state;
    public final int count;

    public DeckNavFunction(DeckNav nav, Modifier state, int index, int count, int mode) {
        this.mode = mode;
        this.nav = nav;
        this.state = state;
        this.index = index;
        this.count = count;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object arg1, Object arg2) {
        // Modes 0 to 3 each select one function; mode 4 and any other value, including negatives,
        // fall through to renderScriptsScreen. For example, mode 7 renders the scripts screen.
        switch (this.mode) {
            case 0:
                return DeckScreenKt.deckScreen(this.nav, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
            case 1:
                return DeckScreenKt.deckScreenWith(this.nav, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
            case 2:
                return MacroScreensKt.macrosScreenEntry(this.nav, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
            case 3:
                return ProfileEditorKt.profilesScreenContent(this.nav, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
            default:
                return ScriptScreensKt.renderScriptsScreen(this.nav, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
        }
    }
}
