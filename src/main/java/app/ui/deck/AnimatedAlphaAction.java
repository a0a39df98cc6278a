/*
 * Implements a one-argument callback whose behaviour is chosen by mode, and target, amount and
 * active mean different things in each mode. Mode 0 derives a fade value from a s0.d0_2 reading
 * and passes it to the scope's b. Mode 1 reads a s0.Z0 value to set the layer's h, i and b. Any
 * other mode paints fills on a draw scope. The target must match the type the chosen branch casts
 * it to, or invoke throws ClassCastException.
 */
package app.ui.deck;

import X2.k6;

public final class AnimatedAlphaAction implements T3.c_2 {
    public final int mode;
    public final boolean active;
    public final Object target;
    public final float amount;

    /**
     * General constructor: the caller picks mode, so it must pair that mode with a target of the
     * type its branch expects.
     */
    public AnimatedAlphaAction(boolean active, Object target, float amount, int mode) {
        this.mode = mode;
        this.active = active;
        this.target = target;
        this.amount = amount;
    }

    @Override
    public final Object invoke(Object arg) {
        float scale;
        float ratio;
        int kind = this.mode;
        switch (kind) {
            case 0:
                L0.O_2 fadeScope = (L0.O_2) arg;
                float alpha = 1.0f;
                if (!this.active) {
                    float h = ((s0.d0_2) (s0.X_2) this.target).h();
                    float threshold = this.amount;
                    // A threshold of zero or less skips the division and counts as fully reached,
                    // so ratio becomes 1.
                    if (threshold <= 0.0f) {
                        ratio = 1.0f;
                    } else {
                        ratio = k6.f(h / threshold, 0.0f, 1.0f);
                    }
                    // Shifts ratio so that 0.4 maps to 0 and 1.0 maps to 1. For example, h 30 over
                    // threshold 60 gives 0.5, and (0.5 - 0.4) / 0.6 ≈ 0.17 goes into k6.f with
                    // bounds 0 and 1.
                    alpha = k6.f((ratio - 0.4f) / 0.6f, 0.0f, 1.0f);
                }
                ((L0.n0) fadeScope).b(alpha);
                break;
            case 1:
                L0.O_2 layerScope = (L0.O_2) arg;
                boolean z = this.active;
                s0.Z0 stateVar = (s0.Z0) this.target;
                if (z) {
                    scale = 1.0f;
                } else {
                    // With amount 0.9 and a state value of 1 this gives 1 - 0.1 * 1 = 0.9; a state
                    // value of 0 gives 1.
                    scale = 1.0f - (1.0f - this.amount) * ((Number) stateVar.getValue()).floatValue();
                }
                L0.n0 layer = (L0.n0) layerScope;
                layer.h(scale);
                layer.i(scale);
                // b gets 1 minus 15% of the state value whether or not active is set, for example
                // 0.85 at a value of 1.
                layer.b(1.0f - (((Number) stateVar.getValue()).floatValue() * 0.15f));
                break;
            default:
                N0.f_2 drawScope = (N0.f_2) arg;
                KeyVisualState state = (KeyVisualState) this.target;
                if (this.active) {
                    // When active, an accent layer is drawn first, at 0.4 if the key state is
                    // active and 0.25 otherwise, so the fill after it is painted over it.
                    N0.f_2.O(drawScope, L0.B_2.b(ThemeStore.current().accentColor, state.active ? 0.4f : 0.25f), 0L, 0L, 0.0f, 126);
                }
                N0.f_2.O(drawScope, L0.B_2.b(ThemeStore.current().fillColor, this.amount), 0L, 0L, 0.0f, 126);
                // The gradient is drawn last, over both fills, from L0.B_2.c at 0.1 to L0.B_2.f.
                if (state.gradient) {
                    L0.s_2 brushes = L0.t_2.Companion;
                    L0.B_2.Companion.getClass();
                    L0.B_2[] colors = new L0.B_2[2];
                    long start = L0.B_2.b(L0.B_2.c, 0.1f);
                    colors[0] = new L0.B_2(start);
                    long end = L0.B_2.f;
                    colors[1] = new L0.B_2(end);
                    N0.f_2.H(drawScope, L0.s_2.d(brushes, H3.q_2.h(colors)), 0L, 0L, 0.0f, null, 0, 126);
                }
                break;
        }
        return G3.H_2.a;
    }

    /**
     * Mode 1 constructor; target is the s0.Z0 that the layer branch reads.
     */
    public AnimatedAlphaAction(boolean active, float amount, s0.Z0 stateVar) {
        this.mode = 1;
        this.active = active;
        this.amount = amount;
        this.target = stateVar;
    }
}
