/*
 * Returns a K0.e_2 from X2.G0_2.a(second argument, offset minus first argument); offset 20 with
 * arguments (5, 3) gives (3, 15).
 */
package app.ui.deck;

public final class PositionLambda implements T3.e_2 {
    public final float offset;

    public PositionLambda(final float offset) {
        this.offset = offset;
    }

    public Object invoke(final Object o, final Object o2) {
        final float floatValue = (Float) o;
        final long position = X2.G0_2.a((Float) o2, offset - floatValue);
        return new K0.e_2(position);
    }
}
