/*
 * Compose screens for the list of paired PCs and for pairing a new one. DevicesScreen reads the
 * shared hub's state flows, turns each agent into a DeviceRow with a status line, and hands the
 * rows and callbacks to DevicesContent, which holds no hub state of its own. PairScreen keeps the
 * parsed PairingInfo, an error and a busy flag. Scanning, typing or pasting each yields a
 * Pairing.Parsed, which accept turns into either info or an error. Once info is set, PairContent
 * shows a confirmation whose Pair button runs hub.pair. QrScanner binds a CameraX preview and an
 * ML Kit QR analyser to the lifecycle and posts each payload to the main thread.
 */
package `fun`.harshit.keeldeck.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.DeckLinks
import `fun`.harshit.keeldeck.data.CrashLog
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.net.ConnState
import `fun`.harshit.keeldeck.net.PairResult
import `fun`.harshit.keeldeck.net.Pairing
import `fun`.harshit.keeldeck.net.PairingInfo
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import app.ui.deck.ActionDialog
import app.ui.deck.ActionItem
import app.ui.deck.AppButtons
import app.ui.deck.AppIcon
import app.ui.deck.AppIcons
import app.ui.deck.ButtonStyle
import app.ui.deck.CardShape
import app.ui.deck.DeckButton
import app.ui.deck.DeckGroup
import app.ui.deck.DeckIconButton
import app.ui.deck.DeckItem
import app.ui.deck.DeckTextField
import app.ui.deck.DeckType
import app.ui.deck.EmptyState
import app.ui.deck.ListRow
import app.ui.deck.LocalSnack
import app.ui.deck.NoticeCard
import app.ui.deck.OverflowMenu
import app.ui.deck.Palette
import app.ui.deck.ScreenScaffold
import app.ui.deck.SpacingLarge
import app.ui.deck.SpacingMedium
import app.ui.deck.SpacingSmall
import app.ui.deck.screenGutter

/**
 * The PCs this phone knows. Picking a PC makes it the active one and connects to it.
 */
@Composable
internal fun DevicesScreen(
    onBack: () -> Unit,
    onPair: () -> Unit,
    onSettings: () -> Unit,
) {
    // Each collectAsState below recomposes the screen when its flow emits, so the rows follow
    // connection changes live.
    val hub = Deck.hub
    val agents by hub.agents.collectAsState()
    val active by hub.activeAgent.collectAsState()
    val link by hub.conn.collectAsState()
    val linkDetail by hub.connDetail.collectAsState()
    val welcome by hub.welcome.collectAsState()
    // The id of the PC waiting on the forget dialog; null means no dialog is shown.
    var forgetId by remember { mutableStateOf<String?>(null) }

    // Rows are rebuilt on every recomposition. Only the active PC's row carries a link state. The
    // demo PC gets a fixed line. Any other PC shows its first host joined to its port as
    // host:port, or an empty string when it has no hosts.
    val rows = agents.map { agent ->
        val isActive = active?.id == agent.id
        DeviceRow(
            id = agent.id,
            name = agent.name + if (agent.demo) " (demo)" else "",
            detail = if (isActive) {
                // Online appends the OS and version from welcome when that is known. Rejected
                // shows the detail, or "Refused" without one. Offline adds the detail after a dot.
                // Every other state reads "Connecting...".
                when (link) {
                    ConnState.Online -> "Connected" +
                        (welcome?.let { " · ${it.os} ${it.version}" } ?: "")
                    ConnState.Rejected -> linkDetail ?: "Refused"
                    ConnState.Offline -> "Offline" + (linkDetail?.let { " · $it" } ?: "")
                    else -> "Connecting..."
                }
            } else if (agent.demo) "Simulated PC for trying the app" else agent.hosts.firstOrNull()
                ?.let { "$it:${agent.port}" }.orEmpty(),
            state = if (isActive) link else null,
            demo = agent.demo,
        )
    }

    // Open selects the PC before connecting and then leaves the screen. Reconnect does the same
    // select and connect, but stays on the list.
    DevicesContent(
        rows = rows,
        onBack = onBack,
        onPair = onPair,
        onSettings = onSettings,
        onOpen = { id ->
            hub.select(id)
            hub.connect()
            onBack()
        },
        onReconnect = { id ->
            // Drop the current link so the selected PC is dialled afresh.
            hub.select(id)
            hub.disconnect()
            hub.connect()
        },
        onForget = { forgetId = it },
        onDemo = { hub.startDemo(DemoLink.record()); onBack() },
    )

    // The name falls back to "this PC" when the agent is no longer in the list. Both confirm and
    // dismiss clear forgetId, and that closes the dialog.
    forgetId?.let { id ->
        val name = agents.firstOrNull { it.id == id }?.name ?: "this PC"
        ActionDialog(
            title = "Forget $name?",
            onDismiss = { forgetId = null },
            confirmLabel = "Forget",
            onConfirm = { hub.forget(id); forgetId = null },
            text = "The phone drops its pairing and the saved profiles for this PC. To use it again you scan its QR code once more.",
            destructive = true,
        )
    }
}

