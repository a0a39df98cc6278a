package app.ui.deck

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Shows a snackbar. With an action label it waits up to 5 s for the result and
 * runs [onAction] when the action was performed.
 */
internal class TimeoutActionJob(
    private val actionLabel: String?,
    private val controller: SnackbarController,
    private val message: String,
    private val onAction: (() -> Unit)?
) {
    suspend fun invoke() {
        // Without an action label there is nothing to wait for. A Short snackbar is shown and
        // onAction never runs.
        if (actionLabel == null) {
            controller.hostState.showSnackbar(
                message = message,
                actionLabel = null,
                withDismissAction = false,
                duration = SnackbarDuration.Short
            )
            return
        }

        // The inner snackbar is Indefinite, so only this 5000 ms timeout ends the wait. A timeout
        // cancels showSnackbar, which removes the snackbar, and yields null.
        val result = withTimeoutOrNull(5000) {
            RequestSendJob(controller, message, actionLabel).invoke(this)
        }

        // A dismissal or a timeout (null) skips onAction.
        if (result == SnackbarResult.ActionPerformed) {
            onAction?.invoke()
        }
    }
}
