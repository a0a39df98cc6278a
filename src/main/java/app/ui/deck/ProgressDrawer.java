/*
 * Calls O with color, then calls J with trackColor only when pw is positive, using half of
 * K0.k_2.b(scope.d()) for both parts of the radius.
 */
package app.ui.deck;

import X2.I4;
import X2.k6;

public final class ProgressDrawer implements T3.c_2 {
   public final long color;
   public final s0.Z0 alphaState;
   public final long trackColor;

   public ProgressDrawer(long color, s0.Z0 alphaState, long trackColor) {
      this.color = color;
      this.alphaState = alphaState;
      this.trackColor = trackColor;
   }

   @Override
   public final Object invoke(final Object canvas) {
      final N0.f_2 scope = (N0.f_2)canvas;
      N0.f_2.O(scope, color, 0L, 0L, 0.0F, 126);
      final float w = K0.k_2.d(scope.d());
      final float value = ((Number)alphaState.getValue()).floatValue();
      // NaN counts as empty, anything else is clamped to [0, 1]
      final float pw = (Float.isNaN(value) ? 0.0F : k6.f(value, 0.0F, 1.0F)) * w;
      // A NaN value or a zero w gives pw = 0, which skips the J call entirely.
      if (pw > 0.0F) {
         final long size = I4.a(k6.a(pw, K0.k_2.b(scope.d())), K0.k_2.b(scope.d()));
         final float r = K0.k_2.b(scope.d()) / 2.0F;
         final long radius = X2.E0_2.a(r, r);
         N0.f_2.J(scope, trackColor, 0L, size, radius, null, 242);
      }
      return G3.H_2.a;
   }
}
