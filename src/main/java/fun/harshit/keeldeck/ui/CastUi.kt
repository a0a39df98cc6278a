/*
 * Builds the Compose screens for casting a PC window to the phone: an entry tile and status strips
 * for the deck, a chooser that lists windows, an idle placeholder, a switch sheet and a fullscreen
 * viewer. State arrives as CastHomeState, CastViewerState and CastPhase values, and every user
 * action leaves through a lambda, so these functions keep no cast state of their own beyond scroll
 * positions and remembered drawing objects. In the viewer, FrameCanvas draws the current frame,
 * gestures are reported upward, and a phase card, a top overlay and a control row are layered over
 * the picture depending on the phase and the overlay flag. CastWording turns a phase and window
 * name into the title and detail text used by both the strip and the card. WindowList, WindowGlyph
 * and the floating modifier are shared by the chooser, the sheet and the overlays.
 */
package `fun`.harshit.keeldeck.ui

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.deck.ActionCard
import app.ui.deck.AppButton
import app.ui.deck.AppButtons
import app.ui.deck.AppTheme
import app.ui.deck.AppTopBar
import app.ui.deck.BottomSheet
import app.ui.deck.ButtonStyle
import app.ui.deck.ControlSizes
import app.ui.deck.PanelSpacing
import app.ui.deck.EmptyState
import app.ui.deck.IconActionButton
import app.ui.deck.Indicator
import app.ui.deck.InfoCard
import app.ui.deck.LoadingIndicator
import app.ui.deck.MaterialIcons
import app.ui.deck.MotionSpecs
import app.ui.deck.OnAccent
import app.ui.deck.Section
import app.ui.deck.Shapes
import app.ui.deck.SmoothCornerShape
import app.ui.deck.StyledButton
import app.ui.deck.ThicknessResolver
import app.ui.deck.TintedIcon
import app.ui.deck.panelShadow
import `fun`.harshit.keeldeck.cast.CastFrameUi
import `fun`.harshit.keeldeck.cast.CastPhase
import `fun`.harshit.keeldeck.cast.CastWording
import `fun`.harshit.keeldeck.cast.WindowTile
import `fun`.harshit.keeldeck.cast.ZoomMath

/** Entry tile that opens the cast screen. */
@Composable
fun CastEntryTile(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The sentence passed to AppButton is repeated as the visible Text below, so a change to one
    // should be made to both.
    AppButton(onClick, "Cast a PC window to this phone", modifier.fillMaxWidth(), 0) {
        Text(
            text = "Cast a PC window to this phone",
            color = AppTheme.colors.onSurface,
            style = AppButtons.typography.titleSmall,
        )
    }
}

/** Active-cast strip. Only when [CastPhase.active]. */
@Composable
fun CastStrip(
    phase: CastPhase,
    windowName: String?,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returns before emitting anything when the phase is not active, so callers such as CastStatus
    // can place the strip unconditionally and it takes no space between casts.
    if (!phase.active) return
    val wording = CastWording.of(phase, windowName)

    // The label wraps the wording title, so a title T gives "Casting. T. Open" as the button's
    // description.
    AppButton(onOpen, "Casting. ${wording.title}. Open", modifier.fillMaxWidth(), 0) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PanelSpacing.xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the Streaming phase counts as live here: it gets an ok-coloured animated dot,
            // while every other active phase gets a still dot in the warn colour.
            val live = phase == CastPhase.Streaming
            Indicator(
                color = if (live) AppTheme.colors.ok else AppTheme.colors.warn,
                animated = live,
            )
            // weight(1f) gives the title the width left over after the dot and "Open", and it is
            // cut to one ellipsized line so "Open" is never pushed off the row.
            Text(
                text = wording.title,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppButtons.typography.titleSmall,
            )
            Text(
                text = "Open",
                color = AppTheme.colors.accent,
                style = AppButtons.typography.bodyMedium,
            )
        }
    }
}

/** The deck's status strips: the screenshot strip, then the cast strip while a cast runs. */
@Composable
fun CastStatus(phase: CastPhase, window: String?, onOpen: () -> Unit, onShot: () -> Unit) {
    // The screenshot strip is emitted first and the cast strip second; the cast strip adds nothing
    // unless the phase is active.
    ShotStrip(onOpen = onShot)
    CastStrip(phase, window, onOpen)
}

