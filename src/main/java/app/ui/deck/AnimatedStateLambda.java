/*
 * Runs one of several small receiver lambdas, chosen by mode, against the value held in state.
 * Each invoke reads state.getValue() afresh, so the result follows the state's value at call time
 * rather than one captured at construction. Modes 0, 2, 3, 4 and 6 cast the receiver to L0.n0 and
 * pass it the value as a float. Modes 1 and 5, and any mode outside 0 to 6, cast it to N0.f_2
 * instead. Every branch returns G3.H_2.a.
 */
package app.ui.deck;

import X2.I4;

public final class AnimatedStateLambda implements T3.c_2 {
   // selects which lambda body invoke runs
   public final int mode;
   /**
    * Its value must be a Number for modes 0 and 2 through 6, and an L0.B_2 for mode 1 and the
    * default branch; otherwise the cast in invoke throws ClassCastException.
    */
   public final s0.Z0 state;

   public AnimatedStateLambda(s0.Z0 state, int mode) {
      this.mode = mode;
      this.state = state;
   }

   @Override
   public final Object invoke(final Object receiver) {
      switch (mode) {
      case 0: {
         final L0.O_2 graphicsLayer = (L0.O_2)receiver;
         final float value = ((Number)state.getValue()).floatValue();
         ((L0.n0)graphicsLayer).b(value);
         return G3.H_2.a;
      }
      case 1:
         N0.f_2.O((N0.f_2)receiver, ((L0.B_2)state.getValue()).a, 0L, 0L, 0.0F, 126);
         return G3.H_2.a;
      case 2: {
         final L0.O_2 graphicsLayer2 = (L0.O_2)receiver;
         final float value2 = ((Number)state.getValue()).floatValue();
         final L0.n0 graphicsLayer3 = (L0.n0)graphicsLayer2;
         graphicsLayer3.h(value2);
         graphicsLayer3.i(((Number)state.getValue()).floatValue());
         return G3.H_2.a;
      }
      case 3: {
         final L0.O_2 graphicsLayer4 = (L0.O_2)receiver;
         final float value3 = ((Number)state.getValue()).floatValue();
         final L0.n0 graphicsLayer5 = (L0.n0)graphicsLayer4;
         graphicsLayer5.h(value3);
         graphicsLayer5.i(((Number)state.getValue()).floatValue());
         return G3.H_2.a;
      }
      case 4: {
         final L0.O_2 graphicsLayer6 = (L0.O_2)receiver;
         final float value4 = ((Number)state.getValue()).floatValue();
         final L0.n0 graphicsLayer7 = (L0.n0)graphicsLayer6;
         graphicsLayer7.h(value4);
         graphicsLayer7.i(((Number)state.getValue()).floatValue());
         return G3.H_2.a;
      }
      case 5: {
         final N0.f_2 drawScope = (N0.f_2)receiver;
         // bar spans at most 70% of the width, scaled by the state value
         final float maxWidth = K0.k_2.d(drawScope.d()) * 0.7F;
         final float barWidth = ((Number)state.getValue()).floatValue() * maxWidth;
         final long trackWidth = AppTheme.colors().accent;
         // offsetX splits the unused width evenly. With d() giving 100 and a state value of 0.5,
         // maxWidth is 70, barWidth is 35, and offsetX is (100 - 35) / 2 = 32.5.
         final float offsetX = (K0.k_2.d(drawScope.d()) - barWidth) / 2.0F;
         final float height = K0.k_2.b(drawScope.d());
         final float thickness = Dimens.spacingLarge;
         final long topLeft = X2.G0_2.a(offsetX, height - drawScope.x(thickness));
         final long size = I4.a(barWidth, drawScope.x(thickness));
         final float n = drawScope.x(thickness);
         N0.f_2.J(drawScope, trackWidth, topLeft, size, X2.E0_2.a(n, n), null, 240);
         return G3.H_2.a;
      }
      case 6: {
         final L0.O_2 graphicsLayer8 = (L0.O_2)receiver;
         final float value6 = ((Number)state.getValue()).floatValue();
         ((L0.n0)graphicsLayer8).g(value6);
         return G3.H_2.a;
      }
      default:
         N0.f_2.O((N0.f_2)receiver, ((L0.B_2)state.getValue()).a, 0L, 0L, 0.0F, 126);
         return G3.H_2.a;
      }
   }
}
