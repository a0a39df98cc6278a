/*
 * Restart callback that calls one of two section composables again with the arguments captured at
 * construction. Modes 0 and 1 call deckSection and take the same path. Mode 2, set only by the
 * first constructor, calls deckSectionCard. Several fields hold different types per mode, so each
 * branch casts extra, secondary and action back to what its constructor stored.
 */
package app.ui.deck;

public final class DeckSectionAction implements T3.e_2 {
    public final int mode;
    public final String title;
    /**
     * Holds the modifier in mode 2 and a String in modes 0 and 1.
     */
    public final Object extra;
    public final T3.a_2 onClick;
    public final String label;
    public final T3.f_2 content;
    /**
     * Holds the trailing T3.e_2 in mode 2 and a String in modes 0 and 1.
     */
    public final Object secondary;
    public final boolean enabled;
    /**
     * Holds a T3.f_2 in mode 2 and the secondary-click T3.a_2 otherwise.
     */
    public final G3.f_2 action;
    public final int changed;
    public final int defaults;

    public DeckSectionAction(String title, E0.q_2 modifier, T3.a_2 onClick, String label, T3.f_2 content, T3.e_2 trailing, boolean enabled, T3.f_2 action, int changed, int defaults) {
        this.mode = 2;
        this.title = title;
        this.extra = modifier;
        this.onClick = onClick;
        this.label = label;
        this.content = content;
        this.secondary = trailing;
        this.enabled = enabled;
        this.action = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The caller picks mode, and only 0 or 1 lead to the branch whose casts match the field types
     * this constructor stores.
     */
    public DeckSectionAction(String title, T3.a_2 onClick, String label, T3.a_2 onSecondaryClick, String extraText, String secondaryText, boolean enabled, T3.f_2 content, int changed, int defaults, int mode) {
        this.mode = mode;
        this.title = title;
        this.onClick = onClick;
        this.label = label;
        this.action = onSecondaryClick;
        this.extra = extraText;
        this.secondary = secondaryText;
        this.enabled = enabled;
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
                // changed is passed through s0.d_2.X with its lowest bit set; defaults is passed
                // unchanged.
                AppComponents.deckSection(this.title, this.onClick, this.label, (T3.a_2) this.action, (String) this.extra, (String) this.secondary, this.enabled, this.content, composer, s0.d_2.X(this.changed | 1), this.defaults);
                return G3.H_2.a;
            case 1:
                ((Integer) changedArg).intValue();
                AppComponents.deckSection(this.title, this.onClick, this.label, (T3.a_2) this.action, (String) this.extra, (String) this.secondary, this.enabled, this.content, composer, s0.d_2.X(this.changed | 1), this.defaults);
                return G3.H_2.a;
            default:
                ((Integer) changedArg).intValue();
                AppComponents.deckSectionCard(this.title, (E0.q_2) this.extra, this.onClick, this.label, this.content, (T3.e_2) this.secondary, this.enabled, (T3.f_2) this.action, composer, s0.d_2.X(this.changed | 1), this.defaults);
                return G3.H_2.a;
        }
    }
}
