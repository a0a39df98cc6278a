/*
 * Packs the arguments of four UI functions into one class: each constructor sets kind to a value
 * from 0 to 3 and stores its values in the shared fields, and invoke(composer, changed) casts them
 * back and forwards them. bool and i are passed unchanged for every kind, while objectA, objectB
 * and objectC change type from one kind to another.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.logic.TestCase;
import fun.harshit.keeldeck.model.Widget;

import java.util.Map;

import functions.NoArgFunction;
import functions.TwoArgFunction;

public final class ViewerFunction2 implements TwoArgFunction {
    // Each constructor fixes kind; objectA..objectC are typed per kind.
    public final int kind;
    public final Object objectA;
    public final boolean bool;
    public final Object objectB;
    public final Object objectC;
    public final int i;

    public ViewerFunction2(TestCase c, boolean z, Sz sz, NoArgFunction n, int i) {
        this.kind = 0;
        this.objectA = c;
        this.bool = z;
        this.objectB = sz;
        this.objectC = n;
        this.i = i;
    }

    /**
     * This constructor stores n2 in objectC and n3 in objectB, and invoke passes objectC before
     * objectB, so CastUiKt.invokeTopOverlay still receives n2 and then n3.
     */
    public ViewerFunction2(CastViewerState s, NoArgFunction n2, NoArgFunction n3, boolean z, int i) {
        this.kind = 1;
        this.objectA = s;
        this.objectC = n2;
        this.objectB = n3;
        this.bool = z;
        this.i = i;
    }

    public ViewerFunction2(Widget w, Map map, boolean z, E0.q_2 modifier, int i) {
        this.kind = 2;
        this.objectA = w;
        this.objectB = map;
        this.bool = z;
        this.objectC = modifier;
        this.i = i;
    }

    public ViewerFunction2(Widget w, String s, Map map, boolean z, int i) {
        this.kind = 3;
        this.objectA = w;
        this.objectB = s;
        this.objectC = map;
        this.bool = z;
        this.i = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                NoArgFunction objectC = (NoArgFunction) this.objectC;
                // For kind 0, objectA holds the TestCase, objectB the Sz and objectC the
                // NoArgFunction, as the first constructor stored them.
                return DataPanelKt.testCaseRow((TestCase) objectA, bool, (Sz) objectB, objectC, i,
                        (s0.m_2) composer, (Integer) changed);
            }
            case 1: {
                boolean z = bool;
                return CastUiKt.invokeTopOverlay((CastViewerState) objectA, (NoArgFunction) objectC,
                        (NoArgFunction) objectB, z, i, (s0.m_2) composer, (Integer) changed);
            }
            case 2: {
                // The third constructor stored the modifier in objectC, so it is cast from there
                // and not from objectB, which holds the map.
                E0.q_2 objectC = (E0.q_2) this.objectC;
                return DataPanelKt.metricView((Widget) objectA, (Map) objectB, bool, objectC, i,
                        (s0.m_2) composer, (Integer) changed);
            }
            default: {
                boolean z = bool;
                return DataPanelKt.section((Widget) objectA, (String) objectB, (Map) objectC, z, i, (s0.m_2) composer,
                        (Integer) changed);
            }
        }
    }
}
