package `fun`.harshit.keeldeck.ui

import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import `fun`.harshit.keeldeck.Deck
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tall screen, so that every row of a list is composed (a text field in a dialog never idles with it). */
const val TALL = "w360dp-h1600dp"

/** The Macros and Scripts tabs from MainActivity, against the demo PC. */
@RunWith(RobolectricTestRunner::class)
abstract class DemoScreenTest {
    internal val start = AppStart()
    @get:Rule val rule = start.rule
    internal val compose get() = start.compose
    val hub get() = Deck.hub

    /** The demo PC's [tab], after [before] ran against its hub. */
    fun open(tab: String, before: suspend () -> Unit = {}) {
        start.demo()
        runBlocking { before() }
        start.tab(tab)
    }

    fun until(what: () -> Boolean) = compose.waitUntil(10_000, what)
    fun back() = compose.onNode(hasContentDescription("Back")).performClick()
    fun field(text: String) = compose.onNode(hasText(text) and hasSetTextAction())
    fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /** Waits until [text] shows (or, with [gone], no longer shows). */
    fun SemanticsNodeInteractionsProvider.waitFor(text: String, gone: Boolean = false, substring: Boolean = false) =
        compose.waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() == gone }
}
