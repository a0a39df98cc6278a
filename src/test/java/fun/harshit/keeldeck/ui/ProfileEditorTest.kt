/*
 * Tests the Profiles tab and the profile editor against the demo PC. Results are read from
 * hub.library, mostly by id through profile(). open() reaches the list and can open one profile's
 * editor. tap() scrolls a node into view before clicking. menu() opens either a row's More options
 * menu or the top bar's. Picking a file and sharing are handled through Robolectric's shadows of
 * the activity and its content resolver. compose.waitUntil covers changes that reach the library
 * after a click.
 */
package `fun`.harshit.keeldeck.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Profiles tab and the profile editor from MainActivity, against the demo PC. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditorTest {
    private val app = AppStart()
    @get:Rule val rule = app.rule
    private val compose get() = app.compose
    private val hub get() = Deck.hub
    /**
     * Returns null when no profile has that id, which the delete step waits for.
     */
    private fun profile(id: String): Profile? = hub.library.value.profiles.firstOrNull { it.id == id }

    /** The demo PC's Profiles tab, or with [name] that profile's editor. */
    private fun open(name: String? = null) {
        app.demo()
        app.tab("Profiles")
        // The Default row's summary showing proves the demo's profiles have loaded before any row
        // is tapped.
        app.waitFor("Default · 2 pages, 14 keys")
        if (name != null) {
            app.tap(name)
            app.waitFor("Pages and keys")
        }
    }

    /**
     * Dispatches a system Back on the UI thread, unlike tapping the editor's own Back button.
     */
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
    private fun text(t: String, sub: Boolean = false): SemanticsNodeInteraction = compose.onNodeWithText(t, substring = sub)
    private fun click(t: String) = text(t).tap()
    /** Scrolls the node into view where it lies in a scrolling column, then taps it. */
    private fun SemanticsNodeInteraction.tap() = apply { runCatching { performScrollTo() } }.performClick()
    /**
     * Matches a node by the label of its OnClick action, for icon controls that show no text.
     */
    private fun hasClickLabel(label: String) = SemanticsMatcher(label) { it.config.getOrNull(SemanticsActions.OnClick)?.label == label }
    /** Opens a row's menu (0 the first row) or, with -1, the top bar's, and picks [item]. */
    private fun menu(row: Int, item: String) {
        val menus = compose.onAllNodesWithContentDescription("More options")
        (if (row < 0) menus.onLast() else menus[row]).performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun listOpensAndEachRowMenuActs() {
        open()
        app.tap("Chrome")
        app.waitFor("Pages and keys")
        back()
        // Row menus: 0 Desktop, 1 Chrome, 2 VS Code.
        menu(1, "Duplicate")
        app.waitFor("Chrome copy")
        menu(1, "Export JSON")
        // Export JSON starts a chooser, and its wrapped intent holds the profile JSON as text.
        val share = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The JSON is pretty-printed, with a space after the colon.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("\"id\": \"chrome\""))
        menu(2, "Pin on the deck")
        compose.waitUntil(5_000) { hub.pinnedProfileId.value == "vscode" }
        menu(1, "Delete")
        // Confirms the deletion in its dialog.
        click("Delete")
        compose.waitUntil(5_000) { profile("chrome") == null }
    }

    @Test
    fun newImportAndStarters() {
        open()
        app.tap("New")
        app.type("Name", "Games")
        click("Create")
        app.waitFor("Pages and keys")
        assertTrue(hub.library.value.profiles.any { it.name == "Games" })
        back()
        // Pasted text that is no JSON says so; a file's JSON is imported.
        menu(-1, "Import a profile")
        // Text that is not JSON gives the error below instead of an import.
        text("Profile JSON").performTextInput("{oops")
        click("Import")
        app.waitFor("This is not JSON")
        click("Open file")
        // Open file starts an activity for a result; the shadow hands back that request so a
        // result can be delivered to it.
        val pick = shadowOf(compose.activity).nextStartedActivityForResult
        val uri = Uri.parse("content://files/music.json")
        // The resolver shadow serves this JSON for the uri, and receiveResult returns the uri as
        // the picked file.
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, """{"id":"music","name":"Music","pages":[]}""".byteInputStream())
        shadowOf(compose.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        click("Import")
        compose.waitUntil { profile("music") != null }
        // A profile whose id is taken comes in beside the one there.
        menu(-1, "Import a profile")
        text("Profile JSON").performTextInput("""{"id":"music","name":"Music 2","pages":[]}""")
        click("Import")
        compose.waitUntil { hub.library.value.profiles.any { it.name == "Music 2" } }
        // The existing profile keeps the id music and its name, and the import is added beside it.
        assertEquals("Music", profile("music")!!.name)
        // A starter already there is replaced.
        val version = profile("vscode")!!.version
        menu(-1, "Starter profiles")
        // Index 2 is the third starter's Replace, which the wait below expects to be the vscode
        // profile.
        compose.onAllNodesWithText("Replace")[2].performClick()
        // Replacing raises the stored version, which shows the starter was written again.
        compose.waitUntil { profile("vscode")!!.version > version }
    }

    @Test
    fun editorEditsTheProfileAndSaveSendsItToTheDeck() {
        open("Chrome")
        text("Name").performTextReplacement("Browser")
        click("Amber")
        click("Default profile")
        compose.onNode(hasClickLabel("Choose icon")).tap()
        text("Search the catalogue").performTextInput("mute")
        compose.onNode(hasClickLabel("Use mute")).tap()
        menu(-1, "Check for problems")
        app.waitFor("No problems found.")
        click("OK")
        compose.onAllNodesWithText("Save").onLast().performClick()
        app.waitFor("Default · 1 page, 6 keys")
        val saved = profile("chrome")!!
        // Amber is stored as warn, the Default profile switch as true, and the chosen icon as the
        // mute emoji.
        assertEquals(listOf("Browser", "warn", "true", "🔇"), listOf(saved.name, saved.color, saved.default.toString(), saved.icon))
        // Pinned, the deck shows the saved profile.
        menu(1, "Pin on the deck")
        // The tab bar is reached once the snackbar over it has gone.
        compose.mainClock.advanceTimeBy(10_000)
        app.tab("Deck")
        app.waitFor("Browser")
        app.waitFor("Close tab")
    }

    @Test
    fun pagesAndGridSizeUndoDroppedKeysAndGridDragSwaps() {
        open("Chrome")
        // Bounds, in root coordinates, of the first node with the given text.
        val b = { t: String -> compose.onAllNodesWithText(t)[0].fetchSemanticsNode().boundsInRoot }
        // Fewer columns drop the third column's keys; Undo brings them back.
        compose.onAllNodesWithContentDescription("Less")[1].tap()
        // Reopen is a key in the dropped column.
        text("Reopen").assertDoesNotExist()
        click("Undo")
        text("Reopen").assertExists()
        // A new page gets a tab; deleting it can be undone.
        compose.onNodeWithContentDescription("Add page").tap()
        compose.onNodeWithContentDescription("Delete page").performClick()
        text("Page 2").assertDoesNotExist()
        click("Undo")
        compose.onAllNodesWithText("Page 2")[0].performClick()
        click("Tabs")
        // A long press and a drag onto the next key swaps the two.
        text("New tab").performScrollTo()
        // The horizontal distance between two neighbouring keys, which is one grid step.
        val step = b("Close tab").left - b("New tab").left
        // Holding almost still, with a 1 px move over 1000 ms, makes the long press. Two half
        // steps then carry the key onto its neighbour before release.
        text("New tab").performTouchInput { down(center); moveBy(Offset(1f, 0f), 1_000); moveBy(Offset(step / 2, 0f)); moveBy(Offset(step / 2, 0f)); up() }
        // After the swap, New tab lies to the right of Close tab.
        assertTrue(b("New tab").left > b("Close tab").left)
        // A tap on an empty cell adds a key there and opens it.
        compose.onAllNodesWithContentDescription("More")[0].tap()
        compose.onAllNodes(hasClickLabel("Add a key here"))[0].tap()
        // The key editor opens for the new key.
        text("Key").assertExists()
    }

    @Test
    fun keyEditorKindsStatesActionsSizeAndTest() {
        open("Chrome")
        compose.onAllNodesWithContentDescription("More")[0].tap()
        click("New tab")
        // The Toggle kind needs a state key.
        click("Toggle")
        text("State key (on or off)").performTextInput("tab.on")
        click("Add state")
        text("When").performScrollTo().performTextInput("tab.on == true")
        click("Duplicate")
        click("New tab")
        click("Delete")
        click("Close tab")
        compose.onAllNodesWithText("Edit")[0].tap()
        click("Hotkey")
        click("Open link")
        text("Address", sub = true).performTextInput("https://example.com")
        click("Done")
        // The third More control is refused here, with a message that there is no room for that
        // width.
        compose.onAllNodesWithContentDescription("More")[2].tap()
        app.waitFor("No room for that width here")
        val version = profile("chrome")!!.version
        click("Test")
        // Test writes the profile, which shows as a higher version.
        compose.waitUntil(5_000) { profile("chrome")!!.version > version }
        val page = profile("chrome")!!.pages[0]
        val copy = page.buttons.single { it.label == "New tab copy" }
        // The duplicate keeps the toggle's state key and the condition of the added state.
        assertEquals(listOf("tab.on", "tab.on == true"), listOf(copy.toggle?.stateKey, copy.states.single().`when`))
        // The id tab-new no longer resolves on the page.
        assertNull(page.button("tab-new"))
        // Close tab's tap action now has type url, after Open link was picked for it.
        assertEquals("url", page.button("tab-close")!!.onTap!!.type)
    }

    @Test
    fun matchRulesAndTheDataPanelEditor() {
        open("VS Code")
        // From current focus needs the PC's focus, so the test waits for it first.
        compose.waitUntil(5_000) { hub.focus.value != null }
        click("Add rule")
        compose.onAllNodesWithText("Window title")[1].performTextInput("(")
        // A lone ( is an unclosed group in the title pattern. It is reported at once and again by
        // Check for problems.
        app.waitFor("Unclosed group")
        menu(-1, "Check for problems")
        app.waitFor("Match rule title pattern")
        click("OK")
        click("From current focus")
        app.waitFor("matches now")
        // A Split panel with a status widget on a key the PC reports, picked from the suggestions.
        click("Split")
        click("Choose a kind...")
        click("Status")
        text("Second line key", sub = true).performScrollTo()
        // The key is picked from the suggestions list; index 0 is its first match.
        compose.onAllNodesWithText("audio.masterMuted")[0].performClick()
        compose.onAllNodesWithText("Save").onLast().performClick()
        val saved = profile("vscode")!!
        assertEquals(3, saved.match.size)
        // The Split panel's single widget is bound to the picked key.
        assertEquals("audio.masterMuted", saved.panel!!.widgets.single().key)
    }

    @Test
    fun leavingWithChangesAsksToSaveKeepEditingOrDiscard() {
        open("LeetCode")
        text("Name").performTextReplacement("Leet")
        compose.onNodeWithContentDescription("Back").performClick()
        // Keep editing stays in the editor, and a system Back then asks again.
        click("Keep editing")
        back()
        click("Discard changes")
        app.waitFor("Default · 2 pages, 14 keys")
        // Discarding leaves the stored name unchanged.
        assertEquals("LeetCode", profile("leetcode-demo")!!.name)
    }
}
