/*
 * Compose UI for the screenshot flow: a consent dialog, a bottom sheet that starts a capture, a
 * compact status strip, and a card for a finished shot. The stateful wrappers (ShotConsentHost,
 * ShotSheet, ShotStrip) collect ShotRunner's consentNeeded, state and pcOnline flows and pass
 * plain values to the stateless content composables. User actions go back to ShotRunner through
 * start, dismiss, allow and declineConsent, so the UI holds no shot state of its own beyond what
 * it collects. The receipt card decodes the thumbnail bytes itself and falls back to ShotOpener
 * when no open handler is given.
 */
package `fun`.harshit.keeldeck.ui

import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import app.ui.deck.AppIcons
import app.ui.deck.AppShapes
import app.ui.deck.AppTheme
import app.ui.deck.ButtonStyle
import app.ui.deck.DeckButton
import app.ui.deck.DeckCard
import app.ui.deck.DeckDialog
import app.ui.deck.DeckSheet
import app.ui.deck.DeckTextField
import app.ui.deck.DeckType
import app.ui.deck.LocalSnack
import app.ui.deck.Motion
import app.ui.deck.Spacing
import app.ui.deck.StatusDot
import app.ui.deck.pressable
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.ShotOpener
import `fun`.harshit.keeldeck.ShotRunner
import `fun`.harshit.keeldeck.logic.ShotReceipt
import `fun`.harshit.keeldeck.logic.ShotState
import kotlinx.coroutines.delay

/** What is captured and where it goes. */
const val SHOT_EXPLAIN =
    "When you press the screenshot button, your PC takes a picture of its screen at that " +
        "moment and sends it to your own server, which holds it briefly in memory only. This " +
        "phone downloads it, the server deletes it right after delivery, and the ChatGPT app on " +
        "this phone opens with it; what ChatGPT does with it follows your ChatGPT account. " +
        "Nothing is captured unless you press the button, and this phone deletes its copy after " +
        "5 minutes."

/** The consent dialog explaining a shot. */
@Composable
fun ShotConsentDialog(onAllow: () -> Unit, onDecline: () -> Unit) {
    // Dismissal is routed to onDecline, so leaving the dialog by any dismiss path is handled as
    // declining rather than left unanswered.
    DeckDialog(
        title = "Screenshot to ChatGPT",
        onDismiss = onDecline,
        confirmText = "Allow",
        onConfirm = onAllow,
        dismissText = "Not now",
        body = SHOT_EXPLAIN,
    )
}

/** Shows the consent dialog while [ShotRunner] asks for consent. */
@Composable
fun ShotConsentHost() {
    // The dialog is composed only while this flow is true and leaves composition as soon as it
    // turns false, so ShotRunner alone decides when consent is asked.
    val needed by ShotRunner.consentNeeded.collectAsState()
    if (needed) ShotConsentDialog(onAllow = { ShotRunner.allow() }, onDecline = { ShotRunner.declineConsent() })
}

