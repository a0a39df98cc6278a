/*
 * Captures ten values for a deck body. On each two-argument invoke it passes them unchanged and in
 * the same order, followed by the two call arguments, to DeckScreenKt.deckBodyAlt when selector is
 * 0 or to DeckScreenKt.deckBody otherwise. Both branches read identical fields, so instances with
 * different selectors differ only in which of the two functions receives the data. The caller
 * supplies both count and selector as the last two constructor ints.
 */
package fun.harshit.keeldeck.ui;

import E0.q_2;

import T3.g_2;

import fun.harshit.keeldeck.DeckPrefs;
import fun.harshit.keeldeck.model.Library;
import fun.harshit.keeldeck.model.Profile;

import java.util.Map;
import java.util.Set;

/** Deck-body composable callback — selector picks [deckBodyAlt] or [deckBody]. */
public final class DeckScreenBiBuilder implements T3.e_2 {
    public final int count;
    public final g_2 callback;
    public final Profile profile;
    public final DeckNav nav;
    public final Library library;
    public final q_2 state;
    public final boolean flag;
    public final Map map;
    public final Set set;

    public final DeckPrefs prefs;

    public final int selector;

    /**
     * The trailing i becomes count and i2 becomes selector. Swapping them would route to the wrong
     * function and pass the wrong count.
     */
    public DeckScreenBiBuilder(Profile profile, Library library, Map map,
                               boolean flag, Set set, DeckPrefs prefs,
                               g_2 callback, DeckNav nav, q_2 state, int i, int i2) {
        this.selector = i2;
        this.profile = profile;
        this.library = library;
        this.map = map;
        this.flag = flag;
        this.set = set;
        this.prefs = prefs;
        this.callback = callback;
        this.nav = nav;
        this.state = state;
        this.count = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0: {
                s0.m_2 composer = (s0.m_2)obj;
                int intValue = ((Integer)obj2).intValue();
                Profile profile = this.profile;
                Library library = this.library;
                Map map = this.map;
                boolean flag = this.flag;
                Set set = this.set;
                DeckPrefs deckPrefs = this.prefs;
                g_2 callback = this.callback;
                DeckNav deckNav = this.nav;
                q_2 modifier = this.state;
                int i = this.count;
                return DeckScreenKt.deckBodyAlt(profile, library, map, flag, set, deckPrefs, callback, deckNav, modifier, i, composer, intValue);
            }
            // Any selector other than 0, including negatives, takes this branch. The arguments
            // must be an s0.m_2 and a non-null Integer, or the cast or unboxing throws.
            default:
                s0.m_2 composer = (s0.m_2)obj;
                int intValue = ((Integer)obj2).intValue();
                Profile profile = this.profile;
                Library library = this.library;
                Map map = this.map;
                boolean flag = this.flag;
                Set activeSet = this.set;
                DeckPrefs deckPrefs = this.prefs;
                g_2 callback = this.callback;
                DeckNav deckNav = this.nav;
                q_2 modifier = this.state;
                int i = this.count;
                return DeckScreenKt.deckBody(profile, library, map, flag, activeSet, deckPrefs, callback, deckNav, modifier, i, composer, intValue);
        }
    }
}
