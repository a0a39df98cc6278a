/*
 * Stores two untyped objects and two ints, then on invoke(composer, changed) casts the objects to
 * the types one of four UI functions needs and forwards everything, along with the cast composer
 * and changed value.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.net.ConnState;

import functions.TwoArgFunction;

public final class StatePanelFunction2 implements TwoArgFunction {
    // Selects which target invoke() calls; objectA and objectB are typed per kind.
    public final int kind;
    /**
     * Its type depends on kind: String for kinds 0 and 3, CastHomeState for kind 1, and ConnState
     * for kind 2.
     */
    public final Object objectA;
    /**
     * Sz for kind 0, and E0.q_2 for every other kind.
     */
    public final Object objectB;
    public final int intA;
    public final int intB;

    public StatePanelFunction2(Object obj, Object obj2, int i, int i2, int k) {
        this.kind = k;
        this.objectA = obj;
        this.objectB = obj2;
        this.intA = i;
        this.intB = i2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Building this with objects that don't match kind still compiles, and the error only
        // appears here as a ClassCastException at the first mismatched cast, for example kind 2
        // with a String in objectA.
        switch (kind) {
            case 0: {
                int intA = this.intA;
                int intB = this.intB;
                return DataPanelKt.caption((String) objectA, (Sz) objectB, intA, intB, (s0.m_2) composer,
                        (Integer) changed);
            }
            case 1: {
                int intA = this.intA;
                int intB = this.intB;
                return CastUiKt.invokeCastStatusGroup((CastHomeState) objectA, (E0.q_2) objectB, intA, intB,
                        (s0.m_2) composer, (Integer) changed);
            }
            case 2: {
                int intA = this.intA;
                int intB = this.intB;
                return DeckChromeKt.recomposeConnChip((ConnState) objectA, (E0.q_2) objectB, intA, intB,
                        (s0.m_2) composer, (Integer) changed);
            }
            default: {
                int intA = this.intA;
                int intB = this.intB;
                return DeckChromeKt.recomposeGlyphTile((String) objectA, (E0.q_2) objectB, intA, intB,
                        (s0.m_2) composer, (Integer) changed);
            }
        }
    }
}
