/*
 * Scroll hook that lowers a stored offset by the consumed amount, read through K0.e_2.f. It passes
 * the result through k6.a with 0, writes it back, and returns 0L.
 */
package app.ui.deck;

import X2.k6;

public final class ScrollOffsetEffect implements V0.a_2 {
    public final s0.X_2 state;

    public ScrollOffsetEffect(s0.X_2 state) {
        this.state = state;
    }

    @Override
    public final long c0(long consumed, long available, int source) {
        s0.X_2 offsetState = this.state;
        float offset = k6.a(((s0.d0_2) offsetState).h() - K0.e_2.f(consumed), 0.0f);
        ((s0.d0_2) offsetState).i(offset);
        K0.e_2.Companion.getClass();
        // Returns 0L every time, whatever consumed, available or source hold.
        return 0L;
    }
}
