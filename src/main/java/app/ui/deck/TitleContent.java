/*
 * Captures the arguments of one AppComponents.TitleBar call so that invoke can repeat it with a
 * new composer. The stored changed is ORed with 1 and passed through s0.d_2.X, so bit 1 is always
 * set in the value X receives. defaultFlags passes through unchanged, and changedArg is ignored.
 */
package app.ui.deck;

public final class TitleContent implements T3.e_2 {
   public final String text;
   public final E0.q_2 modifier;
   public final String label;
   public final R0.g_2 icon;
   public final String contentDescription;
   public final T3.a_2 onClick;
   public final int changed;
   public final int defaultFlags;

   public TitleContent(final String text, final E0.q_2 modifier, final String label, final R0.g_2 icon, final String contentDescription, final T3.a_2 onClick, final int changed, final int defaultFlags) {
      this.text = text;
      this.modifier = modifier;
      this.label = label;
      this.icon = icon;
      this.contentDescription = contentDescription;
      this.onClick = onClick;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changedArg) {
      final s0.m_2 c = (s0.m_2)composerArg;
      final int x = s0.d_2.X(changed | 0x1);
      final String text = this.text;
      final T3.a_2 onClick = this.onClick;
      final int defaultFlags = this.defaultFlags;
      AppComponents.TitleBar(text, modifier, label, icon, contentDescription, onClick, c, x, defaultFlags);
      return G3.H_2.a;
   }
}
