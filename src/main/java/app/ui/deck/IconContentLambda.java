/*
 * Holds the arguments of an AppComponents.VectorIcon call and replays them when invoked with a
 * composer and an Integer that is only null-checked.
 */
package app.ui.deck;

public final class IconContentLambda implements T3.e_2 {
    public final long color;
    public final R0.g_2 icon;
    public final int changed;
    public final float size;
    public final E0.q_2 modifier;
    public final String contentDescription;
    public final int defaultsMask;

    public IconContentLambda(final R0.g_2 icon, final String contentDescription, final E0.q_2 modifier, final long color, final float size, final int changed, final int defaultsMask) {
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.modifier = modifier;
        this.color = color;
        this.size = size;
        this.changed = changed;
        this.defaultsMask = defaultsMask;
    }

    public Object invoke(final Object o, final Object o2) {
        final s0.m_2 composer = (s0.m_2) o;
        final Integer n = (Integer) o2;
        n.getClass();
        // Only changed gets bit 0 set before s0.d_2.X, so 4 becomes 5, while defaultsMask is
        // passed exactly as stored.
        AppComponents.VectorIcon(this.icon, this.contentDescription, this.modifier, this.color, this.size, composer, s0.d_2.X(this.changed | 0x1), this.defaultsMask);
        return G3.H_2.a;
    }
}
