/*
 * Binds a T3.a_2 value, a q_2 value and two ints when built, then on each two-argument invoke
 * passes all four, plus the call's two arguments, to one of five static functions chosen by
 * selector. Selectors 0–2 go to CastScreenKt and 3 goes to CastUiKt. Every other value, including
 * negatives, goes to ShotUiKt. All fields are final, so one instance always replays the same
 * captured values and only the two call arguments vary.
 */
package fun.harshit.keeldeck.ui;

import E0.q_2;

/** Cast-deck binary-lambda forwarder — selector picks rebuild / recompose / update variants. */
public final class CastDeckBiAction implements T3.e_2 {
    /**
     * Set once in the constructor. Values 0–3 pick a named case and any other int takes the
     * default branch, so an unexpected value still reaches recomposeShotStrip instead of throwing.
     */
    public final int selector;
    public final T3.a_2 supplier;
    public final q_2 state;
    public final int indexFirst;
    public final int indexSecond;

    public CastDeckBiAction(T3.a_2 supplier, q_2 state, int indexFirst, int indexSecond, int selector) {
        this.supplier = supplier;
        this.state = state;
        this.indexFirst = indexFirst;
        this.indexSecond = indexSecond;
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.selector) {
            case 0: {
                T3.a_2 noArgFunction = this.supplier;
                q_2 modifier = this.state;
                int indexFirst = this.indexFirst;
                int indexSecond = this.indexSecond;
                // The first call argument must be an s0.m_2 and the second an Integer, otherwise
                // the casts throw ClassCastException. A null second argument throws
                // NullPointerException when it is unboxed.
                return CastScreenKt.rebuildCastScreen(noArgFunction, modifier, indexFirst, indexSecond, (s0.m_2) o, ((Integer) o2).intValue());
            }
            case 1: {
                T3.a_2 noArgFunction = this.supplier;
                q_2 modifier = this.state;
                int indexFirst = this.indexFirst;
                int indexSecond = this.indexSecond;
                return CastScreenKt.recomposeCastScreen(noArgFunction, modifier, indexFirst, indexSecond, (s0.m_2) o, ((Integer) o2).intValue());
            }
            case 2: {
                T3.a_2 noArgFunction = this.supplier;
                q_2 modifier = this.state;
                int indexFirst = this.indexFirst;
                int indexSecond = this.indexSecond;
                return CastScreenKt.updateCastScreen(noArgFunction, modifier, indexFirst, indexSecond, (s0.m_2) o, ((Integer) o2).intValue());
            }
            case 3: {
                T3.a_2 noArgFunction = this.supplier;
                q_2 modifier = this.state;
                int indexFirst = this.indexFirst;
                int indexSecond = this.indexSecond;
                return CastUiKt.invokeCastEntryTile(noArgFunction, modifier, indexFirst, indexSecond, (s0.m_2) o, ((Integer) o2).intValue());
            }
            default: {
                T3.a_2 noArgFunction = this.supplier;
                q_2 modifier = this.state;
                int indexFirst = this.indexFirst;
                int indexSecond = this.indexSecond;
                return ShotUiKt.recomposeShotStrip(noArgFunction, modifier, indexFirst, indexSecond, (s0.m_2) o, ((Integer) o2).intValue());
            }
        }
    }
}