/** The delivery receipt of a finished shot. */
@Composable
fun ShotReceiptCard(
    receipt: ShotReceipt,
    onDismiss: () -> Unit,
    onOpen: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val snack = LocalSnack.current
    // Keyed on the bytes so a new receipt decodes fresh while recompositions
    // reuse the bitmap.
    val bitmap = remember(receipt.thumb) {
        // A null thumb yields no bitmap, and so does an undecodable one: decodeByteArray returns
        // null for data it cannot read, and runCatching turns a thrown decode error into null as
        // well.
        receipt.thumb?.let { bytes ->
            runCatching {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
            }.getOrNull()
        }
    }
    DeckCard(
        onClick = null,
        label = "${receipt.title}. ${receipt.detail}",
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.md)) {
            // The image appears only when decoding succeeded; with aspect ratio 1.6 a card 320
            // wide gets a 200-high image, and Crop trims any source of a different shape, such as
            // a 16:9 screenshot losing a little at each side.
            bitmap?.let {
                Image(
                    it,
                    "Thumbnail of the screenshot",
                    Modifier.fillMaxWidth().aspectRatio(1.6f).clip(AppShapes.card),
                    contentScale = ContentScale.Crop,
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                // The title colour carries the outcome: success colour when receipt.ok, error
                // colour otherwise.
                Text(
                    receipt.title,
                    color = if (receipt.ok) AppTheme.colors.success else AppTheme.colors.error,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DeckType.subtitle,
                )
                // A blank detail is not drawn, though the card's accessibility label above still
                // appends it after the title.
                if (receipt.detail.isNotBlank()) {
                    Text(receipt.detail, color = AppTheme.colors.muted, style = DeckType.body)
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                // Open is offered only when the receipt has a file; both buttons take weight 1, so
                // they split the row evenly, and Dismiss fills it alone when there is no file.
                if (receipt.file != null) {
                    DeckButton(
                        "Open in ChatGPT",
                        {
                            // A caller-supplied onOpen takes precedence; otherwise
                            // ShotOpener.reopen is used and any non-null result it returns is
                            // shown as a snackbar message.
                            if (onOpen != null) {
                                onOpen()
                            } else {
                                ShotOpener.reopen(context, receipt)?.let { snack.show(it) }
                            }
                        },
                        Modifier.weight(1f),
                        ButtonStyle.Tonal,
                    )
                }
                DeckButton("Dismiss", onDismiss, Modifier.weight(1f), ButtonStyle.Ghost)
            }
        }
    }
}

/** The screenshot bottom sheet; it polls the PC status while it is shown. */
@Composable
fun ShotSheet(onDismiss: () -> Unit) {
    // The prompt is read from settings on each recomposition, and onStart reads it again at press
    // time, so the text just typed is the one sent.
    val settings = Deck.settings
    val state by ShotRunner.state.collectAsState()
    val pcOnline by ShotRunner.pcOnline.collectAsState()

    // Refresh the PC status every 10 seconds
    LaunchedEffect(Unit) {
        // The loop is tied to this sheet's composition: the first refresh runs immediately on
        // opening, and the coroutine is cancelled when the sheet leaves composition, so polling
        // stops once it is closed.
        while (true) {
            ShotRunner.refreshStatus()
            delay(10_000L)
        }
    }

    DeckSheet(onDismiss, null) {
        // Two dismissals are in play here: the sheet's onDismiss closes the sheet, while the
        // content's onDismiss asks ShotRunner to clear the current shot.
        ShotSheetContent(
            shotPrompt = settings.shotPrompt,
            onPromptChange = settings::putShotPrompt,
            state = state,
            pcOnline = pcOnline,
            onStart = { ShotRunner.start(settings.shotPrompt) },
            onDismiss = { ShotRunner.dismiss() },
        )
    }
}

/**
 * The stateless form of [ShotSheet].
 */
