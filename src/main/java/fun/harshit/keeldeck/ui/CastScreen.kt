package `fun`.harshit.keeldeck.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import `fun`.harshit.keeldeck.cast.CastController
import `fun`.harshit.keeldeck.cast.CastFailure
import `fun`.harshit.keeldeck.cast.CastPicker
import `fun`.harshit.keeldeck.cast.ZoomMath
import app.ui.deck.LocalSnackbar
import app.ui.deck.currentScreenSize

// The screen-cast page. State and actions come from the process-wide CastController,
// so the live stream survives navigating away from this page. This composable only
// owns the phone-local controls of the cast surface: keep-screen-on while viewing,
// the landscape orientation, the viewer's own toggles and the window switcher.
@Composable
fun CastScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val view = LocalView.current
    // Widths of 600 or more use the side-by-side layout.
    val isWide = currentScreenSize().width >= 600

    // All cast state lives in the process-wide controller, so collecting it here
    // needs no local mirror, and nothing resets when the user navigates elsewhere.
    val controller = CastController
    val phase by controller.phase.collectAsState()
    val status by controller.status.collectAsState()
    val statusFailure by controller.statusFailure.collectAsState()
    val checking by controller.checking.collectAsState()
    val selected by controller.selected.collectAsState()
    val windowName by controller.windowName.collectAsState()
    val readout by controller.readout.collectAsState()
    val hosts by controller.discovery.hosts.collectAsState()

    // UI-only: which page we're on and the viewer's own toggles.
    var viewing by rememberSaveable { mutableStateOf(false) }
    var overlay by rememberSaveable { mutableStateOf(true) }
    var fill by rememberSaveable { mutableStateOf(false) }            // stretch the frame edge-to-edge
    var zoom by rememberSaveable { mutableFloatStateOf(1f) }          // manual zoom, 1 = fit
    var panX by rememberSaveable { mutableFloatStateOf(0f) }
    var panY by rememberSaveable { mutableFloatStateOf(0f) }
    var switcher by rememberSaveable { mutableStateOf(false) }
    var landscape by rememberSaveable { mutableStateOf(false) }       // lock to landscape for landscape PCs
    val snack = LocalSnackbar.current

    // Stops the stream and returns to the home page.
    fun leave() {
        CastController.stop()
        viewing = false
        // Clearing landscape here means the next viewing session starts without the orientation
        // lock.
        landscape = false
        CastController.reset()
    }

    // Resets the viewer's toggles and starts streaming the selected window.
    fun startWatching() {
        // Every new cast starts at fit with no pan, no fill and the overlay shown, whatever the
        // previous session left behind.
        zoom = 1f
        panX = 0f
        panY = 0f
        fill = false
        overlay = true
        viewing = true
        CastController.watch(selected)
    }

    // One-shot status re-check whenever the cast page opens.
    LaunchedEffect(Unit) { CastController.refreshStatus() }

    // Discovery runs while the cast page is on screen.
    DisposableEffect(Unit) {
        CastController.discovery.start(context)
        onDispose { CastController.discovery.stop() }
    }

    // The controller reports anything noteworthy through this one-shot flow; surface it
    // as a snackbar regardless of which page is showing.
    LaunchedEffect(Unit) { CastController.notes.collect { snack.show(it, null, null) } }

    // Open the viewing page if a stream is already live.
    LaunchedEffect(Unit) { if (CastController.phase.value.active) viewing = true }

    // Tiles are rebuilt only when status changes. A null status gives an empty list.
    val windows = remember(status) { CastPicker.tiles(status?.windows ?: emptyList()) }

    // Home: whether the PC is found (null while still checking) and what to tell the user.
    val hostsFound = when {
        // Null means "still checking": a check is running and no status has arrived yet. Once any
        // status exists, it decides even while a re-check runs.
        checking && status == null -> null
        // An online status counts as found unless sameWifiHint is explicitly false. If it is
        // false, only a discovered host makes it found.
        status?.online == true && status?.sameWifiHint != false -> true
        hosts.isNotEmpty() -> true
        else -> false
    }
    val title = when {
        hostsFound == null -> "Looking for your PC"
        hostsFound == true && status?.online != true -> "PC found on this Wi-Fi"
        // With no device name this yields just "PC found", because the null let becomes an empty
        // string.
        hostsFound == true -> "PC found" + status?.device?.let { ": $it" }.orEmpty()
        statusFailure is CastFailure.NoHandshake -> "Your server does not have the cast handshake yet"
        statusFailure is CastFailure.Unreachable -> "Could not reach your server"
        // The branch above proves statusFailure is non-null. The !! is needed because a delegated
        // property can't be smart-cast.
        statusFailure != null -> statusFailure!!.message
        else -> "PC not found"
    }
    val hint = when {
        hostsFound == true && status?.online == true && status?.sameWifiHint == null ->
            "Your phone must be on the same Wi-Fi"
        hostsFound == true && status?.online != true -> "Found by name on the network"
        hostsFound == false && statusFailure == null -> "Start the Keel Deck agent on your PC"
        hostsFound == false && statusFailure is CastFailure.NoHandshake -> "Direct connection to a paired PC still works"
        else -> null
    }

    val home = CastHomeState(
        found = hostsFound,
        title = title,
        detail = hint,
        tiles = windows,
        selectedId = selected,
        busy = phase.active,
    )
    val frameState = controller.frame.collectAsState()
    // derivedStateOf flips only when the frame changes between null and non-null, so new frames
    // don't recompose this screen. The frame itself is handed over as a lambda and read inside the
    // viewer.
    val hasFrame by remember { derivedStateOf { frameState.value != null } }
    val viewerState = CastViewerState(
        phase = phase,
        windowName = windowName,
        readout = readout,
        overlay = overlay,
        fill = fill,
        zoom = zoom,
        panX = panX,
        panY = panY,
    )

    val viewer: @Composable (Modifier, Boolean) -> Unit = { viewerModifier, fullscreen ->
        CastViewerContent(
            st = viewerState,
            frame = { frameState.value },
            hasFrame = hasFrame,
            onTap = { overlay = !overlay },
            onDoubleTap = {
                val (nextFill, nextZoom) = ZoomMath.doubleTap(fill, zoom)
                fill = nextFill
                zoom = nextZoom
                panX = 0f
                panY = 0f
            },
            onTransform = { _, pan, scale ->
                zoom = ZoomMath.pinch(zoom, scale)
                if (zoom <= 1.001f) {
                    panX = 0f
                    panY = 0f
                } else {
                    panX += pan.x
                    panY += pan.y
                }
            },
            onControl = { CastController.control(it) },
            onSwitch = { switcher = true },
            onRotate = { landscape = !landscape },
            onBack = { leave() },
            onRetry = {
                CastController.reset()
                zoom = 1f
                CastController.watch(selected)
            },
            modifier = viewerModifier,
            showRotate = fullscreen,
        )
    }

    // ── Wide layout: home pane and viewer side by side ───────────────────
    if (isWide) {
        // Keep the screen on while you watch.
        DisposableEffect(viewing) {
            // The wide layout only keeps the screen on and does not hide bars or lock orientation.
            // Disposal always clears the flag.
            view.keepScreenOn = viewing
            onDispose { view.keepScreenOn = false }
        }
        // Back is only intercepted while viewing. Otherwise it falls through to the normal back
        // handling.
        BackHandler(enabled = viewing) { leave() }
        Row(modifier.fillMaxSize()) {
            Box(Modifier.width(360.dp).fillMaxHeight()) {
                CastHomeContent(
                    s = home,
                    onBack = {
                        if (viewing) leave()
                        onBack()
                    },
                    onRefresh = { CastController.refreshStatus() },
                    // While streaming, picking a window switches to it; otherwise it's only a preselection.
                    onSelect = {
                        if (viewing) CastController.switchTo(it) else CastController.select(it)
                    },
                    onWatch = { startWatching() },
                    showWatch = !viewing,
                )
            }
            Box(Modifier.weight(1f).fillMaxHeight()) {
                if (viewing) {
                    viewer(Modifier, false)
                } else {
                    CastIdlePane()
                }
            }
        }
        if (switcher) {
            SwitchWindowSheet(
                windows,
                selected,
                {
                    switcher = false
                    CastController.switchTo(it)
                },
                { switcher = false },
            )
        }
        // Returning here keeps the phone-layout home and viewing pages from also composing below
        // the wide layout.
        return
    }

    // ── Home page ────────────────────────────────────────────────────────
    if (!viewing) {
        CastHomeContent(
            s = home,
            onBack = onBack,
            onRefresh = { CastController.refreshStatus() },
            // Picking a window is only a preselection until it's pressed to cast.
            onSelect = { CastController.select(it) },
            onWatch = { startWatching() },
            modifier = modifier,
        )
        // Returning here means the viewing-page effects below only run while viewing.
        return
    }

    // ── Viewing page ─────────────────────────────────────────────────────

    // Keep the screen on and hide the system bars while you watch; leaving restores
    // both and unlocks the orientation.
    DisposableEffect(viewing) {
        // If the context is not an Activity, only keepScreenOn applies. The system bars and
        // orientation are left untouched.
        val activity = context as? Activity
        val insetsController = activity?.window?.let { WindowInsetsControllerCompat(it, view) }
        view.keepScreenOn = true
        insetsController?.let {
            it.hide(WindowInsetsCompat.Type.systemBars())
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        onDispose {
            view.keepScreenOn = false
            insetsController?.show(WindowInsetsCompat.Type.systemBars())
            // This unlock runs even if the landscape toggle was still on, so leaving never keeps
            // the activity locked.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    // Landscape lock follows the viewer's toggle.
    DisposableEffect(landscape) {
        (context as? Activity)?.requestedOrientation =
            if (landscape) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Nothing to undo here. The viewing effect's onDispose resets the orientation when the
        // viewing page goes away, which also releases this lock.
        onDispose { }
    }

    // On the viewing page, back always stops the stream and returns to home instead of leaving the
    // screen.
    BackHandler { leave() }

    viewer(modifier, true)

    if (switcher) {
        SwitchWindowSheet(
            windows,
            selected,
            {
                switcher = false
                CastController.switchTo(it)
            },
            { switcher = false },
        )
    }
}