/** The devices list itself, without any hub state. */
@Composable
internal fun DevicesContent(
    rows: List<DeviceRow>,
    onBack: () -> Unit,
    onPair: () -> Unit,
    onSettings: () -> Unit,
    onOpen: (String) -> Unit,
    onReconnect: (String) -> Unit,
    onForget: (String) -> Unit,
    onDemo: () -> Unit,
) {
    // The scaffold does not scroll. The Column scrolls itself, and the scaffold's top padding
    // becomes a Spacer inside it, so that gap scrolls with the content.
    ScreenScaffold(
        title = "Your PCs",
        onBack = onBack,
        backLabel = "Back",
        actions = {
            DeckIconButton(
                onClick = onSettings,
                contentDescription = "Settings",
                tint = Palette.accent,
                icon = AppIcons.Settings,
            )
        },
        scrollable = false,
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = SpacingLarge),
            verticalArrangement = Arrangement.spacedBy(SpacingMedium),
        ) {
            // Only the top padding is taken from the scaffold. The bottom uses SpacingLarge
            // instead of the scaffold's bottom padding.
            Spacer(Modifier.height(padding.calculateTopPadding()))
            // With no rows, the paired group is replaced by an empty state whose button starts
            // pairing.
            if (rows.isEmpty()) {
                EmptyState(
                    title = "No PC yet",
                    text = "Pair with the Deck Agent on your PC to get your buttons.",
                    icon = DeckIcons.Monitor,
                    action = "Pair a PC",
                    onAction = onPair,
                )
            } else {
                DeckGroup(header = "Paired") {
                    // Reconnect is offered only when a row's state is Offline or the row is the
                    // demo. A non-active, non-demo PC has a null state, so its menu holds only
                    // Forget.
                    rows.forEach { device ->
                        DeviceItem(
                            name = device.name,
                            detail = device.detail,
                            status = device.state,
                            demo = device.demo,
                            onClick = { onOpen(device.id) },
                            onReconnect = if (device.state == ConnState.Offline || device.demo)
                                ({ onReconnect(device.id) }) else null,
                            onForget = { onForget(device.id) },
                        )
                    }
                }
            }

            // This group shows whether or not any PCs are paired, so pairing stays reachable from
            // a full list too.
            DeckGroup(footer = "Everything between this phone and the PC is encrypted and pinned to the PC's own certificate. Removing a phone in the PC's tray menu cuts it off at once.") {
                DeckItem(title = "Pair a PC", onClick = onPair, chevron = true)
                // Once a demo PC is in the list, the demo entry is hidden, so it cannot be started
                // a second time from here.
                if (rows.none { it.demo }) {
                    DeckItem(title = "Try the demo", onClick = onDemo)
                }
            }
        }
    }
}

/** One paired PC (the demo PC too): its state tints the monitor, and its menu offers Reconnect (when given) and Forget. */
@Composable
private fun DeviceItem(
    name: String,
    detail: String,
    status: ConnState?,
    demo: Boolean,
    onClick: () -> Unit,
    onReconnect: (() -> Unit)?,
    onForget: () -> Unit,
) = ListRow(
    name,
    body = detail,
    leading = { AppIcon(DeckIcons.Monitor, status?.connColor() ?: Palette.textMuted) },
    trailing = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only a row with a state, which means the active PC, shows a chip. listOfNotNull
            // drops Reconnect when no handler was given.
            status?.let { ConnChip(it) }
            OverflowMenu(listOfNotNull(
                onReconnect?.let { ActionItem("Reconnect", it) },
                ActionItem("Forget this PC", onForget, destructive = true),
            ))
        }
    },
    onClick = onClick,
    maxLines = 1,
)

