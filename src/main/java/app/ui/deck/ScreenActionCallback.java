/*
 * Restart callback that calls AppComponents.actionScreen again with the stored title, modifier,
 * click callback and content. Both branches make the same call, so mode makes no difference to the
 * result. changed goes through s0.d_2.X with its lowest bit set, and defaults is passed as is.
 */
package app.ui.deck;

public final class ScreenActionCallback implements T3.e_2 {
    public final int mode;
    public final String title;
    public final E0.q_2 modifier;
    public final T3.a_2 onClick;
    public final T3.f_2 content;
    public final int changed;
    public final int defaults;

    public ScreenActionCallback(String title, E0.q_2 modifier, T3.a_2 onClick, T3.f_2 content, int changed, int defaults, int mode) {
        this.mode = mode;
        this.title = title;
        this.modifier = modifier;
        this.onClick = onClick;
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
                AppComponents.actionScreen(this.title, this.modifier, this.onClick, this.content, composer, s0.d_2.X(this.changed | 1), this.defaults);
                return G3.H_2.a;
            default:
                ((Integer) changedArg).intValue();
                AppComponents.actionScreen(this.title, this.modifier, this.onClick, this.content, composer, s0.d_2.X(this.changed | 1), this.defaults);
                return G3.H_2.a;
        }
    }
}
