/*
 * Lets a caller suspend on one snackbar shown through the controller's host state until it ends,
 * then read back whether the action was taken.
 */
package app.ui.deck

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CoroutineScope

/**
 * Shows an indefinite snackbar with an action label and returns its result.
 */
internal class RequestSendJob(
    private val controller: SnackbarController,
    private val message: String,
    private val actionLabel: String
) {
    suspend fun invoke(scope: CoroutineScope): SnackbarResult {
        // With no dismiss button and an indefinite duration, this wait ends only on the action, a
        // dismissal from elsewhere, or cancellation of the calling coroutine.
        return controller.hostState.showSnackbar(
            message = message,
            actionLabel = actionLabel,
            withDismissAction = false,
            duration = SnackbarDuration.Indefinite
        )
    }
}
