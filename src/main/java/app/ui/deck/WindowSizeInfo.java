/*
 * Stores a width and height and picks sizeClass from width alone: below 480 is Compact, 480 to 719
 * is Medium, and 720 and up is Expanded. Negative widths give Compact, and height never affects
 * the choice.
 */
package app.ui.deck;

public final class WindowSizeInfo {
   public final int width;
   public final int height;
   public final SizeClass sizeClass;

   public WindowSizeInfo(final int width, final int height) {
      this.width = width;
      this.height = height;
      if (width < 480) {
         this.sizeClass = SizeClass.Compact;
      }
      else if (width < 720) {
         this.sizeClass = SizeClass.Medium;
      }
      else {
         this.sizeClass = SizeClass.Expanded;
      }
   }
}
