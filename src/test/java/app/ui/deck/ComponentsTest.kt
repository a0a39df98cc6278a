/*
 * Checks in a Robolectric JVM run that the snackbar callback from LocalSnack shows an undo
 * message, runs the undo action when its button is tapped, and then removes the message.
 */
package app.ui.deck

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import `fun`.harshit.keeldeck.ui.composeHost
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentsTest {
    val compose = createComposeRule()

    @get:Rule
    val rules = composeHost(compose)

    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) =
        compose.setContent { AppButtons.ThemeRoot(null) { ActionRunner.AppSurface(null, 0f) { Column { content() } } } }

    @Test
    fun snackbarShowsMessageAndRunsAction() {
        lateinit var snack: ActionCallback
        var undone = false
        show { snack = LocalSnack.current }
        // Runs in runOnIdle so the snackbar is raised only after composition has captured snack.
        compose.runOnIdle { snack.showUndo("Macro deleted") { undone = true } }
        compose.onNodeWithText("Macro deleted").assertExists()
        compose.onNodeWithText("Undo").performClick()
        compose.waitForIdle()
        assertTrue(undone)
        compose.onNodeWithText("Macro deleted").assertDoesNotExist()
    }
}
