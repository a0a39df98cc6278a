/*
 * Builds two A0.e_2 wrappers once, at class initialization: one around ComposableHolder.mode1 and
 * one around SwitchableLambda.mode1, each with its own fixed integer key.
 */
package app.ui.deck;

public abstract class Composables {
   public static final A0.e_2 headerComposable;
   public static final A0.e_2 contentComposable;

   static {
      final ComposableHolder header = ComposableHolder.mode1;
      headerComposable = new A0.e_2(-1555884467, header, false);
      final SwitchableLambda content = SwitchableLambda.mode1;
      contentComposable = new A0.e_2(-83943247, content, false);
   }
}
