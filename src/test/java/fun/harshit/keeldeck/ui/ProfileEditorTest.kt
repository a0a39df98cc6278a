package `fun`.harshit.keeldeck.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.ui.deck.ActionRunner
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Profiles tab and the profile editor against the demo PC. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileEditorTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            DeviceKeyStore.install()
            Deck.init(app)
            Deck.hub.startDemo(DemoLink.record())
            // A fresh demo PC answers with its starter library.
            Deck.hub.disconnect(); Deck.hub.connect()
        }
    }).around(compose)

    private var opened = ""
    private val hub get() = Deck.hub
    private fun profile(id: String): Profile? = hub.library.value.profiles.firstOrNull { it.id == id }

    private fun show(content: @Composable () -> Unit) {
        compose.waitUntil(10_000) { hub.isOnline && profile("desktop") != null }
        compose.setContent { AppButtons.TopBar(null) { ActionRunner.ActionButton(null, 0f) { content() } } }
    }

    private fun text(t: String, sub: Boolean = false): SemanticsNodeInteraction = compose.onNodeWithText(t, substring = sub)
    private fun click(t: String) = text(t).tap()
    /** Scrolls the node into view where it lies in a scrolling column, then taps it. */
    private fun SemanticsNodeInteraction.tap() = apply { runCatching { performScrollTo() } }.performClick()
    private fun hasClickLabel(label: String) = SemanticsMatcher(label) { it.config.getOrNull(SemanticsActions.OnClick)?.label == label }
    private fun action(label: String) = compose.onNode(hasClickLabel(label)).performScrollTo()
    /** Opens a row's menu (0 the first row) or, with -1, the top bar's, and picks [item]. */
    private fun menu(row: Int, item: String) {
        val menus = compose.onAllNodesWithContentDescription("More options")
        (if (row < 0) menus.onLast() else menus[row]).performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun listOpensAndEachRowMenuActs() {
        hub.pin(null)
        show { ProfilesScreen(DeckNav { opened = it }) }
        text("Default · 2 pages, 14 keys", sub = true).assertExists()
        click("Chrome")
        assertEquals("profile:chrome", opened)
        menu(1, "Duplicate")
        compose.waitUntil { hub.library.value.profiles.any { it.name == "Chrome copy" } }
        menu(1, "Export JSON")
        val share = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("\"id\": \"chrome\""))
        menu(2, "Pin on the deck")
        compose.waitUntil(5_000) { hub.pinnedProfileId.value == "vscode" }
        menu(1, "Delete")
        click("Delete")
        compose.waitUntil(5_000) { profile("chrome") == null }
    }

    @Test
    fun newImportAndStarters() {
        show { ProfilesScreen(DeckNav { opened = it }) }
        click("New")
        compose.onNodeWithText("Name").performTextInput("Games")
        click("Create")
        val games = hub.library.value.profiles.single { it.name == "Games" }
        assertEquals("profile:${games.id}", opened)
        // Pasted text that is no JSON says so; a file's JSON is imported.
        menu(-1, "Import a profile")
        compose.onNodeWithText("Profile JSON").performTextInput("{oops")
        click("Import")
        text("This is not JSON", sub = true).assertExists()
        click("Open file")
        val pick = shadowOf(compose.activity).nextStartedActivityForResult
        val uri = Uri.parse("content://files/music.json")
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, """{"id":"music","name":"Music","pages":[]}""".byteInputStream())
        shadowOf(compose.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        click("Import")
        compose.waitUntil { profile("music") != null }
        // A starter already there is replaced.
        val version = profile("vscode")!!.version
        menu(-1, "Starter profiles")
        compose.onAllNodesWithText("Replace")[2].performClick()
        compose.waitUntil { profile("vscode")!!.version > version }
    }

    @Test
    fun editorEditsTheProfileAndSaveSendsIt() {
        var left = false
        show { ProfileEditorScreen("chrome") { left = true } }
        compose.onNodeWithText("Name").performTextReplacement("Browser")
        text("Amber").tap()
        text("Default profile").tap()
        action("Choose icon").performClick()
        compose.onNodeWithText("Search the catalogue").performTextInput("mute")
        action("Use mute").performClick()
        menu(-1, "Check for problems")
        compose.onNodeWithText("No problems found.").assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.onAllNodesWithText("Save").onLast().performClick()
        assertTrue(left)
        val saved = profile("chrome")!!
        assertEquals(listOf("Browser", "warn", "true"), listOf(saved.name, saved.color, saved.default.toString()))
        assertEquals("🔇", saved.icon)
    }

    @Test
    fun pagesAndGridSizeUndoDroppedKeysAndGridDragSwaps() {
        show { ProfileEditorScreen("chrome") {} }
        val b = { t: String -> compose.onAllNodesWithText(t)[0].fetchSemanticsNode().boundsInRoot }
        // Fewer columns drop the third column's keys; Undo brings them back.
        compose.onAllNodesWithContentDescription("Less")[1].tap()
        text("Reopen").assertDoesNotExist()
        click("Undo")
        text("Reopen").assertExists()
        // A new page gets a tab; deleting it can be undone.
        compose.onNodeWithContentDescription("Add page").tap()
        compose.onNodeWithContentDescription("Delete page").performClick()
        text("Page 2").assertDoesNotExist()
        click("Undo")
        compose.onAllNodesWithText("Page 2")[0].performClick()
        compose.onNodeWithText("Tabs").tap()
        // A long press and a drag onto the next key swaps the two.
        text("New tab").performScrollTo()
        val step = b("Close tab").left - b("New tab").left
        text("New tab").performTouchInput { down(center); moveBy(Offset(1f, 0f), 1_000); moveBy(Offset(step / 2, 0f)); moveBy(Offset(step / 2, 0f)); up() }
        assertTrue(b("New tab").left > b("Close tab").left)
        // A tap on an empty cell adds a key there and opens it.
        compose.onAllNodesWithContentDescription("More")[0].tap()
        compose.onAllNodes(hasClickLabel("Add a key here"))[0].tap()
        text("Key").assertExists()
    }

    @Test
    fun keyEditorKindsStatesActionsSizeAndTest() {
        show { ProfileEditorScreen("chrome") {} }
        compose.onAllNodesWithContentDescription("More")[0].tap()
        click("New tab")
        text("Toggle").tap()
        text("State key (on or off)").performTextInput("tab.on")
        click("Add state")
        compose.onNodeWithText("When").performScrollTo().performTextInput("tab.on == true")
        text("Duplicate").tap()
        click("New tab")
        text("Delete").tap()
        click("Close tab")
        compose.onAllNodesWithText("Edit")[0].tap()
        click("Hotkey")
        click("Open link")
        compose.onNodeWithText("Address", substring = true).performTextInput("https://example.com")
        click("Done")
        compose.onAllNodesWithContentDescription("More")[2].tap()
        text("No room for that width here").assertExists()
        val version = profile("chrome")!!.version
        text("Test").tap()
        compose.waitUntil(5_000) { profile("chrome")!!.version > version }
        val page = profile("chrome")!!.pages[0]
        val copy = page.buttons.single { it.label == "New tab copy" }
        assertEquals(listOf("tab.on", "tab.on == true"), listOf(copy.toggle?.stateKey, copy.states.single().`when`))
        assertNull(page.button("tab-new"))
        assertEquals("url", page.button("tab-close")!!.onTap!!.type)
    }

    @Test
    fun matchRulesAndTheDataPanelEditor() {
        show { ProfileEditorScreen("vscode") {} }
        compose.waitUntil(5_000) { hub.focus.value != null }
        click("Add rule")
        compose.onAllNodesWithText("Window title")[1].performTextInput("(")
        text("Unclosed group", sub = true).assertExists()
        menu(-1, "Check for problems")
        text("Match rule title pattern", sub = true).assertExists()
        click("OK")
        click("From current focus")
        text("matches now").assertExists()
        // A Split panel with a status widget on a key the PC reports.
        click("Split")
        click("Choose a kind...")
        click("Status")
        // The key is picked from the suggestions under its field.
        text("Second line key", sub = true).performScrollTo()
        compose.onAllNodesWithText("audio.masterMuted")[0].performClick()
        compose.onAllNodesWithText("Save").onLast().performClick()
        val saved = profile("vscode")!!
        assertEquals(3, saved.match.size)
        assertEquals("audio.masterMuted", saved.panel!!.widgets.single().key)
    }

    @Test
    fun leavingWithChangesAsksToSaveKeepEditingOrDiscard() {
        var left = 0
        show { ProfileEditorScreen("leetcode-demo") { left++ } }
        compose.onNodeWithContentDescription("Back").performClick()
        assertEquals(1, left)
        compose.onNodeWithText("Name").performTextReplacement("Leet")
        compose.onNodeWithContentDescription("Back").performClick()
        click("Keep editing")
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        click("Discard changes")
        assertEquals(2, left)
        assertEquals("LeetCode", profile("leetcode-demo")!!.name)
    }
}
