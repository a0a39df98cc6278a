/*
 * Wraps ComposableHolder.mode0, which emits HeaderControls, in a single A0.e_2 created at class
 * initialization.
 */
package app.ui.deck;

public abstract class HeaderHolder {
   public static final A0.e_2 composable;

   static {
      final ComposableHolder lambda = ComposableHolder.mode0;
      composable = new A0.e_2(413958174, lambda, false);
   }
}
