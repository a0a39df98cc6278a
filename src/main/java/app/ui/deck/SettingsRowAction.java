/*
 * Restart callback that calls AppComponents.settingsRow again with the twelve row arguments and
 * three masks captured at construction. The masks are treated differently: changed gets its lowest
 * bit set before s0.d_2.X, changed1 goes to s0.d_2.X as stored, and defaults is forwarded
 * unchanged.
 */
package app.ui.deck;

public final class SettingsRowAction implements T3.e_2 {
    public final String title;
    public final E0.q_2 modifier;
    public final String subtitle;
    public final T3.e_2 leading;
    public final String value;
    public final long color;
    public final T3.e_2 trailing;
    public final boolean checked;
    public final T3.a_2 onClick;
    public final boolean enabled;
    public final boolean emphasized;
    public final int options;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public SettingsRowAction(String title, E0.q_2 modifier, String subtitle, T3.e_2 leading, String value, long color, T3.e_2 trailing, boolean checked, T3.a_2 onClick, boolean enabled, boolean emphasized, int options, int changed, int changed1, int defaults) {
        this.title = title;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.leading = leading;
        this.value = value;
        this.color = color;
        this.trailing = trailing;
        this.checked = checked;
        this.onClick = onClick;
        this.enabled = enabled;
        this.emphasized = emphasized;
        this.options = options;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        s0.m_2 composer = (s0.m_2) composerArg;
        ((Integer) changedArg).intValue();
        AppComponents.settingsRow(this.title, this.modifier, this.subtitle, this.leading, this.value, this.color, this.trailing, this.checked, this.onClick, this.enabled, this.emphasized, this.options, composer, s0.d_2.X(this.changed | 1), s0.d_2.X(this.changed1), this.defaults);
        return G3.H_2.a;
    }
}