@Composable
fun ColumnScope.ShotSheetContent(
    shotPrompt: String,
    onPromptChange: (String) -> Unit,
    state: ShotState,
    pcOnline: Boolean?,
    onStart: () -> Unit,
    onDismiss: () -> Unit,
) {
    // As a ColumnScope extension this content lays its parts straight into the sheet's column, and
    // only the lower part scrolls.
    Row(
        horizontalArrangement = Arrangement.spacedBy(Spacing.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("Screenshot", Modifier.weight(1f), color = AppTheme.colors.text, style = DeckType.title)

        // Capture availability, refreshed by ShotRunner's status poll
        when (pcOnline) {
            // A null status means no answer has arrived yet, which is shown as Checking rather
            // than as offline.
            true -> DeckStatusChip("PC online", AppTheme.colors.success)
            false -> DeckStatusChip("PC offline", AppTheme.colors.error)
            null -> DeckStatusChip("Checking", AppTheme.colors.pending)
        }
    }

    Text(
        "Your PC takes a picture of its screen and it opens in the ChatGPT app here. Only when you press the button.",
        modifier = Modifier.padding(top = Spacing.xs, bottom = Spacing.md),
        color = AppTheme.colors.muted,
        style = DeckType.body,
    )
    Column(
        Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(Spacing.md),
    ) {
        DeckTextField(
            value = shotPrompt,
            onValueChange = onPromptChange,
            modifier = Modifier.fillMaxWidth(),
            label = "Message (optional)",
            placeholder = "Solve this",
        )
        // The button is disabled while a shot is busy or when the PC is known to be offline; a
        // null status still leaves it enabled, so pressing during Checking is allowed. While busy,
        // its text becomes the state's own label.
        DeckButton(
            if (state.busy) state.label() else "Take a screenshot",
            onStart,
            Modifier.fillMaxWidth(),
            ButtonStyle.Primary,
            enabled = !state.busy && pcOnline != false,
            icon = AppIcons.shot,
        )
        // This hint appears only for a definite offline answer, matching the case that disables
        // the button.
        if (pcOnline == false) Text(
            "Start the PC agent on your PC, then this button works again.",
            color = AppTheme.colors.error,
            style = DeckType.body,
        )
        // Failure and Offline share one error line with the state's label; fading keeps the layout
        // from jumping when either state clears.
        AnimatedVisibility(
            state is ShotState.Failed || state == ShotState.Offline,
            enter = fadeIn(Motion.enter(200)),
            exit = fadeOut(Motion.exit()),
        ) {
            Text(state.label(), color = AppTheme.colors.error, style = DeckType.body)
        }
        (state as? ShotState.Done)?.let { done ->
            ShotReceiptCard(done.receipt, onDismiss)
        }
    }
}

/** The capture status strip; it is shown for every state but [ShotState.Idle]. */
@Composable
fun ShotStrip(onOpen: () -> Unit, modifier: Modifier = Modifier) {
    // The strip watches the same state flow as the sheet, so both show one capture in step.
    val state by ShotRunner.state.collectAsState()
    ShotStripContent(state = state, onOpen = onOpen, onDismiss = { ShotRunner.dismiss() }, modifier = modifier)
}

/**
 * The stateless form of [ShotStrip].
 */
@Composable
fun ShotStripContent(
    state: ShotState,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every state other than Idle shows the strip, including finished and failed shots, until
    // ShotRunner returns to Idle through dismiss.
    val visible = state != ShotState.Idle
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(Motion.enter(200)),
        exit = fadeOut(Motion.exit()),
    ) {
        // Tapping the card opens the shot
        DeckCard(
            onClick = onOpen,
            label = "Screenshot. ${state.label()}. Open",
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Spacing.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The dot takes its colour from stateColor, and busy is passed with it so a
                // running shot is marked differently from a settled one.
                StatusDot(stateColor(state), state.busy)
                Text(
                    state.label(),
                    Modifier.weight(1f),
                    color = AppTheme.colors.text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DeckType.label,
                )
                // Running states offer no Dismiss
                if (!state.busy) Text(
                    "Dismiss",
                    Modifier.pressable(onDismiss, shape = AppShapes.pill).padding(Spacing.sm),
                    color = AppTheme.colors.accent,
                    style = DeckType.body,
                )
            }
        }
    }
}

/**
 * Done is tested first, so a finished shot is coloured by its receipt: ok gives success, not ok
 * gives error. Failed and Offline give error, and every remaining state, busy ones included, falls
 * to the accent colour.
 */
private fun stateColor(state: ShotState) = when {
    state is ShotState.Done -> if (state.receipt.ok) AppTheme.colors.success else AppTheme.colors.error
    state is ShotState.Failed || state == ShotState.Offline -> AppTheme.colors.error
    else -> AppTheme.colors.accent
}
