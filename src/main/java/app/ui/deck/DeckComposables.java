/*
 * Wraps the shared SwitchableLambda.mode0 in a single A0.e_2, created once at class
 * initialization.
 */
package app.ui.deck;

public abstract class DeckComposables {
   public static final A0.e_2 composable;

   static {
      final SwitchableLambda lambda = SwitchableLambda.mode0;
      composable = new A0.e_2(-669657056, lambda, false);
   }
}
