/*
 * Holds a label, two R0.g_2 values and a line limit, resolving defaults in the constructor;
 * subtitle is always null.
 */
package app.ui.deck;

public final class TileStyle {
   public static final Defaults Companion = new Defaults();
   public final String label;
   public final R0.g_2 primary;
   public final R0.g_2 secondary;
   public final int maxLines;
   public final String subtitle;

   public TileStyle(final String label, final R0.g_2 primary, R0.g_2 secondary, int maxLines, int defaults) {
      // bit 4: secondary falls back to primary, bit 8: maxLines falls back to 0
      final R0.g_2 resolvedSecondary = (defaults & 0x4) != 0 ? primary : secondary;
      final int resolvedMaxLines = (defaults & 0x8) != 0 ? 0 : maxLines;
      this.label = label;
      this.primary = primary;
      this.secondary = resolvedSecondary;
      this.maxLines = resolvedMaxLines;
      this.subtitle = null;
   }
}
