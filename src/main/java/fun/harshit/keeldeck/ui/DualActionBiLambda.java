/*
 * Holds two T3.a_2 values and an index. On each two-argument invoke it forwards them with the cast
 * call arguments to the pair screen (selector 0), the settings dialog (1) or, for any other
 * selector, the shot-consent dialog.
 */
package fun.harshit.keeldeck.ui;

/** Binary-lambda forwarder — selector picks the pair-screen, settings or shot-consent content. */
public final class DualActionBiLambda implements T3.e_2 {
    public final int selector;
    public final T3.a_2 first;
    public final T3.a_2 second;
    public final int index;

    public DualActionBiLambda(T3.a_2 first, T3.a_2 second, int index, int selector) {
        this.first = first;
        this.second = second;
        this.index = index;
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int selector = this.selector;
        // The casts run before the selector test, so a wrong argument type throws whichever branch
        // would have run.
        s0.m_2 composer = (s0.m_2) o;
        int intValue = ((Integer) o2).intValue();
        if (selector == 0) {
            T3.a_2 noArgFunction = this.first;
            T3.a_2 noArgFunction2 = this.second;
            int i = this.index;
            return PairScreensKt.renderPairScreen(noArgFunction, noArgFunction2, i, composer, intValue);
        }
        if (selector == 1) {
            return SettingsScreenKt.recomposeSettingsDialog(this.first, this.second, this.index, composer, intValue);
        }
        return ShotUiKt.recomposeShotConsentDialog(this.first, this.second, this.index, composer, intValue);
    }
}
