package `fun`.harshit.keeldeck.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.DeckLinks
import app.ui.deck.ThemeObserver
import app.ui.deck.currentPalette
// Bottom-nav tabs; each tab's route is its `first`.
private val TABS = DeckTabs

/**
 * Root navigation over a back stack of routes; the top of the stack is what's displayed.
 * Pushing a tab route while a tab is shown REPLACES the entire stack with that tab
 * (no piling up); any other route is appended.
 *
 * The tab bar shows only while a tab route is displayed and the keyboard is hidden, and
 * not on the Deck tab in immersive or landscape mode.
 */
@Composable
fun DeckHome() {
    // Back-stack of routes. Top of list is the currently displayed screen.
    // Stored as a comma-joined single string in rememberSaveable — survives rotation AND
    // process death.
    var stackStr by rememberSaveable { mutableStateOf("deck") }
    // Routes must not contain commas: one would be stored and restored as two entries. Empty
    // pieces are dropped, and an empty result falls back to "deck", so the stack is never empty.
    // For example, "deck,macros,macro:7" gives [deck, macros, macro:7].
    val stack: List<String> = remember(stackStr) {
        stackStr.split(',').filter { it.isNotEmpty() }.ifEmpty { listOf("deck") }
    }
    // Safe because the stack always holds at least one route.
    val route = stack.last()

    /** Set the stack from a list, persisted as a single comma-joined string. */
    fun set(list: List<String>) {
        stackStr = list.joinToString(",")
    }

    fun push(target: String) {
        val tabs = TABS.map { it.first }
        when {
            // A tab pushed while the current route is not a tab is appended, so back returns to
            // the sub-screen.
            target in tabs -> {
                // Tab change: no piling. Replace the whole stack with just the tab.
                if (target in tabs && route in tabs) {
                    set(listOf(target))
                    return
                }
                if (target == route) return
                set(stack + target)
            }
            // Pushing the route already on top does nothing, so the same route never sits twice in
            // a row at the top.
            target == route -> return
            else -> set(stack + target)
        }
    }
    fun pop() {
        // The root route is never popped.
        if (stack.size > 1) set(stack.dropLast(1))
    }

    // With only one route left, back is not intercepted and goes to the system.
    BackHandler(enabled = stack.size > 1) { pop() }

    // Pending deep-link route: push it, then mark the request consumed.
    val linkReq by DeckLinks.request.collectAsState()
    // The route is pushed before the request is consumed. A null request does nothing.
    LaunchedEffect(linkReq) {
        val url = linkReq
        if (url != null) {
            push(url)
            DeckLinks.consume()
        }
    }

    // Deck-screen chrome: stay awake / landscape / hide system bars when on the Deck tab.
    val ctx = LocalContext.current
    val view = LocalView.current
    val s = Deck.settings
    val onDeck = route == "deck"
    ThemeObserver()
    // On a key change, onDispose first clears the flag, then the new value is applied. Leaving the
    // screen always turns keep-awake off.
    DisposableEffect(onDeck, s.keepAwake) {
        view.keepScreenOn = onDeck && s.keepAwake
        onDispose { view.keepScreenOn = false }
    }
    DisposableEffect(onDeck, s.landscapeDeck) {
        (ctx as? Activity)?.requestedOrientation =
            if (onDeck && s.landscapeDeck)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        onDispose {
            (ctx as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
    DisposableEffect(onDeck, s.immersive) {
        val c = (ctx as? Activity)?.window?.let { WindowInsetsControllerCompat(it, view) }
        if (c != null) {
            if (onDeck && s.immersive) {
                c.hide(WindowInsetsCompat.Type.systemBars())
                c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                c.show(WindowInsetsCompat.Type.systemBars())
            }
        }
        onDispose { c?.show(WindowInsetsCompat.Type.systemBars()) }
    }

    val nav = DeckNav { target -> push(target) }

    val isTab = TABS.any { it.first == route }
    // A bottom IME inset above 0 means the keyboard is showing.
    val imeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // On the Deck tab with immersive on, the bar is hidden even with the keyboard closed.
    val showTabBar = isTab && !imeVisible && !(onDeck && (s.immersive || s.landscapeDeck))

    // Background colour: the palette's level 0 (the level is clamped to 0..2).
    val colors = currentPalette()
    val level = 0.coerceIn(0, 2)
    val background = when (level) {
        0 -> colors.background
        1 -> if (colors.isDark) colors.surface else colors.background
        else -> if (colors.isDark) colors.surfaceHigh else colors.surface
    }

    Box(Modifier.fillMaxSize().background(background)) {
        Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing)) {
            Box(Modifier.weight(1f)) {
                // Route format:
                //   "<screen>"               — root of a menu tab (deck/devices/...)
                //   "<screen>:<key>"         — sub-screen for the item with that key
                //                              (empty key if there is none).
                val target = route.substringBefore(':')
                // A route without ':' gives an empty id. Only the first ':' splits, so "macro:a:b"
                // gives target "macro" and id "a:b".
                val id = route.substringAfter(':', "")
                when (target) {
                    "deck" -> DeckScreen(nav)
                    "macros" -> MacrosScreen(nav)
                    "devices" -> DevicesScreen(
                        { pop() },
                        { push("pair") },
                        { push("settings") },
                    )
                    "pair" -> PairScreen(
                        { pop() },
                        { set(listOf("deck")) },
                    )
                    "settings" -> SettingsScreen(
                        { pop() },
                        { push("devices") },
                    )
                    "cast" -> CastScreen({ pop() })
                    "profiles" -> ProfilesScreen(nav)
                    "profile" -> ProfileEditorScreen(id) { pop() }
                    "macro" -> MacroEditorScreen(id, nav) { pop() }
                    "scripts" -> ScriptsScreen(nav)
                    "script" -> ScriptEditorScreen(id, nav) { pop() }
                    else -> DeckScreen(nav)
                }
            }
            if (showTabBar) {
                // Tab taps go through push, so they replace the stack while a tab is shown.
                DeckTabBar(route, { push(it) }, Modifier.navigationBarsPadding())
            }
        }
    }
}
