/*
 * Stores three untyped slots, a Modifier and two ints, and renders one of five Composable contents
 * when invoke supplies the Composer and Integer. The specialised constructors fix modes 1, 2 and
 * 4. Each of them places its typed inputs into the slots its branch later reads, and the general
 * constructor takes the mode directly. Slot types are checked only when invoke casts them.
 */
package fun.harshit.keeldeck.ui;

import geometry.Modifier;

import fun.harshit.keeldeck.logic.ShotState;
import fun.harshit.keeldeck.net.Run;

import java.util.Set;

import core.DataSource;
import editing.ScriptState;
import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import uistate.Composer;

public final class MultiModeDeckFunction implements TwoArgFunction {
    public final int index;
    public final int mode;
    public final Object source;
    public final Object first;
    public final Object second;
    public final Modifier state;
    public final int count;

    /**
     * Modes 0 and 3 can only come from this constructor. Although second is declared as
     * DataSource, those branches cast it to NoArgFunction or OneArgFunction, so the value passed
     * must also be of that type.
     */
    public MultiModeDeckFunction(Object first, DataSource second, Object source, Modifier state, int index, int count, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.source = source;
        this.state = state;
        this.index = index;
        this.count = count;
    }

    /**
     * Mode 1 keeps the Run in source and the two callbacks in first and second, matching
     * runRowEntry.
     */
    public MultiModeDeckFunction(Run source, Modifier state, NoArgFunction first, NoArgFunction second, int index, int count) {
        this.mode = 1;
        this.source = source;
        this.state = state;
        this.first = first;
        this.second = second;
        this.index = index;
        this.count = count;
    }

    /**
     * For mode 2 the Run goes in first, the selection callback in second and the String in source.
     * These slots differ from the mode 1 layout.
     */
    public MultiModeDeckFunction(Run run, OneArgFunction onSelect, Modifier state, String text, int index, int count) {
        this.mode = 2;
        this.first = run;
        this.second = onSelect;
        this.state = state;
        this.source = text;
        this.index = index;
        this.count = count;
    }

    /**
     * Mode 4 reaches the default branch, which reads source as the ShotState.
     */
    public MultiModeDeckFunction(ShotState shotState, NoArgFunction first, NoArgFunction second, Modifier state, int index, int count) {
        this.mode = 4;
        this.source = shotState;
        this.first = first;
        this.second = second;
        this.state = state;
        this.index = index;
        this.count = count;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object arg1, Object arg2) {
        // The default branch handles mode 4 and any unlisted value. A general-constructor instance
        // built with mode 5, for example, would have its source cast to ShotState.
        switch (this.mode) {
            case 0:
                return DeckScreenKt.deckNoPcContent((NoArgFunction) this.first, (NoArgFunction) this.second, (NoArgFunction) this.source, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
            case 1:
                return MacroScreensKt.runRowEntry((Run) this.source, this.state, (NoArgFunction) this.first, (NoArgFunction) this.second, this.index, this.count, (Composer) arg1, (Integer) arg2);
            case 2:
                return ScriptScreensKt.renderRunLog((Run) this.first, (OneArgFunction) this.second, this.state, (String) this.source, this.index, this.count, (Composer) arg1, (Integer) arg2);
            case 3:
                return ScriptScreensKt.renderCodeField((ScriptState) this.first, (OneArgFunction) this.second, (Set) this.source, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
            default:
                return ShotUiKt.recomposeShotStripContent((ShotState) this.source, (NoArgFunction) this.first, (NoArgFunction) this.second, this.state, this.index, this.count, (Composer) arg1, (Integer) arg2);
        }
    }
}
