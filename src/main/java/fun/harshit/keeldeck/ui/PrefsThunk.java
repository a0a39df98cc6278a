/*
 * Binds a DeckPrefs into a no-argument callback. Selector 0 calls enablePref and any other value
 * calls disablePref on that same DeckPrefs instance.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.DeckPrefs;

/** Prefs-bound settings callback — selector picks which of two {@link DeckPrefs} actions runs. */
public final class PrefsThunk implements T3.a_2 {
    public final int selector;
    public final DeckPrefs prefs;

    public PrefsThunk(DeckPrefs prefs, int selector) {
        this.prefs = prefs;
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SettingsScreenKt$SettingsContent$1$1$1$4.enablePref(this.prefs);
            default:
                return SettingsScreenKt$SettingsContent$1$1$1$4.disablePref(this.prefs);
        }
    }
}
