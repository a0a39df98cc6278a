package app.ui.deck

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentsTest {
    val compose = createComposeRule()

    // The test host activity comes from a library manifest, which is not merged under test.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) =
        compose.setContent { AppButtons.TopBar(null) { ActionRunner.ActionButton(null, 0f) { Column { content() } } } }

    @Test
    fun snackbarShowsMessageAndRunsAction() {
        lateinit var snack: ActionCallback
        var undone = false
        show { snack = LocalSnack.current }
        compose.runOnIdle { snack.showUndo("Macro deleted") { undone = true } }
        compose.onNodeWithText("Macro deleted").assertExists()
        compose.onNodeWithText("Undo").performClick()
        compose.waitForIdle()
        assertTrue(undone)
        compose.onNodeWithText("Macro deleted").assertDoesNotExist()
    }
}
