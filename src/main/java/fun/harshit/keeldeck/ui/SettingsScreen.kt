/*
 * Builds the app's settings page as Jetpack Compose UI, where each toggle or stepper reads a value
 * from a DeckPrefs object and writes changes back through its put methods. SettingsScreen wires
 * real dependencies into SettingsContent: the shared Deck.settings, crash-log callbacks bundled
 * into a ReportActions, and a hook run after screenshot consent. SettingsContent lays out the
 * sections in one scrolling column, and ReportGroup adds a message field plus share, view and
 * clear actions at the bottom. Turning screenshots on takes two steps, a toggle press and then a
 * dialog confirm, while other toggles write straight away.
 */
package `fun`.harshit.keeldeck.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.DeckPrefs
import `fun`.harshit.keeldeck.data.CrashLog
import `fun`.harshit.keeldeck.sync.DeckIngest
import app.ui.deck.AddIcon
import app.ui.deck.RemoveIcon
import app.ui.deck.appColors
import app.ui.deck.jetBrainsMono
import app.ui.deck.pageBottomPadding
import app.ui.deck.sectionGap
import app.ui.deck.settingsAction
import app.ui.deck.settingsDialog
import app.ui.deck.settingsIconButton
import app.ui.deck.settingsPage
import app.ui.deck.settingsSection
import app.ui.deck.settingsTextField
import app.ui.deck.settingsToggle
import app.ui.deck.spacing
/** The settings page. */
@Composable
fun SettingsScreen(onBack: () -> Unit, onDevices: () -> Unit) {
    // Leaving settings hands the edited settings to DeckIngest.
    DisposableEffect(Unit) { onDispose { DeckIngest.settings() } }

    // This context is taken during composition and captured by the share lambda below, which is
    // why it is read before the remember block.
    val context = LocalContext.current
    // With no remember keys, the problem flag and device info are read once, when this screen
    // first composes. They are not re-read while it stays on screen, even after the report is
    // cleared.
    val bugActions = remember { ReportActions(
        CrashLog.hasProblems(), CrashLog.deviceInfo(),
        report = { CrashLog.report() },
        share = { message ->
            runCatching {
                // The shared text is the user's message, a blank line, then
                // CrashLog.report(false), sent as plain text through a chooser. runCatching
                // discards any exception from startActivity, so a failed launch shows nothing to
                // the user.
                context.startActivity(
                    Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, "Keel Deck 0.7.0 report")
                        .putExtra(Intent.EXTRA_TEXT, message + "\n\n" + CrashLog.report(false)), "Share report"))
            }
        },
        clear = { CrashLog.clear() },
    ) }

    // The sync slot is given an empty composable, so nothing is drawn above the first section. The
    // screenshot hook calls Deck.askNotifications only when it is non-null.
    SettingsContent(
        s = Deck.settings,
        onBack = onBack,
        onDevices = onDevices,
        report = bugActions,
        sync = {},
        // Once screenshots are allowed, ask for notifications.
        onShotAllowed = { Deck.askNotifications?.invoke() },
    )
}

/**
 * Takes its preferences and callbacks as parameters instead of reading globals, so callers choose
 * every dependency. SettingsScreen is the caller here.
 */
