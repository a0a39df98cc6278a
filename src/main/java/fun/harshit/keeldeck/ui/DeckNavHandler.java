/*
 * Forwards a Macro or Profile to an open function together with the stored DeckHub and DeckNav.
 * Tag 0 goes to MacroScreensKt.openMacro and every other tag goes to ProfileEditorKt.openProfile.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Macro;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.net.DeckHub;

import functions.OneArgFunction;

public final class DeckNavHandler implements OneArgFunction {
    public final DeckHub hub;
    public final DeckNav nav;
    // selects which item type invoke() opens
    public final int tag;

    public DeckNavHandler(DeckHub deckHub, DeckNav deckNav, int i) {
        this.tag = i;
        this.hub = deckHub;
        this.nav = deckNav;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Only tag 0 expects a Macro. Any other tag casts the argument to Profile, so passing a
        // Macro with tag 1 fails with ClassCastException.
        switch (this.tag) {
            case 0:
                Macro it = (Macro) obj;
                DeckNav deckNav = this.nav;
                return MacroScreensKt.openMacro(this.hub, deckNav, it);
            default:
                Profile profile = (Profile) obj;
                DeckNav deckNav2 = this.nav;
                return ProfileEditorKt.openProfile(this.hub, deckNav2, profile);
        }
    }
}
