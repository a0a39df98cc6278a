/*
 * Replays one of three UI calls chosen by variant. Variant 0 calls ControlsKt.ListItem, 1 and 2
 * call AppComponents.ListRow, and every other value calls ControlsKt.ActionChip, including the 3
 * fixed by the second constructor. The fields are shared by all the calls, so content and content2
 * are cast to whatever type the chosen call takes.
 */
package app.ui.deck;

public final class ScreenContentLambda implements T3.e_2 {
    public final int variant;
    public final Object content;
    public final Object content2;
    public final E0.q_2 count;
    public final boolean enabled;
    public final boolean style;
    public final String label;
    public final String name;
    public final T3.a_2 selected;
    public final int value;

    /**
     * Takes the list-row arguments, and variant should be 0, 1 or 2. Any other value reaches the
     * chip branch, which casts content to L0.B_2 and content2 to String, and those casts throw
     * ClassCastException for non-null callbacks.
     */
    public ScreenContentLambda(final String name, final E0.q_2 count, final String label, final T3.e_2 content, final T3.e_2 content2, final T3.a_2 selected, final boolean style, final boolean enabled, final int value, final int variant) {
        this.variant = variant;
        this.name = name;
        this.count = count;
        this.label = label;
        this.content = content;
        this.content2 = content2;
        this.selected = selected;
        this.style = style;
        this.enabled = enabled;
        this.value = value;
    }

    /**
     * Takes the chip arguments and fixes variant at 3, so invoke always takes the default branch
     * with content as an L0.B_2 and content2 as a String.
     */
    public ScreenContentLambda(final String name, final boolean style, final T3.a_2 selected, final E0.q_2 count, final String label, final L0.B_2 content, final boolean enabled, final String content2, final int value) {
        this.variant = 3;
        this.name = name;
        this.style = style;
        this.selected = selected;
        this.count = count;
        this.label = label;
        this.content = content;
        this.enabled = enabled;
        this.content2 = content2;
        this.value = value;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.variant) {
            default: {
                final s0.m_2 composer = (s0.m_2) o;
                final Integer n = (Integer) o2;
                n.intValue();
                // Every branch applies | 0x1 to value before s0.d_2.X, so 4 becomes 5.
                ControlsKt.ActionChip(this.name, this.style, (T3.a_2)this.selected, this.count, this.label, (L0.B_2)this.content, this.enabled, (String)this.content2, composer, s0.d_2.X(this.value | 0x1));
                return G3.H_2.a;
            }
            // Variants 1 and 2 make identical ListRow calls.
            case 2: {
                final s0.m_2 composer2 = (s0.m_2) o;
                final Integer n2 = (Integer) o2;
                n2.intValue();
                AppComponents.ListRow(this.name, this.count, this.label, (T3.e_2)this.content, (T3.e_2)this.content2, (T3.a_2)this.selected, this.style, this.enabled, composer2, s0.d_2.X(this.value | 0x1));
                return G3.H_2.a;
            }
            case 1: {
                final s0.m_2 composer3 = (s0.m_2) o;
                final Integer n3 = (Integer) o2;
                n3.intValue();
                AppComponents.ListRow(this.name, this.count, this.label, (T3.e_2)this.content, (T3.e_2)this.content2, (T3.a_2)this.selected, this.style, this.enabled, composer3, s0.d_2.X(this.value | 0x1));
                return G3.H_2.a;
            }
            // Passes the same arguments in the same order as the ListRow branches, but to
            // ControlsKt.ListItem.
            case 0: {
                final s0.m_2 composer4 = (s0.m_2) o;
                final Integer n4 = (Integer) o2;
                n4.intValue();
                ControlsKt.ListItem(this.name, this.count, this.label, (T3.e_2)this.content, (T3.e_2)this.content2, (T3.a_2)this.selected, this.style, this.enabled, composer4, s0.d_2.X(this.value | 0x1));
                return G3.H_2.a;
            }
        }
    }
}
