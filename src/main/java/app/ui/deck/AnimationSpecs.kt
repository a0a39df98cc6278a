package app.ui.deck

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/**
 * Animation specifications that fall back to snap() when animations are disabled.
 */
object AnimationSpecs {

    /**
     * Standard easing curve for most UI transitions.
     * Cubic bezier: (0.2, 0.0, 0.0, 1.0)
     */
    val Standard = CubicBezierEasing(0.2f, 0f, 0f, 1f)

    /**
     * Emphasized easing curve for high-priority interactions.
     * Cubic bezier: (0.3, 0.0, 0.8, 0.15)
     */
    val Emphasized = CubicBezierEasing(0.3f, 0f, 0.8f, 0.15f)

    // ========================================
    // Tween Animations (timeline-based)
    // ========================================

    /**
     * Short, emphasized tween (100ms).
     * Returns snap spec if animations are disabled.
     */
    fun <T> fabExpansionSpec(): FiniteAnimationSpec<T> {
        // snap() jumps straight to the target, so callers use one spec whether animations are on
        // or off.
        return if (AnimationSettings.areAnimationsDisabled()) {
            snap()
        } else {
            // A 100 ms tween using the Emphasized curve.
            tween(
                durationMillis = 100,
                easing = Emphasized
            )
        }
    }

    /**
     * Standard tween with custom duration and Standard easing.
     * Returns snap spec if animations are disabled.
     */
    fun <T> standardTween(durationMillis: Int): FiniteAnimationSpec<T> {
        return if (AnimationSettings.areAnimationsDisabled()) {
            snap()
        } else {
            tween(
                durationMillis = durationMillis,
                easing = Standard
            )
        }
    }

    /**
     * Helper to check if animations should be skipped.
     */
    fun shouldSkipAnimation(): Boolean {
        // This is broader than the spec builders. It is also true when the system animator scale
        // is zero or the theme motion scale is zero or below, and the builders do not check these.
        return AnimationSettings.areAnimationsDisabled() ||
            AnimationSettings.isAnimatorScaleZero.value ||
            AppTheme.current.m3.motionScale <= 0f
    }

    // ========================================
    // Spring Animations (physics-based)
    // ========================================

    /**
     * Spring with the given damping ratio and stiffness.
     * Returns snap spec if animations are disabled.
     */
    fun <T> springSpec(dampingRatio: Float, stiffness: Float): FiniteAnimationSpec<T> {
        return if (AnimationSettings.areAnimationsDisabled()) {
            snap()
        } else {
            spring(
                dampingRatio = dampingRatio,
                stiffness = stiffness
            )
        }
    }

    /**
     * Default spring; the "clarity" motion style uses its own token.
     */
    fun <T> defaultSpring(): FiniteAnimationSpec<T> {
        // Under "clarity" the token spec is returned as is, without the areAnimationsDisabled snap
        // fallback that springSpec applies.
        return if (AppTheme.current.m3.motionStyle == "clarity") {
            MotionTokens.defaultSpring()
        } else {
            // Damping 0.85 is just under 1, so the value slightly overshoots before settling.
            // Stiffness 1500 equals Spring.StiffnessMedium.
            springSpec(0.85f, 1500f)
        }
    }

    /**
     * Stiff spring; the "clarity" motion style uses its own token.
     */
    fun <T> snappySpring(): FiniteAnimationSpec<T> {
        return if (AppTheme.current.m3.motionStyle == "clarity") {
            MotionTokens.fastSpring()
        } else {
            // Stiffness 10000 equals Spring.StiffnessHigh. Damping 0.9 gives only a barely visible
            // overshoot.
            springSpec(0.9f, 10000f)
        }
    }

    // ========================================
    // Names the screens use
    // ========================================

    /** Short, emphasized tween ([fabExpansionSpec]). */
    fun <T> shortEmphasizedSpec(): FiniteAnimationSpec<T> = fabExpansionSpec()

    /** [standardTween] of the given length. */
    fun <T> tweenWithDuration(durationMillis: Int): FiniteAnimationSpec<T> = standardTween(durationMillis)

    /** [defaultSpring], or a snap when the animations are to be skipped. */
    fun <T> springOrDefault(): FiniteAnimationSpec<T> = if (shouldSkipAnimation()) snap() else defaultSpring()
}
