/*
 * Captures the full argument set for DeckScreenKt.deckLoadedContent. That set includes the top
 * state, the current Profile and Library, a map, a selection set, preferences, navigation, a group
 * callback, five more callbacks, a Modifier and three ints. invoke adds the call-time Composer and
 * Integer and forwards everything in one call. There is no mode switch, so each instance always
 * renders the same function.
 */
package fun.harshit.keeldeck.ui;

import geometry.Modifier;

import fun.harshit.keeldeck.DeckPrefs;
import fun.harshit.keeldeck.model.Library;
import fun.harshit.keeldeck.model.Profile;

import java.util.Map;
import java.util.Set;

import functions.Callback;
import functions.Function3;
import functions.NoArgFunction;
import functions.TwoArgFunction;
import uistate.Composer;

public final class DeckScreenFunction implements TwoArgFunction {
    public final int index;
    public final Modifier compose;
    public final int index2;
    public final int index3;
    public final DeckTopState state;
    public final Profile profile;
    public final Library library;
    public final Map map;
    public final boolean enabled;
    public final Set selected;
    public final DeckPrefs prefs;
    public final DeckNav nav;
    public final Callback groups;
    public final Function3 onE;
    public final NoArgFunction onA;
    public final NoArgFunction onB;
    public final NoArgFunction onC;
    public final NoArgFunction onD;

    /**
     * The raw Map and Set are stored without element types, so this class checks none of their
     * contents. The Modifier and the Function3 sit among the callbacks in the parameter list, so
     * keep argument order in step with the call in invoke.
     */
    public DeckScreenFunction(DeckTopState state, Profile profile, Library library, Map map, boolean enabled, Set selected, DeckPrefs prefs, DeckNav nav, Callback groups, NoArgFunction onA, NoArgFunction onB, NoArgFunction onC, NoArgFunction onD, Modifier compose, Function3 onE, int index, int index2, int index3) {
        this.state = state;
        this.profile = profile;
        this.library = library;
        this.map = map;
        this.enabled = enabled;
        this.selected = selected;
        this.prefs = prefs;
        this.nav = nav;
        this.groups = groups;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
        this.onD = onD;
        this.compose = compose;
        this.onE = onE;
        this.index = index;
        this.index2 = index2;
        this.index3 = index3;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object arg1, Object arg2) {
        // Arguments go out in constructor order. A null or non-Integer arg2 fails on unboxing or
        // casting before deckLoadedContent starts.
        return DeckScreenKt.deckLoadedContent(this.state, this.profile, this.library, this.map, this.enabled, this.selected, this.prefs, this.nav, this.groups, this.onA, this.onB, this.onC, this.onD, this.compose, this.onE, this.index, this.index2, this.index3, (Composer) arg1, (Integer) arg2);
    }
}
