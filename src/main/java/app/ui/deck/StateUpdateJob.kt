package app.ui.deck

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Snaps both animatables to the target on the first run and animates them to it on later runs.
 */
private class StateUpdateJob<T, V : AnimationVector>(
    private val target: Pair<T, T>?,
    private val startAnimatable: Animatable<T, V>,
    private val endAnimatable: Animatable<T, V>,
    private val enabledState: MutableState<Boolean>
) {
    suspend fun invoke(scope: CoroutineScope) {
        // A null target leaves both animatables where they are and does not set enabledState.
        val pair = target ?: return
        if (enabledState.value) {
            // The start value animates concurrently with the end value
            scope.launch {
                startAnimatable.animateTo(pair.first, MotionTokens.defaultSpring())
            }
            // This suspends until the end value settles, but the launched start animation belongs
            // to scope and may still run after invoke returns.
            endAnimatable.animateTo(pair.second, MotionTokens.defaultSpring())
        } else {
            startAnimatable.snapTo(pair.first)
            endAnimatable.snapTo(pair.second)
            // Setting the flag only after snapping means the first call snaps and every later call
            // animates.
            enabledState.value = true
        }
    }
}