@Composable
fun SettingsContent(
    s: DeckPrefs,
    onBack: () -> Unit,
    onDevices: () -> Unit,
    report: ReportActions,
    sync: @Composable () -> Unit,
    onShotAllowed: () -> Unit,
) {
    // This context is used only by the store link, which launches from a click handler and not
    // during composition.
    val ctx = LocalContext.current
    // The page's own scrolling is turned off because the Column below scrolls itself; enabling
    // both would nest two vertical scrolls.
    settingsPage(
        title = "Settings",
        onBack = onBack,
        backLabel = "Back",
        scrollable = false,
    ) { contentPadding ->
        Column(
            Modifier.fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = pageBottomPadding()),
            verticalArrangement = Arrangement.spacedBy(sectionGap()),
        ) {
            // The top content padding is added as a Spacer inside the scrolling column, so it
            // scrolls away with the content. The spacedBy gap still follows it.
            Spacer(Modifier.height(contentPadding.calculateTopPadding()))
            // Whatever the caller passes for sync is drawn here, above every section.
            sync()

            // The things that change how the pad feels, in one place.
            settingsSection(
                heading = "Deck",
            ) {
                // Each toggle shows the current preference value and writes only through its put
                // method; it never keeps a local copy.
                settingsToggle(
                    label = "Haptics",
                    checked = s.haptics,
                    onChecked = { s.putHaptics(it) },
                    detail = "A tick on press, a firmer one when the PC confirms",
                )
                settingsToggle(
                    label = "Show labels",
                    checked = s.showLabels,
                    onChecked = { s.putShowLabels(it) },
                    detail = "Off shows icons only when a key has one",
                )
                settingsToggle(
                    label = "Tight spacing",
                    checked = s.compactGrid,
                    onChecked = { s.putCompactGrid(it) },
                    detail = "Smaller gaps between keys",
                )
                // Hold time moves in 50 ms steps between 250 and 1000 ms.
                settingsAction(
                    label = "Hold time",
                    detail = "${s.holdMs} ms before a hold action fires",
                    trailing = {
                        Row {
                            // Each tap reads s.holdMs fresh and clamps the result. At 275, a tap
                            // gives 225, which is raised to 250, and the button then disables
                            // because 250 is not above 250.
                            settingsIconButton(
                                onClick = { s.putHoldMs((s.holdMs - 50).coerceAtLeast(250)) },
                                label = "Shorter hold",
                                enabled = s.holdMs > 250,
                                tint = appColors.accent,
                                icon = RemoveIcon,
                            )
                            // This mirrors the shorter button. At 980, a tap gives 1030, which is
                            // capped at 1000, and the button then disables.
                            settingsIconButton(
                                onClick = { s.putHoldMs((s.holdMs + 50).coerceAtMost(1000)) },
                                label = "Longer hold",
                                enabled = s.holdMs < 1000,
                                tint = appColors.accent,
                                icon = AddIcon,
                            )
                        }
                    },
                )
            }

            // These three switches apply only while the Deck tab is showing, per their detail
            // text. This screen only stores them.
            settingsSection(heading = "Screen") {
                settingsToggle(
                    label = "Keep screen on",
                    checked = s.keepAwake,
                    onChecked = { s.putKeepAwake(it) },
                    detail = "While the Deck tab is showing",
                )
                settingsToggle(
                    label = "Landscape deck mode",
                    checked = s.landscapeDeck,
                    onChecked = { s.putLandscapeDeck(it) },
                    detail = "Lock to landscape on the Deck tab",
                )
                settingsToggle(
                    label = "Hide system bars",
                    checked = s.immersive,
                    onChecked = { s.putImmersive(it) },
                    detail = "Full-screen deck on the Deck tab; swipe from an edge to bring them back",
                )
            }

            // The footnote is static text. This section holds two link preferences and a row that
            // opens the device list.
            settingsSection(
                heading = "Connection",
                footnote = "Pairing, encryption and the certificate pin protect the link. The " +
                    "kill switch and the audit log live in the Deck Agent's tray menu on the PC.",
            ) {
                settingsToggle(
                    label = "Connect automatically",
                    checked = s.autoConnect,
                    onChecked = { s.putAutoConnect(it) },
                    detail = "When the app opens, connect to the last PC",
                )
                // This screen only stores the flag. The 10-minute and 25-second spans named in the
                // detail text are not enforced here.
                settingsToggle(
                    label = "Stay connected in the background",
                    checked = s.keepConnected,
                    onChecked = { s.putKeepConnected(it) },
                    detail = "Keep the link for 10 minutes after leaving the app " +
                        "(otherwise 25 seconds)",
                )
                // The click is passed straight to the caller's onDevices callback.
                settingsAction(
                    label = "Your PCs",
                    badged = true,
                    detail = "Pair, switch or forget a PC",
                    icon = { Icon(Icons.Outlined.Home, contentDescription = null) },
                    onClick = onDevices,
                )
            }

            // Turning screenshots on goes through a consent dialog first; turning them off is immediate.
            var consent by remember { mutableStateOf(false) }
            // The footnote is the full disclosure the user sees before turning the feature on.
            settingsSection(
                heading = "Screenshot to ChatGPT",
                footnote = "When you press the screenshot button, your PC takes a picture of its " +
                    "screen at that moment and sends it to your own server, which holds it " +
                    "briefly in memory only. This phone downloads it, the server deletes it " +
                    "right after delivery, and the ChatGPT app on this phone opens with it; " +
                    "what ChatGPT does with it follows your ChatGPT account. Nothing is " +
                    "captured unless you press the button, and this phone deletes its copy " +
                    "after 5 minutes.",
            ) {
                // Turning it on only raises the consent flag, so s.shotEnabled stays false and the
                // switch stays off until the dialog is accepted. Turning it off writes false at
                // once.
                settingsToggle(
                    label = "Allow screenshots to ChatGPT",
                    checked = s.shotEnabled,
                    onChecked = { if (it) consent = true else s.putShotEnabled(false) },
                    detail = "Your PC takes a screenshot when you press the button",
                )
            }
            // The dialog exists only while consent is true, and both of its outcomes reset that
            // flag.
            if (consent) {
                // On allow, the order is: store the setting, run the notification hook, then close
                // the dialog. Declining stores nothing, so the switch stays off.
                ShotConsentDialog(
                    onAllow = { s.putShotEnabled(true); onShotAllowed(); consent = false },
                    onDecline = { consent = false },
                )
            }

            settingsSection(heading = "Editing") {
                settingsToggle(
                    label = "Confirm before deleting",
                    checked = s.confirmDelete,
                    onChecked = { s.putConfirmDelete(it) },
                )
            }

            // This section's rows are informational apart from the store link. Its values are
            // fixed strings, not read at run time.
            settingsSection(
                heading = "This app",
                footnote = "Everything stays between this phone and your PC on your network. No " +
                    "account, no cloud, no analytics.",
            ) {
                settingsAction(
                    label = "Version",
                    icon = { Icon(Icons.Outlined.Info, contentDescription = null) },
                    value = "0.7.0 (build 12)",
                )
                settingsAction(
                    label = "Package id",
                    detail = "org.example.keeldeck",
                    icon = { Icon(Icons.Outlined.Build, contentDescription = null) },
                    maxLines = 1,
                )
                // Opens this app's page in Keel Store.
                settingsAction(
                    label = "Open in Keel Store",
                    detail = "Updates, older builds and release notes",
                    icon = { Icon(Icons.Outlined.ShoppingCart, contentDescription = null) },
                    badged = true,
                    onClick = {
                        runCatching {
                            // The link opens through a custom URI scheme with
                            // FLAG_ACTIVITY_NEW_TASK. If no app handles the scheme, runCatching
                            // discards the failure and the tap does nothing visible.
                            ctx.startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("keelstore://app/keeldeck"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    },
                )
            }

            // The report section comes last, below every other section.
            ReportGroup(report)
        }
    }
}

/**
 * Keeps its own UI state (dialog visibility, the report snapshot, the draft message) and sends all
 * actions through ReportActions.
 */
@Composable
private fun ReportGroup(report: ReportActions) {
    // This flag controls the report dialog at the end of this function.
    var shown by remember { mutableStateOf(false) }
    // Holds a copy of the report taken when View is tapped. The dialog shows this snapshot, not a
    // live log.
    var text by remember { mutableStateOf("") }
    // The draft starts with the device info and a prompt heading, so the user types below them. It
    // is remembered without a key, so it survives recomposition but resets when this group leaves
    // composition.
    var what by remember { mutableStateOf(report.deviceInfo + "\n\nWhat went wrong:\n") }

    // The footnote follows report.hasProblems, which was read once when the screen first composed.
    settingsSection(
        heading = "Report a problem",
        footnote = if (report.hasProblems)
            "A crash or error was recorded on this phone. Share the report so the cause can be seen."
        else
            "No crash recorded. If a connection fails or a button does nothing, describe it and " +
                "share the report: it holds the app version, this phone, recent connection " +
                "events and errors. It never contains tokens or pairing codes.",
    ) {
        // Wrapping the field in a padded Box indents it like the rows around it.
        Box(Modifier.fillMaxWidth().padding(spacing())) {
            settingsTextField(
                value = what,
                onChange = { what = it },
                modifier = Modifier.fillMaxWidth(),
                label = "Your message",
                minLines = 4,
            )
        }
        // The whole draft, including the device info prefix, is trimmed of leading and trailing
        // whitespace before it goes to share.
        settingsAction(
            label = "Share report",
            icon = { Icon(Icons.Outlined.Share, contentDescription = null) },
            onClick = { report.share(what.trim()) },
            badged = true,
        )
        // The report is fetched once per tap and stored in text, and only then is the dialog
        // shown.
        settingsAction(
            label = "View report",
            icon = { Icon(Icons.Outlined.Search, contentDescription = null) },
            onClick = {
                text = report.report()
                shown = true
            },
            badged = true,
        )
        // The clear action is passed by reference, so tapping the row calls it directly without
        // touching this group's state.
        settingsAction(
            label = "Clear report",
            icon = { Icon(Icons.Outlined.Delete, contentDescription = null) },
            onClick = report.clear,
            destructive = true,
        )
    }

    // The dialog shows at most the first 6,000 characters of the snapshot, scrolling inside a box
    // no taller than 360 dp. Dismissing or tapping Close both only hide it.
    if (shown) {
        settingsDialog(
            title = "Report",
            onDismiss = { shown = false },
            confirmLabel = "Close",
            onConfirm = { shown = false },
            content = {
                Text(
                    text = text.take(6_000),
                    modifier = Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState()),
                    color = appColors.textSecondary,
                    style = jetBrainsMono.overlay,
                )
            },
        )
    }
}
