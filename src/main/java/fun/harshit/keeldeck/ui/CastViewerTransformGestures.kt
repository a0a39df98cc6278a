/*
 * Forwards each multi-touch transform step as zoom, then pan x, then pan y. Zoom is a per-event
 * multiplier and pan a per-event pixel delta, not running totals.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectCastViewerTransform(
    onTransform: (Float, Float, Float) -> Unit,
) {
    detectTransformGestures(panZoomLock = false) { centroid, pan, zoom, rotation ->
        onTransform(zoom, pan.x, pan.y)
    }
}
