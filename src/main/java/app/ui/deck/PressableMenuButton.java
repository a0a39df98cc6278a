/*
 * Builds the modifier for a pressable button from a base modifier, a composer and a changed mask.
 * When PressEffects reports support, every stored setting goes to PressEffects.pressable
 * unchanged. Otherwise a press scale is animated from the source object, the shape and a scale
 * layer are applied, and either a plain click or a click with a long-press action and matching
 * semantics is added. Each W call is paired with one q(false) on every path, and that pairing must
 * hold when branches change.
 */
package app.ui.deck;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import X2.Q5;

public final class PressableMenuButton implements T3.f_2 {
    public final T3.a_2 action;
    public final boolean enabled;
    public final L0.r0_2 shape;
    public final j1.k_2 role;
    public final String moreDescription;
    public final T3.a_2 onMore;
    public final float pressedScale;
    public final String text;

    public PressableMenuButton(final T3.a_2 action, final boolean enabled, final L0.r0_2 shape, final j1.k_2 role, final String text, final float pressedScale, final T3.a_2 onMore, final String moreDescription) {
        this.action = action;
        this.enabled = enabled;
        this.shape = shape;
        this.role = role;
        this.text = text;
        this.pressedScale = pressedScale;
        this.onMore = onMore;
        this.moreDescription = moreDescription;
    }

    @Override
    public Object invoke(final Object o, final Object o2, final Object o3) {
        final E0.q_2 baseModifier = (E0.q_2) o;
        final s0.m_2 composer = (s0.m_2) o2;
        final int changed = ((Number) o3).intValue();
        final s0.p_2 composerImpl = (s0.p_2) composer;
        composerImpl.W(292176254);
        composerImpl.W(-1148748768);
        final Object rememberedSource = composerImpl.L();
        s0.m_2.Companion.getClass();
        final s0.T_2 empty = s0.l_2.b;
        // L() is compared with the s0.l_2.b sentinel, and on a match A.e_2.f supplies the source.
        // That one source reaches PressEffects.pressable, Q5.a and the click modifiers, so press
        // state and clicks share it.
        final X.k_2 source = (X.k_2) (rememberedSource == empty ? A.e_2.f(composerImpl) : rememberedSource);
        composerImpl.q(false);
        composerImpl.W(-1148747257);
        E0.q_2 result;
        // The two q(false) calls in this branch pair with W(-1148747257) and W(292176254); the
        // other branch pairs the same two at its first and last q(false).
        if (PressEffects.isSupported()) {
            // changed & 0xE | 0x30 keeps bits 1 to 3 of changed and sets bits 4 and 5; changed
            // 0x1F gives 0x3E.
            result = PressEffects.pressable(baseModifier, source, this.action, this.enabled, this.shape, this.role, this.text, this.pressedScale, this.onMore, this.moreDescription, composerImpl, changed & 0xE | 0x30);
            composerImpl.q(false);
            composerImpl.q(false);
        }
        else {
            composerImpl.q(false);
            float scale;
            // The target is pressedScale only while Q5.a reports true and enabled is set, and 1.0
            // otherwise; a disabled button that is pressed with pressedScale 0.95 stays at 1.0.
            if (((Boolean) Q5.a(source, composerImpl, 6).getValue()).booleanValue() && this.enabled) {
                scale = this.pressedScale;
            }
            else {
                scale = 1.0f;
            }
            final S.A_2 defaultSpec = Motion.defaultSpec;
            final s0.Z0 animatedScale = S.h_2.b(scale, Motion.pressSpec(), "dsPress", composerImpl, 3072, 20);
            final View view = (View) composerImpl.l(AndroidCompositionLocals_androidKt.f);
            final L0.r0_2 shape = this.shape;
            final E0.q_2 shapedModifier = E0.a_2.b(baseModifier, new ShapeModifierLambda(3, shape));
            composerImpl.W(-1148734785);
            final boolean scaleChanged = composerImpl.g(animatedScale);
            Object layerBlock = composerImpl.L();
            // A new AnimatedStateLambda is built only when g reports that animatedScale changed or
            // L() gave the sentinel; otherwise the object returned by L() is reused.
            if (scaleChanged || layerBlock == empty) {
                layerBlock = new AnimatedStateLambda(animatedScale, 4);
                composerImpl.g0(layerBlock);
            }
            final T3.c_2 layerLambda = (T3.c_2) layerBlock;
            composerImpl.q(false);
            final E0.q_2 clippedModifier = X2.r0_2.a(androidx.compose.ui.graphics.a_2.a(shapedModifier, layerLambda), shape);
            final T3.a_2 moreAction = this.onMore;
            if (moreAction == null) {
                // Plain click handling when there is no long-press action.
                composerImpl.W(-1148731439);
                final T.d0_2 indication = (T.d0_2) composerImpl.l(androidx.compose.foundation.e_2.a);
                result = androidx.compose.foundation.a_2.b(clippedModifier, source, indication, this.enabled, this.text, this.role, this.action);
                composerImpl.q(false);
            }
            else {
                composerImpl.W(-1250766824);
                String string = this.moreDescription;
                // A null moreDescription becomes "More options". The resolved label feeds the
                // click modifier and also decides whether the semantics lambda is rebuilt.
                if (string == null) {
                    string = "More options";
                }
                final T.d0_2 indication = (T.d0_2) composerImpl.l(androidx.compose.foundation.e_2.a);
                composerImpl.W(-1148717509);
                // The bitwise | makes both i(view) and g(moreAction) run on each pass, even when
                // the first already returns true.
                final boolean longClickChanged = composerImpl.i(view) | composerImpl.g(moreAction);
                Object longClick = composerImpl.L();
                if (longClickChanged || longClick == empty) {
                    longClick = new HapticClickLambda(view, moreAction, 5);
                    composerImpl.g0(longClick);
                }
                final T3.a_2 longClickAction = (T3.a_2) longClick;
                composerImpl.q(false);
                // Uses the same source, indication, enabled flag, text and role as the plain
                // branch, and adds the label and longClickAction beside the primary action.
                final E0.q_2 clickableModifier = androidx.compose.foundation.a_2.e(clippedModifier, source, indication, this.enabled, this.text, this.role, string, longClickAction, this.action, 128);
                composerImpl.W(-1148715068);
                final boolean semanticsChanged = composerImpl.g(string) | composerImpl.g(moreAction);
                Object semantics = composerImpl.L();
                if (semanticsChanged || semantics == empty) {
                    semantics = new ActionSemanticsLambda(string, moreAction, 1);
                    composerImpl.g0(semantics);
                }
                final T3.c_2 semanticsLambda = (T3.c_2) semantics;
                composerImpl.q(false);
                result = j1.p_2.a(clickableModifier, false, semanticsLambda);
                composerImpl.q(false);
            }
            composerImpl.q(false);
        }
        return result;
    }
}
