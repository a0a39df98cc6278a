/*
 * Holds one of four three-argument composable bodies picked by mode, with shared instances mode0
 * to mode3. Modes 0 and 1 emit nothing and only call Q() under a flag test. Mode 2 treats the
 * receiver as a p0.b1_2 and hands it to BarControls or p0.m1_2.b, depending on
 * Capabilities.isSupported(). Any other mode returns the receiver modifier extended with a draw
 * lambda tied to a remembered progress value. DeckComposables, Composables and ThemeComposables
 * wrap modes 0, 1 and 2.
 */
package app.ui.deck;

public final class SwitchableLambda implements T3.f_2 {
   public static final SwitchableLambda mode0 = new SwitchableLambda(0);
   public static final SwitchableLambda mode1 = new SwitchableLambda(1);
   public static final SwitchableLambda mode2 = new SwitchableLambda(2);
   public static final SwitchableLambda mode3 = new SwitchableLambda(3);
   // selects which lambda body invoke runs
   public final int mode;

   public SwitchableLambda(int mode) {
      this.mode = mode;
   }

   @Override
   public final Object invoke(final Object receiver, final Object composerArg, final Object changedArg) {
      final G3.H_2 readabilityComplexity = G3.H_2.a;
      switch (mode) {
      case 0: {
         final s0.m_2 setValue = (s0.m_2)composerArg;
         // Q() runs only when the flags masked with 0x11 equal 0x10 and C() is true; either way
         // the branch returns G3.H_2.a.
         if ((((Number)changedArg).intValue() & 0x11) == 0x10) {
            final s0.p_2 impl = (s0.p_2)setValue;
            if (impl.C()) {
               impl.Q();
            }
         }
         return readabilityComplexity;
      }
      case 1: {
         final s0.m_2 setValue = (s0.m_2)composerArg;
         if ((((Number)changedArg).intValue() & 0x11) == 0x10) {
            final s0.p_2 impl = (s0.p_2)setValue;
            if (impl.C()) {
               impl.Q();
            }
         }
         return readabilityComplexity;
      }
      case 2: {
         final p0.b1_2 button = (p0.b1_2)receiver;
         final s0.m_2 composer = (s0.m_2)composerArg;
         int n = ((Number)changedArg).intValue();
         // If bit values 2 and 4 are both clear, one of them is set from g(button): 4 when it
         // returns true, 2 otherwise. With changedArg 0 and g true, n becomes 4, which fails the
         // 0x12 test below, so content is emitted with n & 0xE = 4.
         if ((n & 0x6) == 0) {
            n |= ((s0.p_2)composer).g(button) ? 4 : 2;
         }
         if ((n & 0x13) == 0x12 && ((s0.p_2)composer).C()) {
            ((s0.p_2)composer).Q();
         }
         else if (Capabilities.isSupported()) {
            ((s0.p_2)composer).W(-2033503902);
            ControlsKt.BarControls(button, (s0.p_2)composer, n & 0xE);
            ((s0.p_2)composer).q(false);
         }
         else {
            ((s0.p_2)composer).W(1385925370);
            final f0.d_2 icon = Shapes.buttonShape();
            final long tint = AppTheme.colors().primary;
            final long containerColor = AppTheme.colors().surface;
            final long contentColor = AppTheme.colors().accent;
            p0.m1_2.b(button, androidx.compose.foundation.layout.a_2.i(E0.q_2.Companion, Spacing.contentPadding()), false, icon, tint, containerColor, contentColor, 0L, 0L, (s0.p_2)composer, n & 0xE, 388);
            ((s0.p_2)composer).q(false);
         }
         return readabilityComplexity;
      }
      default: {
         final E0.q_2 modifier = (E0.q_2)receiver;
         final s0.p_2 composer2 = (s0.p_2)composerArg;
         composer2.W(-495502286);
         composer2.W(299425734);
         Object l = composer2.L();
         final s0.T_2 empty = s0.l_2.b;
         // progress is created only when L() returns the s0.l_2.b sentinel, starting at 1 when
         // reduceMotion() is true and at 0 otherwise; in every other case the object from L() is
         // used.
         if (l == empty) {
            final S.A_2 easing = Motion.easing;
            l = S.e_2.a(MotionSettings.reduceMotion() ? 1.0F : 0.0F);
            composer2.g0(l);
         }
         final S.d_2 progress = (S.d_2)l;
         composer2.q(false);
         composer2.W(299428429);
         final boolean i = composer2.i(progress);
         Object l2 = composer2.L();
         if (i || l2 == empty) {
            l2 = new ProgressEffect(progress, null);
            composer2.g0(l2);
         }
         final T3.e_2 effect = (T3.e_2)l2;
         composer2.q(false);
         s0.d_2.f(effect, readabilityComplexity, composer2);
         composer2.W(299431333);
         final boolean i2 = composer2.i(progress);
         Object l3 = composer2.L();
         if (i2 || l3 == empty) {
            l3 = new AnimatableLayer(2, progress);
            composer2.g0(l3);
         }
         final T3.c_2 onDrawWithContent = (T3.c_2)l3;
         composer2.q(false);
         final E0.q_2 result = androidx.compose.ui.graphics.a_2.a(modifier, onDrawWithContent);
         // This q(false) closes the first W call of the branch; each W here is matched by exactly
         // one later q(false).
         composer2.q(false);
         return result;
      }
      }
   }
}
