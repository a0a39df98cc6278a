package `fun`.harshit.keeldeck.ui

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.ui.deck.ActionRunner
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.demo.Starter
import `fun`.harshit.keeldeck.net.ConnState
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tall screen, so that every row of a list is composed (a text field in a dialog never idles with it). */
const val TALL = "w360dp-h1600dp"

/** The screens of the Macros and Scripts tabs against the hub in demo mode. */
@RunWith(RobolectricTestRunner::class)
abstract class DemoScreenTest {
    val compose = createComposeRule()
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val hub get() = Deck.hub
    val opened = mutableListOf<String>()
    val nav = DeckNav { opened += it }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @Before
    fun startDemo() {
        DeviceKeyStore.install()
        // A fresh demo PC for each test: forgetting it drops the link with its library.
        hub.forget(DemoLink.record().id)
        hub.startDemo(DemoLink.record())
        runBlocking { withTimeout(10_000) { while (hub.conn.value != ConnState.Online || hub.library.value.scripts != Starter.demoScripts) delay(20) } }
    }

    fun until(what: () -> Boolean) = compose.waitUntil(10_000, what)
    fun <T> hubCall(call: suspend () -> T): T = runBlocking { call() }

    fun show(content: @Composable () -> Unit) =
        compose.setContent { AppButtons.TopBar(null) { ActionRunner.ActionButton(null, 0f) { content() } } }

    fun field(text: String) = compose.onNode(hasText(text) and hasSetTextAction())
    fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /** Waits until [text] shows (or, with [gone], no longer shows). */
    fun SemanticsNodeInteractionsProvider.waitFor(text: String, gone: Boolean = false, substring: Boolean = false) =
        compose.waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() == gone }
}
