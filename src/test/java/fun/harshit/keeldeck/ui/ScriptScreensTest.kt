/*
 * Drives the Scripts list and the script editor through Compose semantics on the demo hub, then
 * checks both the screen and the hub's stored state. Each test opens the Scripts screen, acts by
 * clicking or replacing text, and waits for text to appear or go. It then reads hub.library or
 * hub.runs, so what the screen shows and what is stored must agree. Editor tests start from the
 * seeded Say hello script, whose id is say-hello, and find the code field as the one node that
 * accepts set-text.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.logic.ScriptTemplates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

class ScriptScreensTest : DemoScreenTest() {
    /**
     * Picks the More options button under an ancestor whose text equals name, so each script
     * card's own menu is clicked and not a neighbour's.
     */
    private fun menuOf(name: String) = compose.onNode(hasContentDescription("More options") and hasAnyAncestor(hasText(name)))
    /**
     * Looks the script up by name in the hub's library and gives null when none matches, so the
     * callers' !! fails the test if the script is missing.
     */
    private fun script(name: String) = hub.library.value.scripts.firstOrNull { it.name == name }

    @Test
    fun newScriptFromATemplateIsSavedAndOpened() {
        open("Scripts")
        compose.onNodeWithText("New script").performClick()
        compose.onNodeWithText("Click, wait, type").performClick()
        compose.waitFor("Snippets")
        // The template chosen by its title is templates[1]; the new script is stored with that
        // template's source, and the editor shows the same text.
        assertEquals(ScriptTemplates.templates[1].source, script("Click, wait, type")!!.source)
        assertEquals(ScriptTemplates.templates[1].source, codeValue())
    }

    @Test
    @Config(qualifiers = TALL)
    fun runFollowsTheLogThenStopsAndClearsRuns() {
        open("Scripts")
        compose.onNodeWithContentDescription("Run Say hello").performClick()
        compose.waitFor("Compiling Say hello...")
        compose.waitFor("Hello from Keel Deck")
        // Once the run's log line has shown, Stop in the dialog ends it, and the finished run then
        // offers Clear runs.
        inDialog("Stop").performClick()
        compose.waitFor("Clear runs")
        compose.onNodeWithText("Clear runs").performClick()
        compose.waitFor("Recent runs", gone = true)
        // Clearing removes the Recent runs section and also empties the hub's run list.
        assertEquals(emptyList<Any>(), hub.runs.value)
    }

    @Test
    @Config(qualifiers = TALL)
    fun menuDisablesDuplicatesAndDeletesWithConfirm() {
        open("Scripts")
        menuOf("Say hello").performClick()
        compose.onNodeWithText("Disable triggers").performClick()
        // Disabling triggers changes the card's subtitle and clears the stored enabled flag.
        compose.waitFor("Disabled · Run by hand")
        assertFalse(script("Say hello")!!.enabled)
        menuOf("Say hello").performClick()
        compose.onNodeWithText("Duplicate").performClick()
        compose.waitFor("Snippets")
        // Duplicate opens the editor on the copy, and going back shows the copy in the list as
        // "Say hello copy".
        back()
        compose.waitFor("Say hello copy")
        menuOf("Say hello copy").performClick()
        compose.onNodeWithText("Delete").performClick()
        // The menu's Delete only asks for confirmation, and the dialog's Delete removes the
        // script.
        inDialog("Delete").performClick()
        compose.waitFor("Say hello copy", gone = true)
    }

    @Test
    fun offlineShowsTheBannerAndNoPcOffersPairing() {
        open("Scripts")
        hub.disconnect()
        compose.waitFor("Scripts are stored on the PC", substring = true)
        // Forgetting the only paired PC replaces the offline banner with a Pair a PC action.
        hub.forget(DemoLink.record().id)
        compose.onNodeWithText("Pair a PC").performClick()
        compose.waitFor("Type it in")
    }

    private fun editor() {
        open("Scripts")
        compose.onNodeWithText("Say hello").performClick()
        compose.waitFor("Snippets")
    }
    /**
     * onNode fails if more than one node matches, so the editor must have just one editable text
     * field.
     */
    private val code get() = compose.onNode(hasSetTextAction())
    /**
     * Reads the field's text from semantics rather than from the library, so edits that are not
     * yet saved are seen.
     */
    private fun codeValue() = code.fetchSemanticsNode().config[SemanticsProperties.EditableText].text
    private fun saved() = hub.library.value.scripts.firstOrNull { it.id == "say-hello" }

    @Test
    fun editsTheSourceWithLineNumbersSnippetsAndTemplates() {
        editor()
        // The gutter is one Text with the numbers joined by newlines, six for the six lines of the
        // seeded source.
        compose.onNodeWithText("1\n2\n3\n4\n5\n6").assertExists()
        compose.onNodeWithText("Snippets").performClick()
        compose.onNodeWithText("Input").performClick()
        compose.onNodeWithText("Click").performClick()
        assertEquals("await Deck.Click(x, y);using KeelDeck;", codeValue().lines().first())
        // The last group and its last snippet lie past the sheet's edges until scrolled to.
        compose.onNodeWithText("Snippets").performClick()
        compose.onNodeWithText(ScriptTemplates.groups.last()).performScrollTo().performClick()
        compose.onNodeWithText(ScriptTemplates.snippets.last().title).performScrollTo().performClick()
        // The second snippet lands right after the first, so the caret ends up after text that a
        // snippet inserts.
        assertEquals("await Deck.Click(x, y);" + ScriptTemplates.snippets.last().code + "using KeelDeck;", codeValue().lines().first())
        compose.onNodeWithText("Templates").performClick()
        compose.onNodeWithText("Blank").performClick()
        // A template replaces the whole source instead of being inserted.
        assertEquals(ScriptTemplates.templates[0].source, codeValue())
    }

    @Test
    fun runSavesFirstStopsAndJumpsToTheErrorLine() {
        editor()
        compose.onNodeWithText("Run").performClick()
        compose.waitFor("Stop")
        compose.onNodeWithText("Stop").performClick()
        compose.waitFor("Run")
        val broken = "using KeelDeck;\n\nawait Deck.Log(\"x\";\n"
        code.performTextReplacement(broken)
        compose.onNodeWithText("Run").performClick()
        compose.waitFor("Script.csx(3,", substring = true)
        // Run saves the broken text before compiling it.
        assertEquals(broken, saved()!!.source)
        val gutter = compose.onNodeWithText("1\n2\n3\n4").fetchSemanticsNode().config[SemanticsProperties.Text].single()
        // The gutter marks the error line with a single span style, and that span covers exactly
        // "3".
        assertEquals("3", gutter.spanStyles.single().let { gutter.text.substring(it.start, it.end) })
        // The row may sit below the window's edge, so its click action runs directly.
        compose.onNodeWithText("Script.csx(3,", substring = true).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(TextRange(17), code.fetchSemanticsNode().config[SemanticsProperties.TextSelectionRange])
    }

    @Test
    fun savesAsksBeforeLeavingAndDeletesWithConfirm() {
        editor()
        code.performTextReplacement("x")
        compose.onNodeWithText("Save").performClick()
        // Saving completes asynchronously, so the library is polled until it holds the new text.
        until { saved()!!.source == "x" }
        code.performTextReplacement("y")
        back()
        // Leaving with unsaved text asks first; Keep editing stays, and Discard then leaves
        // without saving "y".
        inDialog("Keep editing").performClick()
        back()
        inDialog("Discard").performClick()
        compose.waitFor("Your scripts")
        compose.onNodeWithText("Say hello").performClick()
        // Delete inside the editor also asks for confirmation, and afterwards the list shows
        // again.
        compose.onNodeWithText("Delete").performClick()
        inDialog("Delete").performClick()
        until { saved() == null }
        compose.waitFor("Your scripts")
    }

    @Test
    fun triggersEditorMakesFocusAndHotkeyTriggers() {
        editor()
        compose.onNodeWithText("Add trigger").performScrollTo().performClick()
        // A new trigger starts as the by-hand kind.
        compose.onNodeWithText("Run by hand or from a button.").assertExists()
        compose.onNodeWithText("Focus").performScrollTo().performClick()
        compose.onNodeWithText("Capture current focus").performScrollTo().performClick()
        // Capturing the current focus fills the process pattern with ^explorer$.
        compose.onNodeWithText("^explorer$").assertExists()
        compose.onNodeWithText("Add trigger").performScrollTo().performClick()
        // Two nodes read Hotkey at this point; index 1 is the new trigger's choice.
        compose.onAllNodesWithText("Hotkey")[1].performScrollTo().performClick()
        compose.onNodeWithText("Shift").performScrollTo().performClick()
        compose.onNodeWithText("Save").performClick()
        until { saved()!!.triggers.size == 2 }
        // The hotkey starts as ctrl+alt+k, and ticking Shift makes it ctrl+shift+alt+k.
        assertEquals(listOf("focus enters process ~ ^explorer$", "hotkey ctrl+shift+alt+k"), saved()!!.triggers.map { it.describe() })
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp")
    fun wideScreenPutsTheTriggersBesideTheCode() {
        editor()
        // At 800dp wide the Triggers heading starts to the right of the code field's right edge.
        assertTrue(compose.onNodeWithText("Triggers").getBoundsInRoot().left > code.getBoundsInRoot().right)
    }
}
