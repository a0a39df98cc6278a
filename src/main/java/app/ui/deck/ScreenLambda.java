/*
 * Dispatches on variant. Variant 0 calls ControlsKt.SectionDivider with param | 0x1 and returns
 * G3.H_2.a, while 1, 2 and any other value return the result of recompose from SyncSettingsKt,
 * DeckHomeKt or ShotUiKt.
 */
package app.ui.deck;

import fun.harshit.keeldeck.sync.SyncSettingsKt;
import fun.harshit.keeldeck.ui.DeckHomeKt;
import fun.harshit.keeldeck.ui.ShotUiKt;

public final class ScreenLambda implements T3.e_2 {
    public final int param;
    public final int variant;

    public ScreenLambda(final int param, final int variant) {
        this.variant = variant;
        this.param = param;
    }

    public Object invoke(final Object composer0, final Object changed) {
        int variant = this.variant;
        final s0.m_2 composer = (s0.m_2) composer0;
        Integer n = (Integer) changed;

        switch (variant) {
            case 0:
                n.intValue();
                ControlsKt.SectionDivider(composer, s0.d_2.X(this.param | 0x1));
                break;

            case 1: {
                // Unboxing n throws NullPointerException on a null Integer; param reaches
                // recompose unchanged, without the | 0x1 used in case 0.
                final int intValue = n;
                return SyncSettingsKt.recompose(this.param, composer, intValue);
            }

            case 2: {
                final int intValue = n;
                return DeckHomeKt.recompose(this.param, composer, intValue);
            }

            default: {
                final int intValue = n;
                final s0.m_2 composer2 = (s0.m_2) composer0;
                return ShotUiKt.recompose(this.param, composer2, intValue);
            }
        }

        return G3.H_2.a;
    }
}