/**
 * The pairing screen: scan the PC's QR code or type its details in, then pair with it.
 */
@Composable
internal fun PairScreen(onBack: () -> Unit, onDone: () -> Unit) {
    // The scope belongs to this composition, so a pairing still running is cancelled if the screen
    // leaves.
    val scope = rememberCoroutineScope()
    // Only the tab survives recreation. info, error and busy use plain remember and start over.
    var tab by rememberSaveable { mutableStateOf(0) }
    var info by remember { mutableStateOf<PairingInfo?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val snack = LocalSnack.current

    // start sets busy and clears the old error before launching. busy is cleared after pair
    // returns, whatever the result. Ok shows a snack and calls onDone. Failed leaves its reason as
    // the error.
    fun start(i: PairingInfo) {
        busy = true
        error = null
        scope.launch {
            val result = Deck.hub.pair(i)
            busy = false
            when (result) {
                is PairResult.Ok -> {
                    snack.show("Paired with ${i.name}", null, null)
                    onDone()
                }
                is PairResult.Failed -> error = result.reason
            }
        }
    }

    // An Ok result stores the info and clears the error. A Bad result sets the error and leaves
    // any earlier info as it was.
    fun accept(parsed: Pairing.Parsed) {
        error = when (parsed) {
            is Pairing.Parsed.Ok -> {
                info = parsed.info
                null
            }
            is Pairing.Parsed.Bad -> parsed.reason
        }
    }

    // A keeldeck://pair link is read as if it had been scanned: the one that opened the screen, and
    // each one that arrives while it shows (a new link sets the request again).
    LaunchedEffect(DeckLinks.request.collectAsState().value) {
        // The pending link is cleared before it is parsed. A rerun of the effect without a new
        // link then finds nothing and does nothing.
        DeckLinks.pendingPair?.let { link ->
            DeckLinks.pendingPair = null
            accept(Pairing.parse(link))
        }
    }

    // onPair does nothing while info is null. onRescan drops info and returns to the tabs, but
    // keeps any error.
    PairContent(
        info = info,
        tab = tab,
        onTab = { tab = it },
        busy = busy,
        error = error,
        onBack = onBack,
        onPair = { info?.let { start(it) } },
        onRescan = { info = null },
        onParsed = ::accept,
        manual = { ManualPair(::accept) },
    )
}

@Composable
internal fun PairContent(
    info: PairingInfo?,
    tab: Int,
    onTab: (Int) -> Unit,
    busy: Boolean,
    error: String?,
    onBack: () -> Unit,
    onPair: () -> Unit,
    onRescan: () -> Unit,
    onParsed: (Pairing.Parsed) -> Unit,
    manual: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // The gutter is applied inside the scroll, after the scaffold padding, so it is horizontal
    // space only.
    val gutter = screenGutter()
    ScreenScaffold(
        title = "Pair a PC",
        onBack = onBack,
        backLabel = "Back",
        scrollable = false,
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = gutter),
            verticalArrangement = Arrangement.spacedBy(SpacingMedium),
        ) {
            // Parsed info replaces the tabs with the confirmation. The error line shows under
            // either view.
            if (info != null) {
                PairConfirm(info = info, busy = busy, onPair = onPair, onRescan = onRescan)
            } else {
                PairTabs(selected = tab, onSelect = onTab)
                // Tab 0 scans in a square view, 1 shows the manual form, and any other value shows
                // the paste form.
                when (tab) {
                    // Each scanned payload is parsed. A Bad one only sets the error, and the
                    // scanner stays open for the next code.
                    0 -> QrScanner(onResult = { onParsed(Pairing.parse(it)) }, Modifier.fillMaxWidth().aspectRatio(1f))
                    1 -> manual()
                    else -> PastePair(onParsed)
                }
            }
            if (error != null) Text(error, color = Palette.muted, style = DeckType.body)
        }
    }
}

