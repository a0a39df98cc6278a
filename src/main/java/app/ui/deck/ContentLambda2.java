/*
 * Holds every argument of a ControlsKt.TextAction call and replays it when invoked with a composer
 * and an Integer that is only null-checked.
 */
package app.ui.deck;

public final class ContentLambda2 implements T3.e_2 {
    public final long color;
    public final boolean enabled;
    public final int flags;
    public final E0.q_2 modifier;
    public final T3.a_2 onClick;
    public final String text;

    public ContentLambda2(final String text, final T3.a_2 onClick, final boolean enabled, final long color, final E0.q_2 modifier, final int flags) {
        this.text = text;
        this.onClick = onClick;
        this.enabled = enabled;
        this.color = color;
        this.modifier = modifier;
        this.flags = flags;
    }

    public Object invoke(final Object o, final Object o2) {
        final s0.m_2 composer = (s0.m_2) o;
        final Integer n = (Integer) o2;
        n.getClass();
        // Bit 0 is forced on before s0.d_2.X, so stored flags 6 become 7 and 7 stays 7.
        ControlsKt.TextAction(this.text, this.onClick, this.enabled, this.color, this.modifier, composer, s0.d_2.X(this.flags | 0x1));
        return G3.H_2.a;
    }
}
