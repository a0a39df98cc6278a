/*
 * Renders a PanelPane that holds one widget of each kind against a fixed state object, first as a
 * full pane and then as a dock. The tests check how values are formatted and which sections start
 * open or folded. They also check that opening a section or the dock is written to Deck.settings
 * under panel id p1, where later renders read it.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.ui.deck.ActionRunner
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.model.KvKey
import `fun`.harshit.keeldeck.model.Panel
import `fun`.harshit.keeldeck.model.Widget
import `fun`.harshit.keeldeck.proto.obj
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataPanelTest {
    val compose = createComposeRule()

    @get:Rule
    val rules = composeHost(compose)

    /**
     * Each widget reads the state keys named in it. The code widget's key is absent from the
     * state, and hideWhenEmpty keeps that widget off the screen.
     */
    private val panel = Panel("split", "Result", null, listOf(
        Widget("s", "status", key = "st", textKey = "detail"),
        Widget("b", "badge", "CI", "ci"),
        Widget("m", "metric", "Runtime", "rt"),
        Widget("k", "kv", keys = listOf(KvKey("Memory", "mem"))),
        Widget("p", "progress", "Passed", "passed", totalKey = "total"),
        Widget("t", "text", "Log", "log", collapsed = true),
        Widget("l", "bullets", key = "list"),
        Widget("c", "tests", "Cases", "cases"),
        Widget("e", "code", key = "nothing", hideWhenEmpty = true),
    ))
    /**
     * The values show formatting. wrong_answer is shown as "Wrong answer", accepted under the CI
     * label as "CI: Accepted", and passed 1 of total 3 as "1 / 3".
     */
    private val state = obj(
        "st" to "wrong_answer", "detail" to "Case 2 failed", "ci" to "accepted", "rt" to "52 ms", "mem" to "17 MB",
        "passed" to 1, "total" to 3, "log" to "build log", "list" to listOf("first", "second"),
        "cases" to listOf(obj("label" to "Case 1", "passed" to true), obj("label" to "Case 2", "input" to "[2,7]", "passed" to false)),
    )

    /**
     * dock = true gives the compact layout, which starts folded or open according to
     * Deck.settings.
     */
    private fun show(dock: Boolean) =
        compose.setContent { AppButtons.ThemeRoot(null) { ActionRunner.AppSurface(null, 0f) { PanelPane(panel, state, "p1", dock = dock) } } }

    @Test
    fun paneShowsEachVisibleWidgetAndFoldsSectionsPerSettings() {
        show(dock = false)
        // Bullet items are drawn as a bullet and two spaces before the text.
        listOf("Wrong answer", "Case 2 failed", "CI: Accepted", "52 ms", "17 MB", "1 / 3", "•  first", "Case 1").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        // The failing case comes first and starts open.
        compose.onNodeWithText("[2,7]").assertExists()
        // The collapsed section starts folded; opening it is kept in the settings.
        compose.onNodeWithText("build log").assertDoesNotExist()
        compose.onNodeWithText("Log").performScrollTo().performClick()
        compose.onNodeWithText("build log").assertExists()
        // The open state is stored per panel id and widget id, here p1 and t; the false is the
        // default used when nothing is stored.
        assertTrue(Deck.settings.sectionOpen("p1", "t", false))
    }

    @Test
    fun dockShowsTheSummaryWhileFoldedAndOpensPerSettings() {
        // This is set before show, so the dock starts folded.
        Deck.settings.putPanelCollapsed("p1", true)
        show(dock = true)
        // While folded only the summary shows, and it holds the runtime but not the memory value.
        compose.onNodeWithText("17 MB").assertDoesNotExist()
        // Tapping the summary opens the dock and clears the stored collapsed flag.
        compose.onNodeWithText("52 ms", substring = true).performClick()
        compose.onNodeWithText("17 MB").assertExists()
        assertFalse(Deck.settings.panelCollapsed("p1"))
    }
}