// ── UI ─────────────────────────────────────────────────────────────

/** The cast-chooser screen. */
@Composable
fun CastHomeContent(
    s: CastHomeState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onSelect: (String) -> Unit,
    onWatch: () -> Unit,
    modifier: Modifier = Modifier,
    /** Shows the "Watch on phone" button and the note under it. */
    showWatch: Boolean = true,
) {
    AppTopBar(
        title = "Cast",
        modifier = modifier,
        onBack = onBack,
        backLabel = "Back",
        actions = {
            IconActionButton(
                onClick = onRefresh,
                contentDescription = "Look for the PC again",
                tint = AppTheme.colors.accent,
                icon = MaterialIcons.refreshIcon,
            )
        },
        scrollable = false,
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize()) {
            // This scrolling column takes weight(1f), so it fills whatever height the watch panel
            // below leaves, keeping the button pinned at the bottom while the list scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(PanelSpacing.m),
            ) {
                // The top bar is not scrollable and hands back innerPadding; only its top part is
                // used, as a spacer inside the scrolled column, so the first item starts below the
                // bar and the gap scrolls away with the list.
                Spacer(modifier = Modifier.height(innerPadding.calculateTopPadding()))
                CastStatusGroup(s = s)
                WindowList(
                    tiles = s.tiles,
                    selectedId = s.selectedId,
                    onSelect = onSelect,
                )
                Spacer(modifier = Modifier.height(PanelSpacing.s))
            }

            // With showWatch false the button and its note are both left out and the scrolled
            // column takes the full height.
            if (showWatch) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = ThicknessResolver.gutter,
                            vertical = PanelSpacing.xs,
                        ),
                    verticalArrangement = Arrangement.spacedBy(PanelSpacing.s),
                ) {
                    // While s.busy is true the button is disabled and reads "Starting…", so
                    // onWatch cannot be pressed again until busy clears.
                    StyledButton(
                        text = if (s.busy) "Starting…" else "Watch on phone",
                        onClick = onWatch,
                        modifier = Modifier.fillMaxWidth(),
                        style = ButtonStyle.Primary,
                        enabled = !s.busy,
                        icon = MaterialIcons.playIcon,
                    )
                    // A non-null s.message replaces the default note and is drawn in the warn
                    // colour; with null the muted note about sound and Wi-Fi is shown.
                    Text(
                        text = s.message ?: "Sound stays on your PC. The picture goes over your Wi-Fi only.",
                        modifier = Modifier.fillMaxWidth(),
                        color = if (s.message != null) AppTheme.colors.warn else AppTheme.colors.onSurfaceMuted,
                        textAlign = TextAlign.Center,
                        style = AppButtons.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/** Placeholder pane shown before a window is picked. */
@Composable
fun CastIdlePane(modifier: Modifier = Modifier) {
    // Fills the pane with the surface colour and centres the empty state, so the pane looks the
    // same size as the viewer it stands in for.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.surface),
        contentAlignment = Alignment.Center,
    ) {
        EmptyState(
            title = "Pick a window",
            body = "Choose one on the left and press Watch on phone. The picture appears here, the sound stays on your PC.",
            icon = DeckIcons.Monitor,
        )
    }
}

/** The fullscreen viewer. */
@Composable
fun CastViewerContent(
    st: CastViewerState,
    frame: () -> CastFrameUi?,
    hasFrame: Boolean,
    onTap: () -> Unit,
    onDoubleTap: () -> Unit,
    onTransform: (Offset, Offset, Float) -> Unit,
    onControl: (String) -> Unit,
    onSwitch: () -> Unit,
    onRotate: () -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    showRotate: Boolean = true,
) {
    // The black background is what shows around a fitted frame and before any frame has arrived.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // The frame is passed as a function that FrameCanvas calls inside its draw block, so the
        // newest frame is read each time the canvas draws; hasFrame is passed separately for the
        // card and overlay logic below.
        FrameCanvas(
            frame = frame,
            fill = st.fill,
            zoom = st.zoom,
            panX = st.panX,
            panY = st.panY,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Single taps go to onTap and double taps to onDoubleTap; the Fit and Fill
                    // button in ControlRow calls the same onDoubleTap.
                    detectTapGestures(
                        onTap = { onTap() },
                        onDoubleTap = { onDoubleTap() },
                    )
                }
                .pointerInput(Unit) {
                    // Each transform event forwards the centroid, the pan offset and the zoom
                    // factor; the rotation value is dropped, so gestures never rotate the picture.
                    detectTransformGestures { centroid, pan, zoom, _ ->
                        onTransform(centroid, pan, zoom)
                    }
                }
                .semantics {
                    contentDescription = "The window from your PC. Tap to show the controls, double tap to fit or fill, pinch to zoom."
                },
        )

        // Once a frame is streaming the card steps aside for the picture.
        val showCard = !(st.phase == CastPhase.Streaming && hasFrame)
        // The card shows in every phase other than Streaming, and in Streaming until the first
        // frame exists; for example Streaming with hasFrame false still shows the card.
        if (showCard) {
            StateCard(
                phase = st.phase,
                windowName = st.windowName,
                hasFrame = hasFrame,
                onRetry = onRetry,
                onBack = onBack,
                modifier = Modifier.align(Alignment.Center),
            )
        }

        // Since && binds tighter than ||, this reads overlay || (showCard && not Streaming); when
        // the phase is not Streaming showCard is already true, so the top bar with its back button
        // shows in every non-streaming phase, and while streaming only when the overlay is on.
        AnimatedVisibility(
            visible = st.overlay || showCard && st.phase !is CastPhase.Streaming,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = fadeIn(animationSpec = MotionSpecs.enter(200)),
            exit = fadeOut(animationSpec = MotionSpecs.exit()),
        ) {
            TopOverlay(
                state = st,
                onBack = onBack,
                onRotate = onRotate,
                showRotate = showRotate,
            )
        }

        // The control row depends only on the overlay flag, not on the phase; its media buttons
        // are disabled unless phase.live is true.
        AnimatedVisibility(
            visible = st.overlay,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(animationSpec = MotionSpecs.enter(200)),
            exit = fadeOut(animationSpec = MotionSpecs.exit()),
        ) {
            ControlRow(
                live = st.phase.live,
                fill = st.fill,
                onControl = onControl,
                onSwitchWindow = onSwitch,
                onDoubleTap = onDoubleTap,
            )
        }
    }
}

