/*
 * Builds composable Modifier transforms for deck keys, with variant choosing one of two. Variant 0
 * tints the area behind a key with an animated primary color while its PressSource state is true
 * and the key is selected. Any other variant styles the key: on wide layouts with a clipped
 * background and a possible outline, otherwise with an optional drop shadow, a drawn fill and a
 * gradient border. Each path opens replace groups on the ComposerImpl and closes exactly as many
 * before returning. Drawing lambdas are remembered, so they are rebuilt only when their inputs
 * change.
 */
package app.ui.deck;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.BorderModifierNodeElement;
import androidx.compose.ui.draw.DrawModifierKt;
import coloranimation.ColorAnimation;
import collections.CollectionUtils;
import functions.Function3;
import functions.OneArgFunction;
import geometry.Modifier;
import geometry.ModifierCompanion;
import input.BrushCompanion;
import input.BrushFactory;
import input.Color2;
import input.ColorOps;
import input.FillBrush;
import input.ShapeRef;
import interaction.PressSource;
import motion.AnimationSpecFactory;
import motion.EasingCurve;
import motion.EasingCurves;
import motion.MotionSpec;
import support.ClipFactory;
import support.DropShadows;
import support.MathUtils;
import support.ShadowFactory;
import support.StateCollector;
import uistate.Composer;
import uistate.ComposerEmpty;
import uistate.ComposerImpl;
import uistate.ComposeValue;
import uistate.EmptyMarker;

public final class DeckKeyStyle implements Function3 {
    public final boolean selected;
    public final int variant;
    /**
     * For variant 0 the payload is a PressSource; for any other variant it is the ShapeRef used
     * for clipping, background, shadow and border.
     */
    public final Object payload;

