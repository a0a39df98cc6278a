/*
 * Captures a T3.c_2 value, a q_2 value and two ints. On each two-argument invoke it forwards them
 * with the call's two arguments to one of three PairScreensKt QR-scanner functions:
 * renderQrScannerModal for selector 0, renderQrScanner for 1, and renderQrScannerPreview for every
 * other value. The layout mirrors CastDeckBiAction, with a T3.c_2 value in place of the T3.a_2
 * one.
 */
package fun.harshit.keeldeck.ui;

import E0.q_2;

/** Binary-lambda forwarder for the QR-scanner overlay — selector picks modal, scanner or preview surface. */
public final class PairBiAction implements T3.e_2 {
    public final int selector;
    public final T3.c_2 mapper;
    public final q_2 state;
    public final int indexFirst;
    public final int indexSecond;

    public PairBiAction(T3.c_2 mapper, q_2 state, int indexFirst, int indexSecond, int selector) {
        this.mapper = mapper;
        this.state = state;
        this.indexFirst = indexFirst;
        this.indexSecond = indexSecond;
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int selector = this.selector;
        if (selector == 0) {
            T3.c_2 oneArgFunction = this.mapper;
            q_2 modifier = this.state;
            int indexFirst = this.indexFirst;
            int indexSecond = this.indexSecond;
            return PairScreensKt.renderQrScannerModal(oneArgFunction, modifier, indexFirst, indexSecond, (s0.m_2) o, ((Integer) o2).intValue());
        }
        if (selector == 1) {
            T3.c_2 oneArgFunction = this.mapper;
            q_2 modifier = this.state;
            int indexFirst = this.indexFirst;
            int indexSecond = this.indexSecond;
            return PairScreensKt.renderQrScanner(oneArgFunction, modifier, indexFirst, indexSecond, (s0.m_2) o, ((Integer) o2).intValue());
        }
        // This is the fallthrough for any selector other than 0 and 1. The first argument must be
        // an s0.m_2 and the second a non-null Integer, or the cast or unboxing throws.
        T3.c_2 oneArgFunction = this.mapper;
        q_2 modifier = this.state;
        int indexFirst = this.indexFirst;
        int indexSecond = this.indexSecond;
        return PairScreensKt.renderQrScannerPreview(oneArgFunction, modifier, indexFirst, indexSecond, (s0.m_2) o, ((Integer) o2).intValue());
    }
}