/** Asks to pair with the PC the code named; while pairing, one disabled button stands for both. */
@Composable
private fun PairConfirm(info: PairingInfo, busy: Boolean, onPair: () -> Unit, onRescan: () -> Unit) {
    // The buttons change with busy, so the user cannot pair twice or cancel while pairing runs.
    Column(verticalArrangement = Arrangement.spacedBy(SpacingSmall)) {
        Text("Pair with ${info.name}?", color = Palette.text, style = DeckType.title)
        Text(
            "The phone will trust only this PC's certificate from now on. A different certificate later is refused, so nobody on the network can pretend to be it.",
            color = Palette.muted,
            style = DeckType.body,
        )
        // PairAddressContent(info) returns a composable, which is invoked here at once.
        PairAddressContent(info)()
        if (busy) {
            // This disabled button takes the place of both Pair and Cancel, so info cannot be
            // cleared while pairing runs.
            DeckButton("Pairing...", {}, Modifier.fillMaxWidth(), enabled = false)
        } else {
            DeckButton("Pair", onPair, Modifier.fillMaxWidth())
            // Cancel clears info through onRescan, which brings back the tabs.
            DeckButton("Cancel", onRescan, Modifier.fillMaxWidth(), style = ButtonStyle.Ghost)
        }
    }
}

/** The three ways in: 0 scans, 1 types the details, 2 pastes a code or link. */
@Composable
private fun PairTabs(selected: Int, onSelect: (Int) -> Unit) =
    AppButtons.pageTabs(listOf("Scan", "Type it in", "Paste"), selected, onSelect)

/** A pasted pairing code or keeldeck:// link, read like a scanned one. */
@Composable
private fun PastePair(onParsed: (Pairing.Parsed) -> Unit) {
    val ctx = LocalContext.current
    // The typed text is saveable, so it survives recreation.
    var typed by rememberSaveable { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(SpacingSmall)) {
        // The field is multi-line with four rows, so a long link can be read before it is
        // submitted.
        DeckTextField(typed, { typed = it }, Modifier.fillMaxWidth(), "Pairing code or link", "keeldeck://pair?...", singleLine = false, minLines = 4)
        // Pasting replaces the typed text with the clipboard's first item (empty when there is none).
        DeckButton(
            "Paste from clipboard",
            onClick = {
                val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                typed = cm.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(ctx)?.toString().orEmpty()
            },
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Tonal,
        )
        // Continue stays disabled while the text is blank. Anything else goes to Pairing.parse,
        // whose result accept handles.
        DeckButton("Continue", onClick = { onParsed(Pairing.parse(typed)) }, modifier = Modifier.fillMaxWidth(), enabled = typed.isNotBlank())
    }
}

