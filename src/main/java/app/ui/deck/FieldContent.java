/*
 * Captures the arguments of one AppComponents.SettingRow call so that invoke can repeat it with a
 * new composer. Before the call, the stored changed flags are ORed with 1 and passed through
 * s0.d_2.X, and changedArg is ignored; for changed = 6, the value handed to X is 7. defaultFlags
 * is passed through unchanged.
 */
package app.ui.deck;

public final class FieldContent implements T3.e_2 {
   public final T3.a_2 onClick;
   public final String text;
   public final E0.q_2 modifier;
   public final int style;
   public final T3.a_2 trailingAction;
   public final String subtitle;
   public final T3.f_2 content;
   public final int changed;
   public final int defaultFlags;

   public FieldContent(final T3.a_2 onClick, final String text, final E0.q_2 modifier, final int style, final T3.a_2 trailingAction, final String subtitle, final T3.f_2 content, final int changed, final int defaultFlags) {
      this.onClick = onClick;
      this.text = text;
      this.modifier = modifier;
      this.style = style;
      this.trailingAction = trailingAction;
      this.subtitle = subtitle;
      this.content = content;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changedArg) {
      final s0.m_2 c = (s0.m_2)composerArg;
      final int x = s0.d_2.X(changed | 0x1);
      final T3.f_2 content = this.content;
      final int defaultFlags = this.defaultFlags;
      AppComponents.SettingRow(onClick, text, modifier, style, trailingAction, subtitle, content, c, x, defaultFlags);
      return G3.H_2.a;
   }
}
