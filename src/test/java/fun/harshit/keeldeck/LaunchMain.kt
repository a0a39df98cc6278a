package `fun`.harshit.keeldeck

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import app.events.Prefs
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host (README, "Start the app"): launches the real MainActivity under
 * Robolectric, runs the steps read from the file named by -Dstart.steps (one a line: `tap:TEXT`,
 * `type:LABEL=TEXT`, `back`, `wait:TEXT`, `sleep:MS`) and after launch and each step prints the
 * semantics tree and writes target/screenshots/start-N.png. Its name is outside surefire's default
 * patterns, so `bash build.sh` skips it; tools/start.sh runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchMain {
    private val compose = createAndroidComposeRule<MainActivity>()

    // Before the activity starts: the key store stand-in, and the suite's servers on this machine.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // A window manager sizes a wrap-content window (a dialog) as it measured; Robolectric's
            // default gives it the whole display, and a dialog's text field then never settles.
            System.setProperty("robolectric.windowManager.useRequestedSize", "true")
            DeviceKeyStore.install()
            val suite = Prefs(ApplicationProvider.getApplicationContext(), "suite")
            suite.putString("ingest_url", "http://127.0.0.1:47830/events")
            suite.putString("shot_base", "http://127.0.0.1:8790")
            suite.putString("cast_base", "http://127.0.0.1:8791/actions/deck/cast")
            suite.putString("token", "stand-in-token") // the sign-in stand-in's token, the stand-ins' default
        }
    }).around(compose)

    // A text, a content description, or a click's label (the deck's title is "Choose the profile").
    private fun textOrLabel(text: String, substring: Boolean = false) = hasText(text, substring) or hasContentDescription(text, substring) or
        SemanticsMatcher("click label $text") { it.config.getOrNull(SemanticsActions.OnClick)?.label == text }

    private fun waitFor(matcher: SemanticsMatcher, ms: Long = 20_000) =
        compose.waitUntil(ms) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun start() {
        val steps = System.getProperty("start.steps")?.let { File(it).readLines() }.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        show(0, "launched")
        steps.forEachIndexed { i, step ->
            val arg = step.substringAfter(':', "")
            when (step.substringBefore(':')) {
                "tap" -> {
                    val m = if (compose.onAllNodes(textOrLabel(arg)).fetchSemanticsNodes().isNotEmpty()) textOrLabel(arg) else textOrLabel(arg, true)
                    // A row below a list's fold is scrolled to first.
                    compose.onAllNodes(m)[0].apply { runCatching { performScrollTo() } }.performClick()
                }
                "type" -> compose.onAllNodes(hasSetTextAction() and hasText(arg.substringBefore('='), substring = true))[0]
                    .performTextReplacement(arg.substringAfter('='))
                "back" -> compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                "wait" -> waitFor(textOrLabel(arg, true))
                "sleep" -> { Thread.sleep(arg.toLong()); compose.mainClock.advanceTimeBy(arg.toLong()) }
                else -> error("unknown step: $step")
            }
            compose.waitForIdle()
            show(i + 1, step)
        }
    }

    private fun show(n: Int, what: String) {
        val png = compose.activity.saveWindowPng("start-$n.png")
        println("=== step $n: $what -> ${png.path}")
        val roots = compose.onAllNodes(isRoot())
        repeat(roots.fetchSemanticsNodes().size) { println(roots[it].printToString()) }
    }
}

/** The activity's window with the dialog and sheet windows above it, drawn into one PNG (NATIVE graphics). */
fun Activity.saveWindowPng(name: String): File {
    val decor = window.decorView
    val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    val global = Class.forName("android.view.WindowManagerGlobal").let { it.getMethod("getInstance").invoke(null) }
    @Suppress("UNCHECKED_CAST")
    val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    for (root in roots.filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }) {
        val at = IntArray(2).also { root.getLocationOnScreen(it) }
        canvas.save()
        canvas.translate(at[0].toFloat(), at[1].toFloat())
        root.draw(canvas)
        canvas.restore()
    }
    val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
    return File(dir, name).also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
}
