/*
 * On invoke, wraps size and a Y3.a_2 built from 1.0 into a j1.i, and passes that with the receiver
 * to a on the key j1.v_2.c.
 */
package app.ui.deck;

public final class SizeAnimator implements T3.c_2 {
   public final float size;

   public SizeAnimator(float size) {
      this.size = size;
   }

   @Override
   public final Object invoke(final Object semantics) {
      final j1.z_2 receiver = (j1.z_2)semantics;
      final Y3.a_2 range = new Y3.a_2(1.0F);
      final j1.i rangeInfo = new j1.i(size, range);
      final j1.y_2 key = j1.v_2.c;
      key.a(receiver, rangeInfo);
      return G3.H_2.a;
   }
}
