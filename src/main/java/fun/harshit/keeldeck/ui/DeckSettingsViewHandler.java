/*
 * Applies a settings ChangeEvent through either a View or a Context. The constructor captures the
 * host object, a boolean and the DeckSettings. invoke() casts the host to the type its tag
 * requires, casts the argument to ChangeEvent, and hands all four to the matching DeckHomeKt
 * function.
 */
package fun.harshit.keeldeck.ui;

import android.content.Context;
import android.view.View;

import fun.harshit.keeldeck.DeckSettings;

import uistate.ChangeEvent;

import functions.OneArgFunction;

public final class DeckSettingsViewHandler implements OneArgFunction {
    // a View for tag 0, a Context otherwise
    public final Object host;
    public final DeckSettings settings;
    // selects which settings effect invoke() applies
    public final int tag;
    /**
     * Forwarded unchanged as the second argument to whichever apply function runs.
     */
    public final boolean flag;

    public DeckSettingsViewHandler(Object obj, boolean z, DeckSettings deckSettings, int i) {
        this.tag = i;
        this.host = obj;
        this.flag = z;
        this.settings = deckSettings;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // The host is declared as Object, so a tag and host that don't match, such as a Context
        // with tag 0, only show up here as a ClassCastException.
        switch (this.tag) {
            case 0:
                DeckSettings deckSettings = this.settings;
                ChangeEvent event = (ChangeEvent) obj;
                Object obj2 = this.host;
                return DeckHomeKt.applyViewSettings((View) obj2, this.flag, deckSettings, event);
            default:
                DeckSettings deckSettings2 = this.settings;
                ChangeEvent event2 = (ChangeEvent) obj;
                Object obj3 = this.host;
                return DeckHomeKt.applyContextSettings((Context) obj3, this.flag, deckSettings2, event2);
        }
    }
}
