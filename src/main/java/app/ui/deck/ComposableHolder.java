/*
 * Holds one of three composable bodies picked by mode, with shared instances mode0, mode1 and
 * mode2 wrapped by HeaderHolder, Composables and ThemeComposables respectively. Every branch first
 * tests the changed flags and calls Q() instead of emitting when the low two bits equal 2 and C()
 * is true. Mode 0 emits HeaderControls. Mode 1 calls a on p0.p_2.a with field A_3 of the value the
 * composer's l returns for p0.A_2.a. Any other mode shows the logo icon in the accent color at
 * IconSizes.large.
 */
package app.ui.deck;

public final class ComposableHolder implements T3.e_2 {
   public static final ComposableHolder mode0 = new ComposableHolder(0);
   public static final ComposableHolder mode1 = new ComposableHolder(1);
   public static final ComposableHolder mode2 = new ComposableHolder(2);
   // selects which lambda body invoke runs
   public final int mode;

   public ComposableHolder(int mode) {
      this.mode = mode;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changedArg) {
      final G3.H_2 readabilityComplexity = G3.H_2.a;
      switch (mode) {
      case 0: {
         final s0.m_2 pc = (s0.m_2)composerArg;
         final int s = ((Number)changedArg).intValue();
         if ((s & 0x3) == 0x2 && ((s0.p_2)pc).C()) {
            ((s0.p_2)pc).Q();
         }
         else {
            ControlsKt.HeaderControls(pc, 0);
         }
         return readabilityComplexity;
      }
      case 1: {
         final s0.m_2 pc2 = (s0.m_2)composerArg;
         final int s2 = ((Number)changedArg).intValue();
         if ((s2 & 0x3) == 0x2 && ((s0.p_2)pc2).C()) {
            ((s0.p_2)pc2).Q();
         }
         else {
            final p0.p_2 defaults = p0.p_2.a;
            final s0.a1_2 local = p0.A_2.a;
            defaults.a(null, 0.0F, 0.0F, null, ((p0.y_2)((s0.p_2)pc2).l(local)).A_3, pc2, 196608, 15);
         }
         return readabilityComplexity;
      }
      default: {
         final s0.m_2 pc3 = (s0.m_2)composerArg;
         final int s3 = ((Number)changedArg).intValue();
         if ((s3 & 0x3) == 0x2 && ((s0.p_2)pc3).C()) {
            ((s0.p_2)pc3).Q();
         }
         else {
            final G3.r_2 icons = AppIcons.iconCache;
            AppComponents.AppIcon(AppIcons.logo(), null, null, AppTheme.colors().accent, IconSizes.large, pc3, 48, 4);
         }
         return readabilityComplexity;
      }
      }
   }
}
