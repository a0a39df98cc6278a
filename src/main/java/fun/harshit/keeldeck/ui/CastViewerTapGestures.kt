/*
 * Adapts Compose tap detection for the cast viewer. Because a double-tap handler is supplied,
 * single taps fire only after the double-tap timeout passes.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.detectTapGestures

internal suspend fun PointerInputScope.detectCastViewerTaps(
    onDoubleTap: () -> Unit,
    onTap: () -> Unit,
) {
    detectTapGestures(
        onDoubleTap = { onDoubleTap() },
        onTap = { onTap() },
    )
}
