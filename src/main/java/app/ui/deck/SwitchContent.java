/*
 * Captures the arguments of one AppComponents.ToggleChip call so that invoke can repeat it with a
 * new composer. The stored changed is ORed with 1 and passed through s0.d_2.X, and changedArg is
 * not read. enabled, selected and color go through unchanged.
 */
package app.ui.deck;

public final class SwitchContent implements T3.e_2 {
   public final String text;
   public final T3.a_2 onClick;
   public final E0.q_2 modifier;
   public final boolean enabled;
   public final boolean selected;
   public final long color;
   public final int changed;

   public SwitchContent(final String text, final T3.a_2 onClick, final E0.q_2 modifier, final boolean enabled, final boolean selected, final long color, final int changed) {
      this.text = text;
      this.onClick = onClick;
      this.modifier = modifier;
      this.enabled = enabled;
      this.selected = selected;
      this.color = color;
      this.changed = changed;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changedArg) {
      final s0.m_2 c = (s0.m_2)composerArg;
      final int x = s0.d_2.X(changed | 0x1);
      final boolean selected = this.selected;
      final long color = this.color;
      AppComponents.ToggleChip(text, onClick, modifier, enabled, selected, color, c, x);
      return G3.H_2.a;
   }
}