    public DeckKeyStyle(int variant, Object payload, boolean selected) {
        this.variant = variant;
        this.payload = payload;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object target, Object composerArg, Object changedFlags) {
        Modifier result;
        EmptyMarker emptyMarker = ComposerEmpty.empty;
        // Highlight alpha for variant 0's tint.
        float highlightAlpha = 0.7f;
        boolean isSelected = this.selected;
        Object payloadValue = this.payload;
        switch (this.variant) {
            case 0: {
                Modifier modifier = (Modifier) target;
                Composer composer = (Composer) composerArg;
                ((Number) changedFlags).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1303355223);
                ComposeValue hoveredState = StateCollector.collectAsState((PressSource) payloadValue, composerImpl, 0);
                // The tint is primary at alpha 0.7 only when the collected state is true and the
                // key is selected; every other case targets full transparency, so the color
                // animates out.
                long targetColor = Color2.withAlpha(AppTheme.colorScheme().primary, (!((Boolean) hoveredState.getValue()).booleanValue() || !isSelected) ? 0.0f : highlightAlpha);
                MotionSpec spec;
                // A true state animates with a tween of 120 and standard easing, or instantly when
                // animations are disabled; a false state uses the shared fade tween.
                if ((Boolean) hoveredState.getValue()) {
                    EasingCurve standardEasing = AnimationSpecs.standardEasing;
                    EasingCurve baseEasing = MotionSpecs.baseEasing;
                    spec = AnimationSettings.areAnimationsDisabled() ? AnimationSpecFactory.instant() : AnimationSpecFactory.tween(120, 0, EasingCurves.standard, 2);
                } else {
                    EasingCurve standardEasing = AnimationSpecs.standardEasing;
                    spec = MotionSpecs.fadeTween();
                }
                // The animated color value is the only input to the remembered draw lambda below.
                ComposeValue animatedColor = ColorAnimation.animateColor(targetColor, spec, "ds-cl-hi", composerImpl, 384, 8);
                composerImpl.startReplaceGroup(-1587520606);
                // The draw lambda is rebuilt only when animatedColor reports a change or nothing
                // has been remembered yet; otherwise the stored AnimatedStateLambda is reused
                // across recompositions.
                boolean changed = composerImpl.changed(animatedColor);
                Object rememberedValue = composerImpl.rememberedValue();
                if (changed || rememberedValue == emptyMarker) {
                    rememberedValue = new AnimatedStateLambda(animatedColor, 1);
                    composerImpl.updateRememberedValue(rememberedValue);
                }
                OneArgFunction drawAction = (OneArgFunction) rememberedValue;
                composerImpl.endReplaceGroup(false);
                Modifier drawn = DrawModifierKt.drawBehind(modifier, drawAction);
                // Closes the outer group opened at the start of this variant, so both groups are
                // balanced before returning.
                composerImpl.endReplaceGroup(false);
                return drawn;
            }
            default: {
                Modifier modifier2 = (Modifier) target;
                Composer composer2 = (Composer) composerArg;
                ((Number) changedFlags).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(-424586713);
                composerImpl2.startReplaceGroup(-2110224097);
                // Two groups are open at this point. The wide branch opens one more and closes all
                // three, while the narrow branch closes the inner one at once and the outer one at
                // the end, so both paths leave the composer balanced.
                boolean wide = LayoutFlags.isWide();
                ShapeRef shape = (ShapeRef) payloadValue;
                if (wide) {
                    composerImpl2.startReplaceGroup(116975965);
                    // The level is the value provided through MotionSpecs.LocalContextHolder plus
                    // one when selected, capped at 2, then clamped to 0..2 so negatives become 0;
                    // a provided 1 on a selected key gives 2.
                    int level = ((Number) composerImpl2.consume(MotionSpecs.LocalContextHolder)).intValue() + (isSelected ? 1 : 0);
                    if (level > 2) {
                        level = 2;
                    }
                    boolean isDark = AppTheme.colorScheme().isDark;
                    int clampedLevel = MathUtils.clampInt(level, 0, 2);
                    // Fill by level: 0 gives onSurface; 1 gives primary when dark and onSurface
                    // when light; 2 gives a 6.5 percent lerp from primary toward onPrimary when
                    // dark and surface when light.
                    long fillColor = clampedLevel != 0 ? clampedLevel != 1 ? isDark ? ColorOps.lerp(AppTheme.colorScheme().primary, AppTheme.colorScheme().onPrimary, 0.065f) : AppTheme.colorScheme().surface : isDark ? AppTheme.colorScheme().primary : AppTheme.colorScheme().onSurface : AppTheme.colorScheme().onSurface;
                    boolean isDark2 = AppTheme.colorScheme().isDark;
                    int clampedLevel2 = MathUtils.clampInt(level, 0, 2);
                    // Contrast by level: 0 gives surface; 1 gives onSurface when dark and surface
                    // when light; 2 gives primary when dark and onSurface when light.
                    long contrastColor = clampedLevel2 != 0 ? clampedLevel2 != 1 ? isDark2 ? AppTheme.colorScheme().primary : AppTheme.colorScheme().onSurface : isDark2 ? AppTheme.colorScheme().onSurface : AppTheme.colorScheme().surface : AppTheme.colorScheme().surface;
                    boolean isSame = Color2.isSame(fillColor, contrastColor);
                    long outlineColor = AppTheme.colorScheme().outline;
                    // The fill is painted after clipping to the shape, so the background follows
                    // the key's corners.
                    Modifier background = BackgroundKt.background(ClipFactory.clip(modifier2, shape), fillColor, ColorOps.clear);
                    Modifier outlineModifier;
                    // Outline only when fill and contrast colors coincide
                    if (isSame) {
                        ModifierCompanion companion = Modifier.Companion;
                        outlineModifier = ShadowFactory.shadow(companion, 0.0f, outlineColor, shape);
                    } else {
                        outlineModifier = Modifier.Companion;
                    }
                    result = background.then(outlineModifier);
                    composerImpl2.endReplaceGroup(false);
                    composerImpl2.endReplaceGroup(false);
                    composerImpl2.endReplaceGroup(false);
                } else {
                    composerImpl2.endReplaceGroup(false);
                    ThemeColors colorScheme = AppTheme.colorScheme();
                    // Selection lifts the press alpha to at least 0.85; a scheme pressAlpha of 0.6
                    // becomes 0.85 when selected, while 0.9 stays 0.9.
                    float max = isSelected ? Math.max(colorScheme.pressAlpha, 0.85f) : colorScheme.pressAlpha;
                    long selectedColor = AppTheme.colorScheme().selected;
                    int styleKind = colorScheme.styleKind;
                    // The border brush depends on styleKind: 1 uses two equal stops of selected at
                    // 70 percent alpha, and 2 uses two equal stops of outline. 3 uses the overlay
                    // gradient. Any other value uses three stops running from selected at 50
                    // percent, through outline, to selected at 14 percent.
                    FillBrush gradient = styleKind == 1
                            ? BrushCompanion.gradient(BrushFactory.Companion, CollectionUtils.asList(new Color2[]{new Color2(Color2.withAlpha(selectedColor, 0.7f)), new Color2(Color2.withAlpha(selectedColor, 0.7f))}))
                            : styleKind == 2
                            ? BrushCompanion.gradient(BrushFactory.Companion, CollectionUtils.asList(new Color2[]{new Color2(AppTheme.colorScheme().outline), new Color2(AppTheme.colorScheme().outline)}))
                            : styleKind == 3
                            ? overlayGradient()
                            : BrushCompanion.gradient(BrushFactory.Companion, CollectionUtils.asList(new Color2[]{new Color2(Color2.withAlpha(selectedColor, 0.5f)), new Color2(AppTheme.colorScheme().outline), new Color2(Color2.withAlpha(selectedColor, 0.14f))}));
                    if (colorScheme.showGlow) {
                        // With showGlow set, the drop shadow is added to the chain before the
                        // clip.
                        modifier2 = DropShadows.dropShadow(modifier2, 2, (ShapeRef) payloadValue, false, ColorOps.argbColor(857414167), ColorOps.argbColor(857414167));
                    }
                    Modifier clip = ClipFactory.clip(modifier2, shape);
                    composerImpl2.startReplaceGroup(-2110194181);
                    // The fill action is rebuilt only when the color scheme instance or the
                    // computed alpha changes, or when nothing has been remembered yet.
                    boolean changed2 = composerImpl2.changed(false) | composerImpl2.changedInstance(colorScheme) | composerImpl2.changed(max);
                    Object rememberedValue2 = composerImpl2.rememberedValue();
                    if (changed2 || rememberedValue2 == emptyMarker) {
                        rememberedValue2 = new AnimatedAlphaAction(false, colorScheme, max, 2);
                        composerImpl2.updateRememberedValue(rememberedValue2);
                    }
                    OneArgFunction drawAction2 = (OneArgFunction) rememberedValue2;
                    composerImpl2.endReplaceGroup(false);
                    Modifier drawn2 = DrawModifierKt.drawBehind(clip, drawAction2);
                    float borderWidth = Dimens.spacingSmall;
                    // The border of width Dimens.spacingSmall goes after the drawn fill and uses
                    // the same shape.
                    result = drawn2.then(new BorderModifierNodeElement(borderWidth, gradient, shape));
                    composerImpl2.endReplaceGroup(false);
                }
                return result;
            }
        }
    }

    /**
     * Builds a three-stop gradient from overlayBase at alphas 0.28, 0.06 and 0.14, strong at the
     * start, faint in the middle and partly back at the end.
     */
    private static FillBrush overlayGradient() {
        BrushCompanion companion = BrushFactory.Companion;
        Color2[] colors = new Color2[3];
        long base = Color2.overlayBase;
        colors[0] = new Color2(Color2.withAlpha(base, 0.28f));
        colors[1] = new Color2(Color2.withAlpha(base, 0.06f));
        colors[2] = new Color2(Color2.withAlpha(base, 0.14f));
        return BrushCompanion.gradient(companion, CollectionUtils.asList(colors));
    }
}
