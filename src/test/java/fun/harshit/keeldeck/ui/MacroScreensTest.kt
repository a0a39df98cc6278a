/*
 * Tests the Macros tab and the macro editor on top of DemoScreenTest, which opens the demo PC's
 * tab and supplies waitFor, field, inDialog, back and until. Most tests seed the library with
 * greet through hub.saveMacro before the tab opens. They then act on the screen and check the
 * result in hub.library, hub.rec or hub.runs. The editor helper opens greet by clicking the left
 * edge of its event-count text, and saved() reads greet back by its id m1.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import `fun`.harshit.keeldeck.logic.MacroToCs
import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.MacroEvent
import `fun`.harshit.keeldeck.proto.obj
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

class MacroScreensTest : DemoScreenTest() {
    /**
     * Builds an event from a JSON object holding its time t, its type and its key.
     */
    private fun ev(t: Long, type: String, key: String) = MacroEvent(obj("t" to t, "type" to type, "key" to key))
    /**
     * Greet presses ctrl at 0, presses c at 100 and releases c at 160. Ctrl is never released,
     * which is why the editor reports ctrl as still held at the end.
     */
    private val greet = Macro("m1", "Greet", 1L, listOf(ev(0, "key_down", "ctrl"), ev(100, "key_down", "c"), ev(160, "key_up", "c")))

    @Test
    fun recordsWithANameThenDiscardsOrOpensTheMacro() {
        open("Macros")
        compose.onNodeWithText("Name").performTextInput("Greet")
        compose.onNodeWithText("Record").performClick()
        compose.waitFor("Recording", substring = true)
        // The typed name is checked on the hub's recording state while the recording runs, not
        // only on screen.
        assertEquals("Greet", hub.rec.value.name)
        compose.onNodeWithText("Stop").performClick()
        compose.waitFor("Discard")
        compose.onNodeWithText("Discard").performClick()
        // Discarding drops the recording, so no Open action is left. The second recording is kept
        // and then opened.
        compose.waitFor("Open", gone = true)
        compose.onNodeWithText("Record").performClick()
        compose.waitFor("Stop")
        compose.onNodeWithText("Stop").performClick()
        compose.waitFor("Open")
        compose.onNodeWithText("Open").performClick()
        compose.waitFor("Add text")
        // The editor's name field must hold the name of the last saved macro, the one just
        // recorded.
        field(hub.library.value.macros.last().name).assertExists()
    }

    /**
     * Runs on the TALL screen so that both macro rows and their buttons are composed at once.
     */
    @Test
    @Config(qualifiers = TALL)
    fun listsMacrosToRunCopyDeleteAndEdit() {
        open("Macros") { hub.saveMacro(greet) }
        compose.onNodeWithText("Run").performClick()
        compose.waitFor("running")
        compose.onNodeWithText("Stop").performClick()
        compose.waitFor("running", gone = true)
        compose.onNodeWithText("Copy").performClick()
        compose.waitFor("Greet 2")
        // Index 1 is the second row's Delete, which belongs to the copy Greet 2, as the confirm
        // text checked next shows.
        compose.onAllNodesWithText("Delete")[1].performClick()
        compose.onNodeWithText("Delete Greet 2?").assertExists()
        inDialog("Delete").performClick()
        compose.waitFor("Greet 2", gone = true)
        // Clicking the left edge of the event-count text opens that macro in the editor, shown by
        // its name field.
        compose.onNodeWithText("3 events", substring = true).performTouchInput { click(centerLeft) }
        field("Greet").assertExists()
    }

    @Test
    fun offersToPairWithoutAPc() {
        start.tab("Macros")
        compose.onNodeWithText("No PC paired").assertExists()
        compose.onNodeWithText("Pair").performClick()
        compose.waitFor("Type it in")
    }

    private fun editor() {
        open("Macros") { hub.saveMacro(greet) }
        compose.onNodeWithText("3 events", substring = true).performTouchInput { click(centerLeft) }
        compose.waitFor("Add text")
    }
    /**
     * single throws unless exactly one macro has id m1, so a save that duplicated greet would fail
     * the test too.
     */
    private fun saved() = hub.library.value.macros.single { it.id == "m1" }

    @Test
    fun editsTheStepsWithUndoAndSaves() {
        editor()
        compose.onNodeWithText("Still held at the end: ctrl").assertExists()
        compose.onNodeWithText("1. Press ctrl", substring = true).performTouchInput { click(centerLeft) }
        compose.onNodeWithText("1 selected").assertExists()
        compose.onNodeWithText("Delete").performClick()
        // Deleting step 1 removes the ctrl press, so nothing is left held. Undo then brings the
        // step back.
        compose.onNodeWithText("Still held at the end: ctrl").assertDoesNotExist()
        compose.onNodeWithText("Undo").performClick()
        // The second Wait control; the 500 it sets shows up in the saved times checked at the end.
        compose.onAllNodesWithText("Wait")[1].performClick()
        inDialog("Milliseconds").performTextInput("500")
        inDialog("Set").performClick()
        compose.onNodeWithText("1. Press ctrl", substring = true).performTouchInput { click(centerLeft) }
        compose.onNodeWithText("Add text").performClick()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("hi")
        inDialog("Add").performClick()
        // The typed text lands as step 2, right after the selected step 1.
        compose.onNodeWithText("2. Type \"hi\"", substring = true).assertExists()
        compose.onNodeWithText("More tools").performClick()
        compose.onNodeWithText("Select all").performClick()
        compose.onNodeWithText("4 selected").assertExists()
        compose.onNodeWithText("Clear").performClick()
        compose.onNodeWithText("Clear steps").performClick()
        compose.onNodeWithText("No steps yet").assertExists()
        compose.onNodeWithText("Undo").performClick()
        compose.onNodeWithText("Save").performClick()
        // The save is awaited by polling, because the library changes after the click has
        // returned.
        until { saved().events.size == 4 }
        // Ctrl and the inserted text both sit at 0. The gap before the c press is now 500 instead
        // of 100, and the release keeps its 60 gap: 500 + 60 = 560.
        assertEquals(listOf(0L, 0L, 500L, 560L), saved().events.map { it.t })
    }

    @Test
    fun playsTheSavedEditStopsAndConvertsToAScript() {
        editor()
        field("Greet").performTextReplacement("Hello")
        field("1").performTextReplacement("20")
        compose.onNodeWithText("Play").performClick()
        compose.waitFor("Stop")
        assertEquals("Hello", saved().name)
        // Play saves the edit before running, so both the library and the single running entry
        // carry the new name.
        assertEquals("Hello", hub.runs.value.single().name)
        compose.onNodeWithText("Stop").performClick()
        compose.waitFor("Play")
        compose.onNodeWithText("More tools").performClick()
        compose.onNodeWithText("Convert to a C# script").performClick()
        compose.waitFor("Snippets")
        // The new script's source must equal what MacroToCs.convert produces from the saved macro;
        // the script is found in the library by the macro's name.
        assertEquals(MacroToCs.convert(saved()), hub.library.value.scripts.single { it.name == "Hello" }.source)
    }

    @Test
    fun leavingWithChangesAsksFirst() {
        editor()
        field("Greet").performTextReplacement("Hello")
        back()
        // Saving from the leave prompt writes the new name and returns to the list.
        inDialog("Save").performClick()
        compose.waitFor("Record")
        assertEquals("Hello", saved().name)
        compose.onNodeWithText("3 events", substring = true).performTouchInput { click(centerLeft) }
        field("Hello").performTextReplacement("Hi")
        back()
        inDialog("Keep editing").performClick()
        // Keep editing closes the prompt and stays in the editor, so the next Back asks again.
        compose.onNodeWithText("Save your changes?").assertDoesNotExist()
        back()
        inDialog("Discard").performClick()
        compose.waitFor("Record")
        // Discard leaves the name saved earlier in place.
        assertEquals("Hello", saved().name)
    }
}
