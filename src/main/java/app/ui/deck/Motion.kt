package app.ui.deck

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The "clarity" motion tokens: springs used as they are, without the snap fallback. */
object MotionTokens {
    fun <T> defaultSpring(): FiniteAnimationSpec<T> = spring(dampingRatio = 0.9f, stiffness = 700f)
    fun <T> fastSpring(): FiniteAnimationSpec<T> = spring(dampingRatio = 0.9f, stiffness = 1400f)
}

/** Shared motion and elevation values; each spec here snaps when animations are disabled. */
object MotionSpecs {
    val EaseCurve = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)

    /** 200 ms fade on [EaseCurve]. */
    fun <T> fadeTween(): FiniteAnimationSpec<T> =
        if (AnimationSettings.areAnimationsDisabled()) snap() else tween(200, 0, EaseCurve)

    /** Entrance of [durationMillis] on [EaseCurve]. */
    fun <T> enter(durationMillis: Int): FiniteAnimationSpec<T> =
        if (AnimationSettings.areAnimationsDisabled()) snap() else tween(durationMillis, 0, EaseCurve)

    fun <T> exit(): FiniteAnimationSpec<T> = fadeTween()

    /** Outlined themes get a border, the others a soft shadow. */
    fun withBlur(modifier: Modifier, shape: Shape): Modifier =
        if (AppTheme.current.outlined) {
            modifier.border(Dimens.borderWidth, AppTheme.current.outline, shape)
        } else {
            modifier.shadow(8.dp, shape, false, Color.Black.copy(alpha = 0.1f), Color.Black.copy(alpha = 0.14f))
        }
}

/** Tween lengths by name (kit's `Motion.spec(ms)`, design's `Motion.enter/exit`). */
object Motion {
    fun <T> spec(durationMillis: Int): FiniteAnimationSpec<T> = AnimationSpecs.standardTween(durationMillis)
    fun <T> enter(durationMillis: Int): FiniteAnimationSpec<T> = MotionSpecs.enter(durationMillis)
    fun <T> exit(): FiniteAnimationSpec<T> = MotionSpecs.exit()
    fun <T> pressSpec(): FiniteAnimationSpec<T> = AnimationSpecs.snappySpring()
}

/** Panel elevation ([MotionSpecs.withBlur]). */
fun Modifier.panelShadow(shape: Shape): Modifier = MotionSpecs.withBlur(this, shape)
