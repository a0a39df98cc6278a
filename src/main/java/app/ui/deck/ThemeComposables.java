/*
 * Builds two A0.e_2 wrappers once at class initialization: one around ComposableHolder.mode2, the
 * logo icon, and one around SwitchableLambda.mode2, the button body.
 */
package app.ui.deck;

public abstract class ThemeComposables {
   public static final A0.e_2 composable;
   public static final A0.e_2 composableB;

   static {
      final ComposableHolder icon = ComposableHolder.mode2;
      composable = new A0.e_2(1455674609, icon, false);
      final SwitchableLambda button = SwitchableLambda.mode2;
      composableB = new A0.e_2(-2135217725, button, false);
   }
}
