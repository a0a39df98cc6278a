package `fun`.harshit.keeldeck.ui

import android.view.View
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import `fun`.harshit.keeldeck.logic.SliderMath
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.SliderSpec
import app.ui.deck.hapticTick
/**
 * Drag handling of a slider key. Only runs when [active] is true. Movement
 * maps to the value immediately; the final value on release is always sent,
 * drag updates are throttled to one per 90 ms.
 */
internal suspend fun PointerInputScope.sliderKeyDrag(
    active: Boolean,
    view: View,
    dragging: MutableState<Boolean>,
    vertical: Boolean,
    local: MutableFloatState,
    lastSent: LongArray,
    onPress: State<(Button, String, Any?) -> Unit>,
    button: Button,
    spec: SliderSpec,
) {
    // When inactive, no drag detector is installed, so this key reacts to no drag.
    if (!active) return
    detectDragGestures(
        onDragStart = { at ->
            dragging.value = true
            local.floatValue = fraction(vertical, at).coerceIn(0f, 1f)
            hapticTick(view)
            push(lastSent, onPress, button, spec, local, force = false)
        },
        onDragEnd = {
            dragging.value = false
            push(lastSent, onPress, button, spec, local, force = true)
        },
        onDragCancel = { dragging.value = false },
        onDrag = { change, _ ->
            change.consume()
            local.floatValue = fraction(vertical, change.position).coerceIn(0f, 1f)
            push(lastSent, onPress, button, spec, local, force = false)
        },
    )
}

/** Maps a drag position to a fraction of the track. Vertical runs bottom-up. */
private fun PointerInputScope.fraction(vertical: Boolean, at: Offset): Float =
    if (vertical) 1f - at.y / size.height
    else at.x / size.width

/** Sends the current value, at most once per 90 ms unless [force] is set. */
private fun push(
    lastSent: LongArray,
    onPress: State<(Button, String, Any?) -> Unit>,
    button: Button,
    spec: SliderSpec,
    local: MutableFloatState,
    force: Boolean,
) {
    val now = System.currentTimeMillis()
    // Throttle example: last send at 1000 ms, so 1090 is skipped and 1091 sends. lastSent is
    // shared across gestures.
    if (force || now - lastSent[0] > 90L) {
        lastSent[0] = now
        onPress.value(
            button,
            "tap",
            SliderMath.valueAt(
                local.floatValue,
                spec.min,
                spec.max,
                spec.step
            )
        )
    }
}
