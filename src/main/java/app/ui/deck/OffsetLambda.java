/*
 * Builds a K0.e_2 from two Float arguments through X2.G0_2.a, with the formula picked by param.
 */
package app.ui.deck;

public final class OffsetLambda implements T3.e_2 {
    public final float currentX;
    public final float currentY;
    public final int param;

    public OffsetLambda(float currentX, final float currentY, final int param) {
        this.param = param;
        this.currentX = currentX;
        this.currentY = currentY;
    }

    public Object invoke(final Object o, final Object o2) {
        final int param = this.param;
        final float floatValue = (Float) o;
        final float floatValue2 = (Float) o2;
        switch (param) {
            default: {
                // Any param other than 0 passes currentX and currentY each minus its argument;
                // currentX 10 and currentY 4 with arguments (2, 7) give (8, -3).
                final long offset = X2.G0_2.a(currentX - floatValue, currentY - floatValue2);
                return new K0.e_2(offset);
            }
            case 0: {
                // For param 0 the first value is currentX - currentY + the first argument and the
                // second argument passes straight through; 10 and 4 with (2, 7) give (8, 7).
                final long offset2 = X2.G0_2.a(currentX - currentY + floatValue, floatValue2);
                return new K0.e_2(offset2);
            }
        }
    }
}
