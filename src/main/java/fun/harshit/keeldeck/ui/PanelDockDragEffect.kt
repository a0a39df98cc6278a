package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import app.ui.deck.haptic
/**
 * A horizontal drag further left than [threshold] collapses the dock, one further right expands
 * it again; each change gives haptic feedback on [view] before reporting through [onCollapsed].
 */
internal fun PanelDockDragEffect(
  view: View,
  collapsed: Boolean,
  onCollapsed: (Boolean) -> Unit,
  threshold: Float,
): Modifier =
  Modifier.pointerInput(collapsed) {
    // Keying pointerInput on collapsed restarts this block when it changes, so onDragEnd never
    // compares against an outdated value.
    var dragged = 0f
    // Only the net distance counts: with threshold 100, drags of -60 and -50 total -110 and
    // collapse the dock.
    detectHorizontalDragGestures(
      onDragStart = { dragged = 0f },
      onDragEnd = {
        if (dragged < -threshold && !collapsed) {
          haptic(view)
          onCollapsed(true)
        } else if (dragged > threshold && collapsed) {
          haptic(view)
          onCollapsed(false)
        }
      },
      onDragCancel = { dragged = 0f },
    ) { _, dx -> dragged += dx }
  }
