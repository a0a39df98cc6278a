package app.ui.deck

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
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
    fun buttonAndIconButtonClick() {
        var clicks = ""
        show {
            AppButton("Save", { clicks += "s" })
            IconOnlyButton({ clicks += "d" }, "Delete", icon = FaTrash)
        }
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithContentDescription("Delete").performClick()
        assertEquals("sd", clicks)
    }

    @Test
    fun switchRowTogglesAndFieldTakesInput() {
        var typed = ""
        show {
            var on by remember { mutableStateOf(false) }
            var text by remember { mutableStateOf("") }
            AppButtons.switchRow("Haptics", on, { on = it }, description = "A tick on press")
            AppTextField(text, { text = it; typed = it }, label = "Name")
        }
        compose.onNodeWithText("Haptics").assertIsOff().performClick().assertIsOn()
        compose.onNodeWithText("Name").performTextInput("Work PC")
        assertEquals("Work PC", typed)
    }

    @Test
    fun overflowMenuOpensAndPicks() {
        var picked = ""
        show { OverflowMenu(listOf(ActionItem("Rename", { picked = "rename" }), ActionItem("Delete", { picked = "delete" }, destructive = true))) }
        compose.onNodeWithText("Delete").assertDoesNotExist()
        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText("Delete").performClick()
        assertEquals("delete", picked)
        compose.onNodeWithText("Rename").assertDoesNotExist()
    }

    @Test
    fun dialogConfirmsAndCancels() {
        val answers = mutableListOf<String>()
        var open by mutableStateOf(true)
        show {
            if (open) ConfirmDialog("Delete macro?", { answers += "cancel"; open = false }, "Delete", { answers += "delete"; open = false }, destructive = true)
        }
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Delete macro?").assertDoesNotExist()
        open = true
        compose.onNodeWithText("Cancel").performClick()
        assertEquals(listOf("delete", "cancel"), answers)
    }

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
