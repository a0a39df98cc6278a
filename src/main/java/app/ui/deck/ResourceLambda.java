/*
 * Replays one of two ControlsKt calls chosen by kind. Kind 0 treats flagsValue as an E0.q_2 and
 * calls Placeholder, and any other kind treats it as a p0.b1_2 and calls StatusBanner. Both pass
 * flags | 1 through s0.d_2.X, so 2 becomes 3.
 */
package app.ui.deck;

public final class ResourceLambda implements T3.e_2 {
    public final Object flagsValue;
    public final int flags;
    public final int kind;

    public ResourceLambda(final int flags, final int kind, final Object flagsValue) {
        this.kind = kind;
        this.flagsValue = flagsValue;
        this.flags = flags;
    }

    public Object invoke(final Object o, final Object o2) {
        // flagsValue must match kind, or its cast throws ClassCastException.
        switch (this.kind) {
            case 0: {
                final s0.m_2 composer = (s0.m_2) o;
                final Integer n = (Integer) o2;
                n.getClass();
                final int updatedFlags = s0.d_2.X(this.flags | 1);
                ControlsKt.Placeholder((E0.q_2) this.flagsValue, composer, updatedFlags);
                return G3.H_2.a;
            }
            default: {
                final s0.m_2 composer2 = (s0.m_2) o;
                final Integer n2 = (Integer) o2;
                n2.intValue();
                final int updatedFlags2 = s0.d_2.X(this.flags | 1);
                ControlsKt.StatusBanner((p0.b1_2) this.flagsValue, composer2, updatedFlags2);
                return G3.H_2.a;
            }
        }
    }
}
