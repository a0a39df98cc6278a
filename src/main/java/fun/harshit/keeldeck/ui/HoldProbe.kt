package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Waits for the finger to leave the key during the hold window.
 * Returns 1 when the pointer was released, 2 when the gesture was canceled.
 */
internal suspend fun AwaitPointerEventScope.holdProbe(): Int =
    if (waitForUpOrCancellation() == null) 2 else 1
