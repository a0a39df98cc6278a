/*
 * Restart callback for two composables that share one set of fields. Mode 0 calls headerText again
 * with a String, and mode 1 calls listSection again with an ArrayList. first and second swap roles
 * between the modes, so each constructor stores them in the order its branch reads them.
 */
package app.ui.deck;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListSectionAction implements T3.e_2 {
    public final Serializable data;
    public final int first;
    public final int second;
    public final int mode;
    public final E0.q_2 state;

    public ListSectionAction(int first, int second, E0.q_2 modifier, String str) {
        this.mode = 0;
        this.first = first;
        this.second = second;
        this.state = modifier;
        this.data = str;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.mode;
        s0.m_2 composer = (s0.m_2) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                // In mode 0, first is the changed mask (lowest bit set) and second is the defaults
                // mask.
                AppComponents.headerText((String) this.data, this.state, composer, s0.d_2.X(this.first | 1), this.second);
                return G3.H_2.a;
            default:
                // In mode 1, first is passed as a plain int argument and second is the changed
                // mask.
                AppComponents.listSection((ArrayList) this.data, this.state, this.first, composer, s0.d_2.X(this.second | 1));
                return G3.H_2.a;
        }
    }

    public ListSectionAction(ArrayList arrayList, E0.q_2 modifier, int first, int second) {
        this.mode = 1;
        this.data = arrayList;
        this.state = modifier;
        this.first = first;
        this.second = second;
    }
}
