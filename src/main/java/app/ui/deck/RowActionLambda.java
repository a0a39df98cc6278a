/*
 * Restart callback that calls AppComponents.stepperRow again with the label, value, change
 * callback, modifier, suffix, range and step captured at construction. It forwards changed through
 * s0.d_2.X with its lowest bit set and passes defaults unchanged.
 */
package app.ui.deck;

public final class RowActionLambda implements T3.e_2 {
    public final String label;
    public final int value;
    public final T3.c_2 onChange;
    public final E0.q_2 modifier;
    public final String suffix;
    public final Y3.g_2 range;
    public final int step;
    public final int changed;
    public final int defaults;

    public RowActionLambda(String label, int value, T3.c_2 onChange, E0.q_2 modifier, String suffix, Y3.g_2 range, int step, int changed, int defaults) {
        this.label = label;
        this.value = value;
        this.onChange = onChange;
        this.modifier = modifier;
        this.suffix = suffix;
        this.range = range;
        this.step = step;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        s0.m_2 composer = (s0.m_2) composerArg;
        ((Integer) changedArg).intValue();
        AppComponents.stepperRow(this.label, this.value, this.onChange, this.modifier, this.suffix, this.range, this.step, composer, s0.d_2.X(this.changed | 1), this.defaults);
        return G3.H_2.a;
    }
}