/** The card that explains the current phase, with retry and back where they apply. */
@Composable
private fun StateCard(
    phase: CastPhase,
    windowName: String?,
    hasFrame: Boolean,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val wording = CastWording.of(phase, windowName)
    // Only these four phases get the button row; the in-progress phases show a spinner instead and
    // offer no buttons.
    val retryable = phase is CastPhase.Failed || phase is CastPhase.Ended ||
        phase is CastPhase.PcGone || phase is CastPhase.NotSameWifi

    // The card's width is capped at six control steps, and floating gives it the shadow and nearly
    // opaque surface that keep the text readable over video.
    Column(
        modifier = modifier
            .padding(ThicknessResolver.gutter)
            .widthIn(max = ControlSizes.step * 6)
            .floating(
                if (AppTheme.colors.shapeStyle.corners == "continuous") {
                    SmoothCornerShape(AppTheme.colors.radii.panel)
                } else {
                    Shapes.panel
                },
            )
            .padding(PanelSpacing.xl)
            .semantics(mergeDescendants = true) { liveRegion = LiveRegionMode.Polite },
        verticalArrangement = Arrangement.spacedBy(PanelSpacing.s),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spinner is shown for these four in-progress phases, which are exactly the ones that
        // never reach the retry row.
        if (phase is CastPhase.Starting || phase is CastPhase.Connecting ||
            phase is CastPhase.WaitingWindow || phase is CastPhase.Retrying
        ) {
            LoadingIndicator()
        }
        Text(
            text = wording.title,
            color = AppTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            style = AppButtons.typography.titleMedium,
        )
        // The detail line is optional; when CastWording gives no detail only the title is shown.
        wording.detail?.let {
            Text(
                text = it,
                color = AppTheme.colors.onSurfaceMuted,
                textAlign = TextAlign.Center,
                style = AppButtons.typography.bodyMedium,
            )
        }
        if (retryable) {
            Row(horizontalArrangement = Arrangement.spacedBy(PanelSpacing.s)) {
                // Every retryable phase offers Try again except a Failed phase whose canRetry is
                // false; that case shows only Back, which is present in every retryable phase.
                if (phase !is CastPhase.Failed || phase.canRetry) {
                    StyledButton(
                        text = "Try again",
                        onClick = onRetry,
                        style = ButtonStyle.Primary,
                    )
                }
                StyledButton(
                    text = "Back",
                    onClick = onBack,
                    style = ButtonStyle.Tonal,
                )
            }
        }
    }
}

