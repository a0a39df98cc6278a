package `fun`.harshit.keeldeck.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.DeckLinks
import `fun`.harshit.keeldeck.MainActivity
import `fun`.harshit.keeldeck.ShotRunner
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowView

/**
 * [compose] on the test host activity, with [setUp] run before it and [tearDown] after it. The host
 * activity comes from a library manifest, which is not merged under test, so it is registered first.
 */
internal fun composeHost(compose: TestRule, setUp: (Application) -> Unit = {}, tearDown: () -> Unit = {}): RuleChain =
    RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            setUp(app)
        }
        override fun after() = tearDown()
    }).around(compose)

/**
 * MainActivity as the app starts it, once the key store stand-in is in and the PCs, links and
 * screenshot card an earlier test left in Deck, DeckLinks and ShotRunner (which live as long as the
 * JVM) are gone.
 */
internal class AppStart(link: String? = null) {
    /** Launched as the launcher does, or by [link] (a cold start from a keeldeck:// link). */
    val compose = if (link == null) createAndroidComposeRule<MainActivity>() else {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName("fun.harshit.keeldeck", MainActivity::class.java.name)
        AndroidComposeTestRule(ActivityScenarioRule<MainActivity>(intent)) { r -> lateinit var a: MainActivity; r.scenario.onActivity { a = it }; a }
    }
    val rule: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            DeviceKeyStore.install()
            Deck.hub.agents.value.forEach { Deck.hub.forget(it.id) }
            DeckLinks.consume()
            DeckLinks.pendingPair = null
            ShotRunner.dismiss()
        }
    }).around(compose)

    /** A text, a content description, or the label of a click (the deck's title reads "Choose the profile"). */
    fun text(t: String, substring: Boolean = false): SemanticsMatcher = hasText(t, substring) or hasContentDescription(t, substring) or
        SemanticsMatcher("click label $t") { it.config.getOrNull(SemanticsActions.OnClick)?.label == t }

    fun has(t: String) = compose.onAllNodes(text(t, true)).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(t: String) = compose.waitUntil(15_000) { has(t) }

    fun tap(t: String) {
        val node = compose.onAllNodes(text(t)).onFirst()
        // Rows below a scrolling list's fold are scrolled to first; other nodes have no scroller.
        runCatching { node.performScrollTo() }
        node.performClick()
        compose.waitForIdle()
    }

    fun tab(name: String) = compose.onNode(hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick().also { compose.waitForIdle() }

    fun type(label: String, value: String) = compose.onAllNodes(hasSetTextAction() and hasText(label, true)).onFirst().performTextReplacement(value)

    /**
     * A link opened while the app runs. The launch intent is put back afterwards: ActivityScenario
     * knows its activity by that intent and would never see it end otherwise.
     */
    fun newIntent(link: String) = compose.runOnUiThread {
        val launch = compose.activity.intent
        getInstrumentation().callActivityOnNewIntent(compose.activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        compose.activity.intent = launch
    }

    fun demo() {
        tap("Try demo mode")
        waitFor("Online")
        waitFor("Mute")
    }

    /** The view the screens draw in (their LocalView). */
    fun composeView(): View = (requireNotNull(compose.activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup).getChildAt(0)

    /** The last haptic cue the screens' view gave. */
    fun lastHaptic(): Int = Shadow.extract<ShadowView>(composeView()).lastHapticFeedbackPerformed()
}
