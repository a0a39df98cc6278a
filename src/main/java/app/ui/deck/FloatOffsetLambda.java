/*
 * Returns a K0.e_2 from X2.G0_2.a(start minus the second argument, top minus end plus the first
 * argument); start 10, top 5, end 2 with arguments (1, 3) gives (7, 4).
 */
package app.ui.deck;

public final class FloatOffsetLambda implements T3.e_2 {
    public final float end;
    public final float start;
    public final float top;

    public FloatOffsetLambda(final float start, final float top, final float end) {
        this.start = start;
        this.top = top;
        this.end = end;
    }

    public Object invoke(final Object o, final Object o2) {
        final long offset = X2.G0_2.a(start - (Float) o2, top - end + (Float) o);
        return new K0.e_2(offset);
    }
}
