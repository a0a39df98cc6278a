package `fun`.harshit.keeldeck

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_FOREGROUND
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN
import android.net.NetworkCapabilities.NET_CAPABILITY_TRUSTED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.net.NetworkCapabilities.TRANSPORT_WIFI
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
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.events.Prefs
import `fun`.harshit.keeldeck.data.DeviceKeyStore
import `fun`.harshit.keeldeck.sync.DeckIngest
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.lang.reflect.Method
import java.util.Date

/**
 * The start command's host (README, "Start the app"): launches the real MainActivity under
 * Robolectric, runs the steps read from the file named by -Dstart.steps (one a line: `tap:TEXT`,
 * `type:LABEL=TEXT`, `back`, `wait:TEXT`, `sleep:MS`) and after launch and each step prints the
 * semantics tree and writes target/screenshots/start-N.png. Its name is outside surefire's default
 * patterns, so `bash build.sh` skips it; tools/start.sh runs it.
 */
@RunWith(LaunchRunner::class)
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
                "sync" -> sync()
                else -> error("unknown step: $step")
            }
            compose.waitForIdle()
            show(i + 1, step)
        }
    }

    // The device's network comes up: the network callbacks hear of it, so WorkManager runs the work
    // that waits for one (the app's "ingest" work, which delivers the queued events); the step waits
    // up to 20 s for that run to end.
    private fun sync() {
        val app = compose.activity.application
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance().also { c ->
            // A Wi-Fi network as a phone reports it.
            listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_RESTRICTED, NET_CAPABILITY_TRUSTED, NET_CAPABILITY_NOT_VPN,
                NET_CAPABILITY_NOT_VCN_MANAGED, NET_CAPABILITY_NOT_METERED, NET_CAPABILITY_NOT_ROAMING, NET_CAPABILITY_NOT_SUSPENDED,
                NET_CAPABILITY_NOT_CONGESTED, NET_CAPABILITY_FOREGROUND).forEach { shadowOf(c).addCapability(it) }
            shadowOf(c).addTransportType(TRANSPORT_WIFI)
        }
        val net = cm.activeNetwork!!
        shadowOf(cm).setNetworkCapabilities(net, caps)
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(DeckIngest.WORK).get().single() }
        val next = work().nextScheduleTimeMillis
        compose.runOnUiThread {
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(net); it.onCapabilitiesChanged(net, caps); it.onBlockedStatusChanged(net, false) }
        }
        for (i in 1..200) {
            if (work().let { it.state != WorkInfo.State.RUNNING && it.nextScheduleTimeMillis != next }) break
            compose.waitForIdle()
            Thread.sleep(100)
        }
        val done = work()
        println("ingest work: ${done.state}, runs ${if (done.nextScheduleTimeMillis == next) "when due" else "again"} at ${Date(done.nextScheduleTimeMillis)}")
    }

    private fun show(n: Int, what: String) {
        val png = compose.activity.saveWindowPng("start-$n.png")
        println("=== step $n: $what -> ${png.path}")
        val roots = compose.onAllNodes(isRoot())
        repeat(roots.fetchSemanticsNodes().size) { println(roots[it].printToString()) }
    }
}

/** Robolectric's runner, creating the manifest's content providers before the app starts, as a device does. */
class LaunchRunner(test: Class<*>) : RobolectricTestRunner(test) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val env = (sandbox as AndroidSandbox).testEnvironment
        env.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(env, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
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
