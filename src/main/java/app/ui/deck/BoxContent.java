/*
 * Renders one of two composable bodies from the captured content, chosen by mode. Mode 0 treats
 * content as an s0.Z0 and shows the status icon, whose draw block is an AnimatedStateLambda in
 * mode 6 over that state. Any other mode treats content as a T3.e_2 and passes it as the body to
 * p0.r1_2.a, with a modifier chain built from fill, AppTheme's background color and
 * DrawBlocks(15). Both branches return G3.H_2.a.
 */
package app.ui.deck;

import androidx.compose.foundation.layout.FillElement;

public final class BoxContent implements T3.e_2 {
   // selects which lambda body invoke runs
   public final int mode;
   public final Object content;

   public BoxContent(int mode, Object content) {
      this.mode = mode;
      this.content = content;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changedArg) {
      final G3.H_2 readabilityComplexity = G3.H_2.a;
      final Object content = this.content;
      switch (mode) {
      case 0: {
         final s0.m_2 pc = (s0.m_2)composerArg;
         final int s = ((Number)changedArg).intValue();
         // When the low two bits of the changed flags equal 2 and C() returns true, Q() is called
         // and nothing else in the branch runs; the default branch uses the same test.
         if ((s & 0x3) == 0x2 && ((s0.p_2)pc).C()) {
            ((s0.p_2)pc).Q();
         }
         else {
            final G3.r_2 icons = AppIcons.iconCache;
            final R0.g_2 icon = AppIcons.statusIcon();
            final E0.q_2 modifier = androidx.compose.foundation.layout.a_2.m(E0.q_2.Companion, 0.0F, 0.0F, Spacing.iconGap(), 0.0F, 11);
            final s0.p_2 impl = (s0.p_2)pc;
            impl.W(1798657221);
            final s0.Z0 anim = (s0.Z0)content;
            final boolean changed = impl.g(anim);
            Object l2 = impl.L();
            // A new AnimatedStateLambda is built and stored through g0 only when g(anim) is true
            // or L() returns the s0.l_2.b sentinel; otherwise the object from L() is used as is.
            if (changed || l2 == s0.l_2.b) {
               l2 = new AnimatedStateLambda(anim, 6);
               impl.g0(l2);
            }
            final T3.c_2 onDrawWithContent = (T3.c_2)l2;
            impl.q(false);
            final long tint = AppTheme.colors().muted;
            final float size = 0.0F;
            AppComponents.AppIcon(icon, null, androidx.compose.ui.graphics.a_2.a(modifier, onDrawWithContent), tint, size, impl, 48, 16);
         }
         return readabilityComplexity;
      }
      default: {
         final s0.m_2 pc2 = (s0.m_2)composerArg;
         final int s2 = ((Number)changedArg).intValue();
         if ((s2 & 0x3) == 0x2 && ((s0.p_2)pc2).C()) {
            ((s0.p_2)pc2).Q();
         }
         else {
            final E0.n_2 companion = E0.q_2.Companion;
            final FillElement fill = androidx.compose.foundation.layout.c_2.c;
            companion.j(fill);
            final E0.q_2 modifier4 = androidx.compose.ui.draw.a_2.a(androidx.compose.foundation.a_2.a(fill, AppTheme.colors().background, L0.l0.a), new DrawBlocks(15));
            final T3.e_2 memoizedContent = (T3.e_2)content;
            p0.r1_2.a(modifier4, null, L0.B_2.f, AppTheme.colors().surface, 0.0F, 0.0F, null, memoizedContent, pc2, 384, 114);
         }
         return readabilityComplexity;
      }
      }
   }
}
