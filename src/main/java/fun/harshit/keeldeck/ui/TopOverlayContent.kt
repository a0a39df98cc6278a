/*
 * Bridges an animated-visibility content lambda to TopOverlay, passing along the viewer state, the
 * back and rotate callbacks, and whether the rotate control shows.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal class TopOverlayContent(
    private val state: CastViewerState,
    private val onBack: () -> Unit,
    private val onRotate: () -> Unit,
    private val showRotate: Boolean,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        TopOverlay(state, onBack, onRotate, showRotate)
    }
}
