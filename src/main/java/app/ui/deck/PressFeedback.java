/*
 * Returns a Modifier that adds a graphics layer driven by press state. The state collected from
 * the PressSource becomes a target of 1 while pressed and enabled, or 0 otherwise, and that target
 * is animated. The layer action is built from the animated value, pressAlpha and the
 * skip-animation flag, and it is remembered until any of these changes. The two replace groups
 * opened here are closed in reverse order before returning.
 */
package app.ui.deck;

import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import functions.Function3;
import functions.OneArgFunction;
import geometry.Modifier;
import interaction.PressSource;
import motion.EasingCurve;
import motion.FloatAnimation;
import support.StateCollector;
import uistate.Composer;
import uistate.ComposerEmpty;
import uistate.ComposerImpl;
import uistate.ComposeValue;

public final class PressFeedback implements Function3 {
    public final PressSource interactionSource;
    public final boolean enabled;
    public final float pressAlpha;

    public PressFeedback(PressSource interactionSource, boolean enabled, float pressAlpha) {
        this.interactionSource = interactionSource;
        this.enabled = enabled;
        this.pressAlpha = pressAlpha;
    }

    @Override
    public final Object invoke(Object target, Object composerArg, Object changedFlags) {
        Modifier layered;
        Modifier modifier = (Modifier) target;
        Composer composer = (Composer) composerArg;
        ((Number) changedFlags).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(424463256);
        // A disabled key always targets 0, so it gets no press feedback even while the source
        // reports a press.
        float pressTarget = (((Boolean) StateCollector.collectAsState(this.interactionSource, composerImpl, 0).getValue()).booleanValue() && this.enabled) ? 1.0f : 0.0f;
        EasingCurve easing = AnimationSpecs.standardEasing;
        ComposeValue animateFloat = FloatAnimation.animateFloat(pressTarget, MotionSpecs.pulseSpec(), "ds-cl-press", composerImpl, 3072, 20);
        boolean shouldSkipAnimation = AnimationSpecs.shouldSkipAnimation();
        composerImpl.startReplaceGroup(1557783639);
        float alpha = this.pressAlpha;
        // The three checks are joined with | rather than ||, so all three comparisons run on every
        // recomposition.
        boolean changed = composerImpl.changed(shouldSkipAnimation) | composerImpl.changed(alpha) | composerImpl.changed(animateFloat);
        Object rememberedValue = composerImpl.rememberedValue();
        if (changed || rememberedValue == ComposerEmpty.empty) {
            rememberedValue = new AnimatedAlphaAction(shouldSkipAnimation, alpha, animateFloat);
            composerImpl.updateRememberedValue(rememberedValue);
        }
        OneArgFunction layerAction = (OneArgFunction) rememberedValue;
        composerImpl.endReplaceGroup(false);
        layered = GraphicsLayerModifierKt.graphicsLayer(modifier, layerAction);
        composerImpl.endReplaceGroup(false);
        return layered;
    }
}