/** Pairing by hand, for when the camera cannot read the PC's code. */
@Composable
private fun ManualPair(onParsed: (Pairing.Parsed) -> Unit) {
    var name by rememberSaveable { mutableStateOf("") }
    var host by rememberSaveable { mutableStateOf("") }
    // The port field starts filled with 47821. The other fields start empty.
    var port by rememberSaveable { mutableStateOf("47821") }
    var fingerprint by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }

    Column(verticalArrangement = Arrangement.spacedBy(SpacingSmall)) {
        DeckTextField(
            value = name,
            onValueChange = { name = it },
            modifier = Modifier.fillMaxWidth(),
            label = "Name (optional)",
            singleLine = true,
        )
        DeckTextField(
            value = host,
            onValueChange = { host = it },
            modifier = Modifier.fillMaxWidth(),
            label = "PC address",
            placeholder = "192.168.1.20",
            singleLine = true,
        )
        DeckTextField(
            value = port,
            onValueChange = { port = it },
            modifier = Modifier.fillMaxWidth(),
            label = "Port",
            singleLine = true,
            numeric = true,
        )
        // The fingerprint field is not single-line and shows two rows, so a long colon-separated
        // value stays readable.
        DeckTextField(
            value = fingerprint,
            onValueChange = { fingerprint = it },
            modifier = Modifier.fillMaxWidth(),
            label = "Certificate fingerprint (SHA-256)",
            placeholder = "AB:CD:...",
            minLines = 2,
        )
        DeckTextField(
            value = code,
            onValueChange = { code = it },
            modifier = Modifier.fillMaxWidth(),
            label = "Pairing code",
            singleLine = true,
        )
        // The raw strings go to Pairing.manual, and its Parsed result is handled the same way as a
        // scan.
        DeckButton(
            "Continue",
            onClick = { onParsed(Pairing.manual(name, host, port, fingerprint, code)) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Camera preview that reports the first QR payload it reads. Asks for the camera permission
 * when it is missing.
 */
@Composable
fun QrScanner(onResult: (String) -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The permission is checked once, when the state is first remembered. After that it changes
    // only through the launcher's result.
    var granted by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") ==
                PackageManager.PERMISSION_GRANTED
        )
    }
    // asked is saveable and only changes the button label, to "Ask again" once a request has been
    // answered.
    var asked by rememberSaveable { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        granted = ok
        asked = true
    }

    // Without permission, the notice is shown and the function returns before any camera setup is
    // made.
    if (!granted) {
        NoticeCard(icon = null, title = "Camera access for scanning the pairing code", modifier = modifier) {
            DeckButton(
                if (asked) "Ask again" else "Allow camera",
                onClick = { launcher.launch("android.permission.CAMERA") },
            )
        }
        return
    }

    // One PreviewView is kept across recompositions. The AndroidView factory returns it, and the
    // camera preview draws into its surface provider.
    val previewView = remember { PreviewView(context) }
    var failure by remember { mutableStateOf<String?>(null) }

    // Setup is keyed on the lifecycle owner. A new owner disposes of everything below and binds
    // again.
    DisposableEffect(lifecycleOwner) {
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // One thread runs the frame analysis. It is shut down in onDispose.
        val executor = Executors.newSingleThreadExecutor()
        val scanner = BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
        )
        // This handler lets reports from the analysis thread run on the main thread, and lets
        // onDispose drop reports not yet run.
        val main = Handler(Looper.getMainLooper())
        // One payload is reported at a time. The flag is cleared after each report, so a later
        // code can still be read when the earlier one was not accepted.
        val done = AtomicBoolean(false)
        // The listener runs on the main executor once the provider future completes, so failure
        // can be set here.
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                // KEEP_ONLY_LATEST drops frames that arrive while one is still being analysed, so
                // decoding does not queue up.
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                // Analysis runs on the single-thread executor, off the main thread. Several frames
                // can decode a code, so the compareAndSet lets only one report at a time. The
                // report is posted to the main looper because onResult may change Compose state.
                analysis.setAnalyzer(executor) { proxy ->
                    analyze(proxy, scanner) { text ->
                        if (done.compareAndSet(false, true)) {
                            // done is cleared only after onResult has run. Codes decoded in
                            // between are dropped rather than queued.
                            main.post {
                                onResult(text)
                                done.set(false)
                            }
                        }
                    }
                }
                // Use cases already bound to the provider are removed before this preview and
                // analysis are bound to the back camera.
                provider.unbindAll()
                provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            } catch (e: Throwable) {
                // Any failure during setup is logged and turned into a message, and that message
                // replaces the preview.
                CrashLog.error("qr camera", e)
                failure = "The camera could not start (${e.javaClass.simpleName}). Type the details in instead."
            }
        }, ContextCompat.getMainExecutor(context))
        // done is set first so no new report is accepted. Then posted reports are dropped, and the
        // camera, thread and scanner are released.
        onDispose {
            // Setting done here, and dropping a report still posted, means frames that finish
            // decoding after the screen is left report nothing.
            done.set(true)
            main.removeCallbacksAndMessages(null)
            // runCatching covers a provider future that failed, because get would throw again
            // here.
            runCatching { providerFuture.get().unbindAll() }
            // shutdown lets a frame already running finish. Its report is then refused, because
            // done is set.
            executor.shutdown()
            scanner.close()
        }
    }

    if (failure != null) {
        // The failure text is shown as both the card's title and its body.
        NoticeCard(icon = null, title = failure!!, modifier = modifier) {
            Text(failure!!, color = Palette.muted, style = DeckType.body)
        }
        return
    }

    // The preview is clipped to the card shape and fills the size the caller gives through
    // modifier.
    Box(modifier.clip(CardShape)) {
        AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
    }
}

/** Reads one camera frame and hands the first QR payload to [onText]; the frame is closed afterwards. */
@OptIn(ExperimentalGetImage::class)
private fun analyze(proxy: ImageProxy, scanner: BarcodeScanner, onText: (String) -> Unit) {
    // A proxy without an image is closed at once, so the analyser is handed the next frame.
    val image = proxy.image
    if (image == null) {
        proxy.close()
        return
    }
    // The rotation from the frame info goes with the image. The proxy is closed when the scan
    // completes, whether it succeeded or failed, and only the first barcode with a raw value is
    // reported.
    scanner.process(InputImage.fromMediaImage(image, proxy.imageInfo.rotationDegrees))
        .addOnSuccessListener { barcodes ->
            barcodes.firstNotNullOfOrNull { it.rawValue }?.let(onText)
        }
        .addOnCompleteListener { proxy.close() }
}
