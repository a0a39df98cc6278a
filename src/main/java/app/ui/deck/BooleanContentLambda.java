/*
 * Holds the arguments of an AppComponents.StatusDot call and replays it when invoked with a
 * composer and an Integer, passing flags | 0x1 through s0.d_2.X.
 */
package app.ui.deck;

public final class BooleanContentLambda implements T3.e_2 {
    public final long color;
    public final E0.q_2 content;
    public final int flags;
    public final boolean param;

    public BooleanContentLambda(final long color, final boolean param, final E0.q_2 content, final int flags) {
        this.color = color;
        this.param = param;
        this.content = content;
        this.flags = flags;
    }

    public Object invoke(final Object o, final Object o2) {
        final s0.m_2 composer = (s0.m_2) o;
        final Integer n = (Integer) o2;
        // The Integer's value is unused; getClass() only makes a null argument throw
        // NullPointerException.
        n.getClass();
        AppComponents.StatusDot(this.color, this.param, this.content, composer, s0.d_2.X(this.flags | 0x1));
        return G3.H_2.a;
    }
}