/** Sheet for picking another window while casting. */
@Composable
fun SwitchWindowSheet(
    tiles: List<WindowTile>,
    selectedId: String?,
    onPick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    BottomSheet(onDismiss = onDismiss) {
        Text(
            text = "Switch window",
            modifier = Modifier.padding(bottom = PanelSpacing.s),
            color = AppTheme.colors.onSurface,
            style = AppButtons.typography.titleLarge,
        )
        // The list is wrapped in its own scrolled column so a long window list scrolls inside the
        // sheet under the fixed heading.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Zero inset and a null title are passed because the sheet already shows its own
            // "Switch window" heading above the list.
            WindowList(
                tiles = tiles,
                selectedId = selectedId,
                onSelect = onPick,
                inset = 0.dp,
                title = null,
            )
        }
    }
}

// ── Shared pieces ──────────────────────────────────────────────────

/** Draw the current frame's middle rectangle inside the destination rectangle. */
@Composable
fun FrameCanvas(
    frame: () -> CastFrameUi?,
    fill: Boolean,
    zoom: Float,
    panX: Float,
    panY: Float,
    modifier: Modifier = Modifier,
) {
    // The Paint and both rectangles are remembered and reused on every draw instead of being
    // allocated per frame; isFilterBitmap makes the scaled bitmap filtered rather than blocky.
    val paint = remember { Paint().apply { isFilterBitmap = true } }
    val src = remember { Rect() }
    val dst = remember { RectF() }
    Canvas(modifier = modifier) {
        // With no frame nothing is drawn and the black background of the viewer shows through.
        val frame = frame() ?: return@Canvas
        // ZoomMath.dest gets the canvas size, the frame size, the fill flag, the zoom and the pan,
        // and returns the rectangle r the frame is drawn into.
        val r = ZoomMath.dest(size.width, size.height, frame.width.toFloat(), frame.height.toFloat(), fill, zoom, panX, panY)
        // Never read past the bitmap's own bounds.
        src.set(0, 0, frame.width.coerceAtMost(frame.bitmap.width), frame.height.coerceAtMost(frame.bitmap.height))
        // src covers only the frame's own width and height, so a 1920×1080 frame held in a
        // 2048×1088 bitmap samples 0,0 to 1920,1080; dst copies r so drawBitmap scales that region
        // into it.
        dst.set(r.left, r.top, r.right, r.bottom)

        // drawIntoCanvas exposes the Android canvas, whose drawBitmap accepts a source rectangle,
        // a destination rectangle and a Paint in one call.
        drawIntoCanvas { canvas ->
            canvas.nativeCanvas.drawBitmap(frame.bitmap, src, dst, paint)
        }
    }
}

/**
 * The viewer's top bar: a stop-and-back button, a panel with the window name and a status line,
 * and an optional rotate button.
 */
