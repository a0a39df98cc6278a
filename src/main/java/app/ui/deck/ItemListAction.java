/*
 * Restart callback that runs AppComponents.itemList again with the list, selection, callback,
 * modifier and enabled flag captured at construction. It passes changed through s0.d_2.X with its
 * lowest bit set.
 */
package app.ui.deck;

import java.util.List;

public final class ItemListAction implements T3.e_2 {
    public final List items;
    public final int selected;
    public final T3.c_2 onSelect;
    public final E0.q_2 modifier;
    public final boolean enabled;
    public final int changed;

    public ItemListAction(List list, int selected, T3.c_2 onSelect, E0.q_2 modifier, boolean enabled, int changed) {
        this.items = list;
        this.selected = selected;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        AppComponents.itemList(this.items, this.selected, this.onSelect, this.modifier, this.enabled, (s0.m_2) composerArg, s0.d_2.X(this.changed | 1));
        return G3.H_2.a;
    }
}
