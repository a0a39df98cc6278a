package app.ui.deck

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shows a short message, optionally with one action (the screens' `snack`). */
interface ActionCallback {
    fun show(message: String, actionLabel: String? = null, onAction: (() -> Unit)? = null)

    fun showUndo(message: String, onUndo: () -> Unit) = show(message, "Undo", onUndo)

    fun showSnack(message: String) = show(message)
}

/**
 * The snackbar behind [LocalSnack]: a message alone shows briefly; with an action it stays up
 * to 5 s waiting for the action (TimeoutActionJob).
 */
class SnackbarController(val hostState: SnackbarHostState, private val scope: CoroutineScope) : ActionCallback {
    override fun show(message: String, actionLabel: String?, onAction: (() -> Unit)?) {
        scope.launch { TimeoutActionJob(actionLabel, this@SnackbarController, message, onAction).invoke() }
    }
}

/** Installed by the app root ([ActionRunner.AppSurface]); a toast until then. */
val LocalSnack: ProvidableCompositionLocal<ActionCallback> = staticCompositionLocalOf { ToastNotifier.INSTANCE }
val LocalSnackbar get() = LocalSnack
val LocalDeckSnackbars get() = LocalSnack

/** A haptic cue, given only while the haptics setting is on. */
internal fun haptic(view: View, feedback: Int) {
    if (AppButtons.hapticsEnabled()) view.performHapticFeedback(feedback)
}

/** The light tick of a gesture that took effect. */
fun haptic(view: View) = haptic(view, HapticFeedbackConstants.VIRTUAL_KEY)
fun hapticOk(view: View) = haptic(view, HapticFeedbackConstants.CONFIRM)
fun hapticFail(view: View) = haptic(view, HapticFeedbackConstants.REJECT)
fun hapticTap(view: View) = haptic(view, HapticFeedbackConstants.VIRTUAL_KEY)
fun hapticTick(view: View) = haptic(view, HapticFeedbackConstants.CLOCK_TICK)
fun hapticConfirm(view: View) = haptic(view, HapticFeedbackConstants.CONFIRM)
fun hapticReject(view: View) = haptic(view, HapticFeedbackConstants.REJECT)
fun hapticsEnabled(): Boolean = AppButtons.hapticsEnabled()
