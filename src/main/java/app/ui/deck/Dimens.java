/*
 * Holds two fixed spacing values; spacingLarge sets the bar thickness in AnimatedStateLambda mode
 * 5.
 */
package app.ui.deck;

public abstract class Dimens {
   public static final float spacingSmall;
   public static final float spacingLarge;

   static {
      spacingSmall = 1;
      spacingLarge = 2;
   }
}
