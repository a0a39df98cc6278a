/*
 * Shared motion and surface helpers for the deck UI. fadeTween, pulseSpec and bounceSpec each
 * return a snap spec instead of a tween or spring whenever AnimationSettings reports that
 * animations are disabled. withBlur picks a border or a shadow from the current theme.
 * currentFontScale reads the Android Configuration through the composition.
 */
package app.ui.deck;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import animation.AnimationSpecFactory;
import animation.BezierEasing;
import animation.DurationSpec;
import animation.FiniteSpec;
import graphics.Color2;
import graphics.Shape;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.LocalProvider;
import runtime.SnapshotPolicy;
import util.Borders;
import util.Shadows;

public abstract class MotionSpecs {

    /**
     * Cubic Bezier control points (0.25, 0.1) and (0.25, 1.0); fadeTween uses this curve.
     */
    public static final BezierEasing EaseCurve = new BezierEasing(0.25F, 0.1F, 0.25F, 1.0F);
    /**
     * The default value for this local comes from IconCatalog2 with id 2.
     */
    public static final LocalProvider LocalContextHolder = new LocalProvider(new IconCatalog2(2), SnapshotPolicy.DEFAULT);

    public static final float currentFontScale(Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The local read is wrapped in a group keyed 1777982177. endGroup must close that group
        // before returning, or the composer's group nesting goes out of balance.
        composerImpl.startGroup(1777982177);
        // Returns the fontScale of the current Configuration, for example 1.3 when the system text
        // size is enlarged.
        float f = ((Configuration) composerImpl.readLocal(AndroidCompositionLocals_androidKt.a)).fontScale;
        composerImpl.endGroup(false);
        return f;
    }

    // Outlined themes get a border, the others a soft shadow.
    public static final Modifier withBlur(Modifier modifier, Shape shape) {
        if (AppTheme.current().outlined) {
            return Borders.border(modifier, Dimens.spacingSmall, AppTheme.current().outlineColor, shape);
        }
        long shadowColor = Color2.BLACK;
        // Black at 10% and 14% alpha supplies the two shadow colours, with elevation argument 8.
        return Shadows.shadow(modifier, 8, shape, false, Color2.withAlpha(shadowColor, 0.1f), Color2.withAlpha(shadowColor, 0.14f));
    }

    public static final DurationSpec fadeTween() {
        BezierEasing easing = AnimationSpecs.standardEasing;
        // A 200 ms tween on EaseCurve, or an immediate snap when animations are off.
        return AnimationSettings.areAnimationsDisabled() ? AnimationSpecFactory.snapSpec() : AnimationSpecFactory.tweenSpec(200, 0, EaseCurve, 2);
    }

    public static final FiniteSpec pulseSpec() {
        BezierEasing easing = AnimationSpecs.standardEasing;
        return AnimationSettings.areAnimationsDisabled() ? AnimationSpecFactory.snapSpec() : AnimationSpecFactory.springSpec(1.0f, 1500.0f, null, 4);
    }

    public static final FiniteSpec bounceSpec() {
        BezierEasing easing = AnimationSpecs.standardEasing;
        // Follows the same pattern as pulseSpec, with spring arguments 0.85 and 440 instead of 1.0
        // and 1500.
        return AnimationSettings.areAnimationsDisabled() ? AnimationSpecFactory.snapSpec() : AnimationSpecFactory.springSpec(0.85f, 440.0f, null, 4);
    }
}