@Composable
internal fun TopOverlay(
    state: CastViewerState,
    onBack: () -> Unit,
    onRotate: () -> Unit,
    showRotate: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ThicknessResolver.gutter, vertical = PanelSpacing.s),
        horizontalArrangement = Arrangement.spacedBy(PanelSpacing.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each side button sits in its own floating pill, so the controls stay visible over bright
        // video.
        Box(modifier = Modifier.floating(Shapes.pill)) {
            IconActionButton(
                onClick = onBack,
                contentDescription = "Stop casting and go back",
                tint = AppTheme.colors.accent,
                icon = MaterialIcons.removeIcon,
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .floating(
                    if (AppTheme.colors.shapeStyle.corners == "continuous") {
                        SmoothCornerShape(AppTheme.colors.radii.panel)
                    } else {
                        Shapes.panel
                    },
                )
                .padding(horizontal = PanelSpacing.xs, vertical = PanelSpacing.s),
        ) {
            // Without a window name the panel falls back to the plain title "Cast".
            Text(
                text = state.windowName ?: "Cast",
                color = AppTheme.colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppButtons.typography.titleSmall,
            )
            // The readout replaces the sound note only while the phase is Streaming and the
            // readout is not blank; in every other case the note about sound is shown.
            Text(
                text = if (state.phase == CastPhase.Streaming && !state.readout.isBlank()) {
                    state.readout
                } else {
                    "Sound plays on your PC"
                },
                color = AppTheme.colors.onSurfaceMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppButtons.typography.labelMedium,
            )
        }
        // Hosts that pass showRotate false lose the rotate button, and the name panel widens into
        // its space through weight(1f).
        if (showRotate) {
            Box(modifier = Modifier.floating(Shapes.pill)) {
                IconActionButton(
                    onClick = onRotate,
                    contentDescription = "Rotate to landscape",
                    tint = AppTheme.colors.accent,
                    icon = MaterialIcons.addIcon,
                )
            }
        }
    }
}

/**
 * The viewer's bottom controls: back, play or pause and forward media commands, sent to onControl
 * as "back", "playPause" and "fwd", then Fit or Fill and Switch window buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ControlRow(
    live: Boolean,
    fill: Boolean,
    onControl: (String) -> Unit,
    onSwitchWindow: () -> Unit,
    onDoubleTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ThicknessResolver.gutter)
            .padding(bottom = PanelSpacing.xs),
        verticalArrangement = Arrangement.spacedBy(PanelSpacing.s),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .floating(Shapes.bar)
                .padding(horizontal = PanelSpacing.s, vertical = PanelSpacing.l),
            horizontalArrangement = Arrangement.spacedBy(PanelSpacing.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The three media commands, only usable while live.
            IconActionButton(
                onClick = { onControl("back") },
                contentDescription = "Back 10 seconds",
                enabled = live,
                icon = MaterialIcons.replay10Icon,
            )
            // Raised surface tone when idle, accent when live.
            val colors = AppTheme.colors
            // The play or pause button sits in a larger pill; when not live in a dark theme its
            // fill is surfaceRaised blended 6.5% toward onSurface, and in a light theme plain
            // surface.
            Box(
                modifier = Modifier
                    .size(PanelSpacing.l + ControlSizes.button)
                    .background(
                        if (live) {
                            colors.accent
                        } else if (colors.isDark) {
                            lerp(colors.surfaceRaised, colors.onSurface, 0.065f)
                        } else {
                            colors.surface
                        },
                        Shapes.pill,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // OnAccent is used as the tint only while the pill is accent-filled, so the icon
                // contrasts with the fill in both states.
                IconActionButton(
                    onClick = { onControl("playPause") },
                    contentDescription = "Play or pause",
                    enabled = live,
                    tint = if (live) OnAccent else colors.onSurface,
                    icon = MaterialIcons.chevronRightIcon,
                )
            }
            IconActionButton(
                onClick = { onControl("fwd") },
                contentDescription = "Forward 10 seconds",
                enabled = live,
                icon = MaterialIcons.forward10Icon,
            )
        }
        // FlowRow lets the two buttons wrap onto a second centred line when the screen is too
        // narrow for both.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(PanelSpacing.s, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(PanelSpacing.s),
        ) {
            // The label names the mode the press switches to, so while fill is true it reads
            // "Fit"; it calls onDoubleTap, the same action as a double tap on the picture.
            StyledButton(
                text = if (fill) "Fit" else "Fill",
                onClick = onDoubleTap,
                style = ButtonStyle.Tonal,
            )
            StyledButton(
                text = "Switch window",
                onClick = onSwitchWindow,
                style = ButtonStyle.Tonal,
            )
        }
    }
}

/** A panel laid over the video: a shadow and a nearly opaque raised surface in [shape]. */
internal fun Modifier.floating(shape: Shape): Modifier {
    // Dark themes use the raised surface and light themes the dim surface; alpha 0.94 lets a trace
    // of the video show through.
    val colors = AppTheme.colors
    val surface = if (colors.isDark) colors.surfaceRaised else colors.surfaceDim
    // The shadow modifier is applied before the background, so the shadow is drawn beneath the
    // shaped surface.
    return panelShadow(shape).background(surface.copy(alpha = 0.94f), shape)
}

