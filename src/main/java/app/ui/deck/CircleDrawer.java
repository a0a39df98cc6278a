/*
 * Calls N0.f_2.J with color adjusted by L0.B_2.b at 0.22 and a radius pair whose two parts are
 * each half of K0.k_2.b(scope.d()), for example 20 each for 40.
 */
package app.ui.deck;

public final class CircleDrawer implements T3.c_2 {
   public final long color;

   public CircleDrawer(long color) {
      this.color = color;
   }

   @Override
   public final Object invoke(final Object canvas) {
      final N0.f_2 scope = (N0.f_2)canvas;
      final long copy = L0.B_2.b(color, 0.22F);
      final float r = K0.k_2.b(scope.d()) / 2.0F;
      final long radius = X2.E0_2.a(r, r);
      N0.f_2.J(scope, copy, 0L, 0L, radius, null, 246);
      return G3.H_2.a;
   }
}
