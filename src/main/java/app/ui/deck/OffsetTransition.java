/*
 * Supplier that builds a new TransitionOffsets on each invoke from three stored r_2 values and the
 * fraction, so each call yields a separate object.
 */
package app.ui.deck;

import q1.r_2;

public final class OffsetTransition implements T3.a_2 {
    public final r_2 first;
    public final r_2 second;
    public final r_2 third;
    public final float fraction;

    public OffsetTransition(r_2 first, r_2 second, r_2 third, r_2 fourth, float fraction) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fraction = fraction;
    }

    @Override
    public final Object invoke() {
        return new TransitionOffsets(this.first, this.second, this.third, this.fraction);
    }
}
