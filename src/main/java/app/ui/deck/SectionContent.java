/*
 * Captures the arguments of one AppComponents.ProgressBar call so that invoke can repeat it with a
 * new composer. The stored changed is ORed with 1 and passed through s0.d_2.X, and changedArg is
 * ignored; for changed = 0, the value handed to X is 1.
 */
package app.ui.deck;

public final class SectionContent implements T3.e_2 {
   public final float width;
   public final E0.q_2 modifier;
   public final long color;
   public final float strokeWidth;
   public final int changed;

   public SectionContent(final float width, final E0.q_2 modifier, final long color, final float strokeWidth, final int changed) {
      this.width = width;
      this.modifier = modifier;
      this.color = color;
      this.strokeWidth = strokeWidth;
      this.changed = changed;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changedArg) {
      final s0.m_2 c = (s0.m_2)composerArg;
      final int x = s0.d_2.X(changed | 0x1);
      final long color = this.color;
      final float strokeWidth = this.strokeWidth;
      AppComponents.ProgressBar(width, modifier, color, strokeWidth, c, x);
      return G3.H_2.a;
   }
}
