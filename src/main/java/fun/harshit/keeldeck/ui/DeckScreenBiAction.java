/*
 * Stores six captured values in generic slots and replays them, with the two call arguments, into
 * one of two functions. The constructor used sets selector. The Library constructor sets 0 and
 * routes to DeckScreenKt.profilePicker, and the DeckPrefs constructor sets 1 and routes to
 * SettingsScreenKt.recomposeSettingsContent. invoke casts each slot back to the type its
 * constructor stored, so slot meanings differ by selector and must stay paired with their
 * constructor.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.DeckPrefs;
import fun.harshit.keeldeck.model.Focus;
import fun.harshit.keeldeck.model.Library;

/** Six-slot composable callback — selector picks the deck profile picker or the settings content. */
public final class DeckScreenBiAction implements T3.e_2 {
    /**
     * Holds the Library for selector 0 or the DeckPrefs for selector 1. The other Object and
     * callback slots are shared between the two layouts in the same way.
     */
    public final Object source;
    public final Object trailing;
    public final Object extra;
    public final G3.f_2 body;
    public final G3.f_2 footer;
    public final T3.a_2 leading;
    public final int count;
    public final int selector;

    /**
     * Sets selector 1. onResetStats goes to leading and onSwitchApp to trailing, which is the
     * order the settings branch reads them back.
     */
    public DeckScreenBiAction(DeckPrefs prefs, T3.a_2 onResetStats, T3.a_2 onSwitchApp,
                                   ReportActions onSubmitFeedback, T3.e_2 onOpenReleasePage, T3.a_2 onOpenSourceCode,
                                   int count) {
        this.selector = 1;
        this.source = prefs;
        this.leading = onResetStats;
        this.trailing = onSwitchApp;
        this.extra = onSubmitFeedback;
        this.body = onOpenReleasePage;
        this.footer = onOpenSourceCode;
        this.count = count;
    }

    /**
     * Sets selector 0. str lands in trailing and focus in extra, and the picker branch casts them
     * back to String and Focus.
     */
    public DeckScreenBiAction(Library library, String str, Focus focus, T3.c_2 oneArgFunction, T3.c_2 oneArgFunction2, T3.a_2 noArgFunction, int i) {
        this.selector = 0;
        this.source = library;
        this.trailing = str;
        this.extra = focus;
        this.body = oneArgFunction;
        this.footer = oneArgFunction2;
        this.leading = noArgFunction;
        this.count = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0: {
                s0.m_2 composer = (s0.m_2)obj;
                int intValue = ((Integer)obj2).intValue();
                Library library = (Library)this.source;
                String str = (String)this.trailing;
                Focus focus = (Focus)this.extra;
                T3.c_2 bodyCallback = (T3.c_2)this.body;
                T3.c_2 footerCallback = (T3.c_2)this.footer;
                T3.a_2 noArgFunction = this.leading;
                int i = this.count;
                return DeckScreenKt.profilePicker(library, str, focus, bodyCallback, footerCallback, noArgFunction, i, composer, intValue);
            }
            // Only the DeckPrefs constructor reaches this branch. body is cast to T3.e_2 here, but
            // to T3.c_2 in case 0.
            default:
                s0.m_2 composer = (s0.m_2)obj;
                int intValue = ((Integer)obj2).intValue();
                DeckPrefs deckPrefs = (DeckPrefs)this.source;
                T3.a_2 noArgFunction = this.leading;
                T3.a_2 noArgFunction2 = (T3.a_2)this.trailing;
                ReportActions reportActions = (ReportActions)this.extra;
                T3.e_2 bodyCallback = (T3.e_2)this.body;
                T3.a_2 noArgFunction3 = (T3.a_2)this.footer;
                int i = this.count;
                return SettingsScreenKt.recomposeSettingsContent(deckPrefs, noArgFunction, noArgFunction2, reportActions, bodyCallback, noArgFunction3, i, composer, intValue);
        }
    }
}
