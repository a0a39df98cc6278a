/*
 * Restart callback for two composables. Mode 0 calls AppComponents.keyLabel again with two
 * Strings. Mode 1 calls DeckKeyKt.deckGridRestart again with a Page. first, second and content are
 * reused across modes, so each branch casts them to the types its constructor stored.
 */
package app.ui.deck;

import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.ui.DeckKeyKt;

public final class PageKeyAction implements T3.e_2 {
    public final int mode;
    public final E0.q_2 state;
    public final Object first;
    public final Object second;
    public final float scale;
    public final T3.h_2 content;
    public final int changed;
    public final int defaults;

    /**
     * Mode 0 constructor: str and str2 go into first and second and are read back as Strings.
     */
    public PageKeyAction(E0.q_2 modifier, String str, String str2, float scale, A0.e_2 content, int changed, int defaults) {
        this.mode = 0;
        this.state = modifier;
        this.first = str;
        this.second = str2;
        this.scale = scale;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.mode;
        s0.m_2 composer = (s0.m_2) composerArg;
        switch (kind) {
            case 0:
                ((Integer) changedArg).intValue();
                AppComponents.keyLabel(this.state, (String) this.first, (String) this.second, this.scale, (A0.e_2) this.content, composer, s0.d_2.X(this.changed | 1), this.defaults);
                return G3.H_2.a;
            default:
                // Unlike mode 0, mode 1 passes the raw changedArg value, returns the callee's
                // result, and forwards changed without setting its lowest bit.
                int intValue = (Integer) changedArg;
                return DeckKeyKt.deckGridRestart((Page) this.first, this.state, this.scale, (T3.h_2) this.second, this.content, this.changed, this.defaults, composer, intValue);
        }
    }

    public PageKeyAction(Page page, E0.q_2 modifier, float scale, T3.h_2 keyContent, T3.h_2 content, int changed, int defaults) {
        this.mode = 1;
        this.first = page;
        this.state = modifier;
        this.scale = scale;
        this.second = keyContent;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }
}