/** The leading glyph of one window row: an icon for the active window, else its letter. */
@Composable
internal fun WindowGlyph(tile: WindowTile, selected: Boolean) {
    // An active window shows an icon in place of its letter, tinted accent when selected and
    // onSurface otherwise.
    if (tile.isActive) {
        val colors = AppTheme.colors
        TintedIcon(
            icon = MaterialIcons.addIcon,
            tint = if (selected) colors.accent else colors.onSurface,
        )
        // Returning here stops the letter box below from also being drawn for an active window.
        return
    }

    val colors = AppTheme.colors
    // The letter box uses the same fill rule as the play or pause pill: accent when selected, else
    // the dark blend or the light surface.
    Box(
        modifier = Modifier
            .size(ThicknessResolver.tileSize)
            .clip(
                if (colors.shapeStyle.corners == "continuous") {
                    SmoothCornerShape(colors.radii.tile)
                } else {
                    Shapes.glyph
                },
            )
            .background(
                if (selected) {
                    colors.accent
                } else if (colors.isDark) {
                    lerp(colors.surfaceRaised, colors.onSurface, 0.065f)
                } else {
                    colors.surface
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The letter comes from tile.letter as given and is held to one line so it cannot spill
        // out of the fixed-size box.
        Text(
            text = tile.letter,
            color = if (selected) OnAccent else colors.onSurface,
            maxLines = 1,
            style = AppButtons.typography.bodyMedium,
        )
    }
}

/**
 * Lists one card per tile in the given order; a tile is emphasized when its id equals selectedId,
 * so a null selectedId emphasizes none, and an empty list adds no cards.
 */
@Composable
fun WindowList(
    tiles: List<WindowTile>,
    selectedId: String?,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
    inset: Dp = ThicknessResolver.gutter,
    title: String? = "Choose a window",
) {
    Section(modifier = modifier, title = title, inset = inset) {
        tiles.forEach { tile ->
            val selected = tile.id == selectedId
            // Pressing a card reports only the tile's id; the caller decides what selecting it
            // does.
            ActionCard(
                title = tile.title,
                onClick = { onSelect(tile.id) },
                emphasized = selected,
                icon = { WindowGlyph(tile = tile, selected = selected) },
            )
        }
    }
}

/**
 * Shows whether the PC was found as a coloured chip followed by an info card with the state's
 * title and detail.
 */
@Composable
fun CastStatusGroup(s: CastHomeState, modifier: Modifier = Modifier) {
    // found is three-valued: true maps to ok and "PC found", false to error and "PC not found",
    // and null, before any answer, to warn and "Looking for the PC".
    val (color, word) = when (s.found) {
        true -> AppTheme.colors.ok to "PC found"
        false -> AppTheme.colors.error to "PC not found"
        null -> AppTheme.colors.warn to "Looking for the PC"
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(PanelSpacing.s),
    ) {
        // The chip is indented by the gutter plus PanelSpacing.l itself, because it sits outside the
        // Section below.
        Row(modifier = Modifier.padding(horizontal = PanelSpacing.l + ThicknessResolver.gutter)) {
            DeckStatusChip(label = word, color = color)
        }
        Section {
            // The card's indicator reuses the chip colour but does not animate, and the detail is
            // cut to two lines so a long message keeps the list in view.
            InfoCard(
                title = s.title,
                detail = s.detail,
                leading = { Indicator(color = color, animated = false) },
                maxDetailLines = 2,
            )
        }
    }
}
