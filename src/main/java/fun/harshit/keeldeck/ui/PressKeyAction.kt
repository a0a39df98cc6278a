/*
 * Turns one pointer gesture on a deck key into events sent through onPress, chosen by mode. DownUp
 * sends "down" on touch and "up" on release or cancel. TapOrHold sends "hold" once the finger
 * stays past holdMs, and "tap" on an earlier release. Other modes send only "tap". A tap may first
 * store a predicted counter value or toggle state.
 */
package `fun`.harshit.keeldeck.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import `fun`.harshit.keeldeck.logic.PressMode
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonKind
import app.ui.deck.hapticsEnabled
import app.ui.deck.hapticTick
/**
 * Handles one press gesture on a deck key and reports "down"/"up", "hold"
 * or "tap" to [onPress] according to [mode].
 */
internal suspend fun AwaitPointerEventScope.pressKeyAction(
    view: View,
    mode: PressMode,
    onPress: State<(Button, String, Any?) -> Unit>,
    button: Button,
    holdMs: Long,
    counterValue: Double,
    isToggle: Boolean,
    on: Boolean,
    pressed: MutableState<Boolean>,
    counterGuess: MutableState<Double?>,
    guess: MutableState<Boolean?>,
) {
    awaitFirstDown(requireUnconsumed = false)
    pressed.value = true
    hapticTick(view)
    if (mode == PressMode.DownUp) {
        onPress.value(button, "down", null)
    }
    var canceled = false
    var held = false
    if (mode == PressMode.TapOrHold) {
        // 0 = the hold window elapsed, 1 = released, 2 = gesture canceled
        var got = 0
        // On timeout the block is dropped and got stays 0.
        withTimeoutOrNull(holdMs) {
            got = holdProbe()
        }
        if (got == 0) {
            if (hapticsEnabled()) view.performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS
            )
            onPress.value(button, "hold", null)
            // The result is ignored: after a hold, both release and cancel end the gesture with no
            // tap.
            waitForUpOrCancellation()
            held = true
        } else if (got == 2) {
            canceled = true
        }
    } else {
        if (waitForUpOrCancellation() == null) canceled = true
    }
    pressed.value = false
    if (mode == PressMode.DownUp) {
        // Sent even when the gesture was canceled.
        onPress.value(button, "up", null)
        return
    }
    // A held or canceled press sends no tap.
    if (canceled || held) return
    // Folder and Back keys send a plain tap and leave counterGuess and guess untouched.
    if (button.kind != ButtonKind.Folder && button.kind != ButtonKind.Back) {
        if (button.counter != null) {
            val next = button.counter.next(counterValue)
            counterGuess.value = next
            onPress.value(button, "tap", next)
        } else {
            // guess records the opposite of on; non-toggle keys leave it unchanged.
            if (isToggle) guess.value = !on
            onPress.value(button, "tap", null)
        }
    } else {
        onPress.value(button, "tap", null)
    }
}
