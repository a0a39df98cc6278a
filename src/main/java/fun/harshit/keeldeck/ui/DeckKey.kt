/*
 * Draws a deck page as a grid of keys and renders each key's look and touch handling. DeckGrid
 * measures its constraints, picks one square cell side, and places every button by absolute
 * offset, spanning several cells where the button asks for it. DeckKey sends slider buttons to
 * DeckSliderKey and all others to DeckPressKey. Both read state through env.lookup and hold local
 * guesses, so feedback shows before the looked-up value changes. Gestures go to pressKeyAction and
 * sliderKeyDrag, which receive the state holders to write into. KeyFace draws the shared icon,
 * label and counter content, and StaticKey reuses it for a key with no input handling.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import `fun`.harshit.keeldeck.logic.Faces
import `fun`.harshit.keeldeck.logic.PressMode
import `fun`.harshit.keeldeck.logic.SliderMath
import `fun`.harshit.keeldeck.logic.fmtNum
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonKind
import `fun`.harshit.keeldeck.model.Page
import kotlinx.coroutines.delay
import kotlin.math.min
import app.ui.deck.DeckShapes
import app.ui.deck.DeckSizes
import app.ui.deck.DeckSpacing
import app.ui.deck.DeckStroke
import app.ui.deck.deckTokens
/** Lays out a page's buttons on a grid of square cells that fits the available space. */
@Composable
fun DeckGrid(
    page: Page,
    modifier: Modifier = Modifier,
    gap: Dp = DeckSpacing.gap,
    empty: (@Composable (row: Int, col: Int, cell: Dp) -> Unit)? = null,
    cell: @Composable (button: Button, width: Dp, height: Dp) -> Unit,
) {
    BoxWithConstraints(modifier, contentAlignment = Alignment.Center) {
        val cols = page.cols
        val rows = page.rows
        // Subtracts the gaps before dividing, so cells and gaps fill the width exactly: maxWidth
        // 400, gap 8 and 4 cols give (400 - 24) / 4 = 94.
        val byWidth = (maxWidth - gap * (cols - 1)) / cols
        // Without a finite height the width alone decides the cell size.
        val byHeight = if (maxHeight.value.isFinite() && maxHeight > 0.dp) {
            (maxHeight - gap * (rows - 1)) / rows
        } else {
            byWidth
        }
        // The smaller candidate keeps cells square and inside both limits; the 24dp floor can make
        // the grid overflow a very small container.
        val side = minOf(byWidth, byHeight).coerceAtLeast(24.dp)
        // Sized to exactly cols sides plus cols - 1 gaps (and likewise for rows), so the centred
        // box fits the grid tightly.
        Box(Modifier.size(gap * (cols - 1) + side * cols, gap * (rows - 1) + side * rows)) {
            if (empty != null) {
                for (row in 0 until rows) {
                    for (col in 0 until cols) {
                        // Checks every cell against every button, so a cell covered by any part of
                        // a span gets no placeholder.
                        if (page.buttons.none { it.covers(row, col) }) {
                            // Offsets step by side + gap: with side 94 and gap 8, column 2 starts
                            // at 204dp.
                            Box(Modifier.offset(x = (side + gap) * col, y = (side + gap) * row)) {
                                empty(row, col, side)
                            }
                        }
                    }
                }
            }
            for (button in page.buttons) {
                // A spanning button also absorbs the gaps it crosses: colSpan 2 with side 94 and
                // gap 8 gives 196dp.
                val width = gap * (button.colSpan - 1) + side * button.colSpan
                val height = gap * (button.rowSpan - 1) + side * button.rowSpan
                Box(Modifier.offset(x = (side + gap) * button.col, y = (side + gap) * button.row)) {
                    cell(button, width, height)
                }
            }
        }
    }
}

/** Renders one button at the given cell size. */
@Composable
fun DeckKey(
    button: Button,
    env: KeyEnv,
    cellW: Dp,
    cellH: Dp,
    modifier: Modifier = Modifier,
) {
    if (button.kind == ButtonKind.Slider) {
        DeckSliderKey(button, env, cellW, cellH, modifier)
    } else {
        DeckPressKey(button, env, cellW, cellH, modifier)
    }
}

/**
 * Draws a tap-style key whose toggle and counter state can run ahead of env.lookup through
 * short-lived guesses.
 */
@Composable
private fun DeckPressKey(
    b: Button,
    env: KeyEnv,
    cellW: Dp,
    cellH: Dp,
    modifier: Modifier,
) {
    val view = LocalView.current
    val mode = PressMode.of(b)
    val face = Faces.resolve(b, env.lookup)
    val toggleOn = Faces.toggleOn(b, env.lookup)

    // Optimistic toggle state, shown until the real state changes or 1.5 s pass.
    val guessState = remember(toggleOn) { mutableStateOf<Boolean?>(null) }
    var guess by guessState
    // Restarts whenever guess changes, so setting a new guess starts a fresh 1.5 s timer; a change
    // in toggleOn recreates the remembered state as null instead.
    LaunchedEffect(guess) {
        if (guess != null) {
            delay(1500L)
            guess = null
        }
    }
    val isToggle = b.toggle != null
    // A pending guess wins over the looked-up toggle state.
    val on = guess ?: toggleOn

    // Optimistic counter value, dropped as soon as the looked-up value changes.
    val counterGuessState = remember(b.id) { mutableStateOf<Double?>(null) }
    var counterGuess by counterGuessState
    // Null when the button has no counter or no state key.
    val counterRaw = b.counter?.stateKey?.let { env.lookup(it) }
    // Also runs on first composition, which only clears an already-null guess.
    LaunchedEffect(counterRaw) {
        counterGuess = null
    }
    // Fallback order is guess, then looked-up value (only if it is a Double), then counter start,
    // then 0.0; a non-Double looked-up value falls through to start.
    val counterValue = counterGuess ?: (counterRaw as? Double) ?: b.counter?.start ?: 0.0

    val c = deckColor(face.color)
    // Parses as (toggle and on) or (non-toggle whose face has a state index of 0 or more and a
    // colour that resolves).
    val highlighted = isToggle && on || face.stateIndex >= 0 && c != null && !isToggle
    val tokens = deckTokens()
    // An on toggle uses the full colour or accent; every other case uses the colour at 22% alpha,
    // or the surface when no colour resolves.
    val fill by animateColorAsState(
        targetValue = if (isToggle && on) c ?: tokens.accent else c?.copy(alpha = 0.22f) ?: tokens.surface,
        animationSpec = tween(120),
        label = "keyFill",
    )
    val content = if (isToggle && on) tokens.onAccent else tokens.text
    // Keys with no press mode still react if they are Folder or Back.
    val live = mode != PressMode.None || b.kind == ButtonKind.Folder || b.kind == ButtonKind.Back
    // Folder and Back stay usable when env.enabled is false.
    val active = env.enabled || b.kind == ButtonKind.Folder || b.kind == ButtonKind.Back

    val pressedState = remember { mutableStateOf(false) }
    val pressed by pressedState
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.97f else 1f,
        animationSpec = spring(),
        label = "keyScale",
    )
    val pending = b.id in env.pending
    // Pending outranks the toggle colour; the frame is drawn only when the key is pending or
    // highlighted.
    val frame = when {
        pending -> tokens.accent
        isToggle && on -> c ?: tokens.accent
        else -> tokens.outline
    }

    val size = sizeOf(cellW, cellH)
    // With labels off, the label is hidden whenever an icon or image is there to show instead.
    val primary = if (env.showLabels) face.label else if (!face.icon.isNullOrBlank() || b.image != null) null else face.label
    // Lets the running gesture coroutine call the newest callback without restarting when only the
    // callback changes.
    val onPress = rememberUpdatedState(env.onPress)
    val holdMs = env.holdMs
    val spoken = face.label ?: b.id

    Box(
        modifier = modifier
            .size(cellW, cellH)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                alpha = if (active) 1f else 0.5f
            }
            .clip(DeckShapes.key)
            .background(fill, DeckShapes.key)
            .let { if (pending || highlighted) it.border(DeckStroke.width, frame, DeckShapes.key) else it }
            .semantics {
                role = Role.Button
                // Gives, for example, "Lamp, on" for an on toggle labelled Lamp.
                contentDescription = spoken + if (isToggle) (if (on) ", on" else ", off") else ""
                if (!active) disabled()
                if (isToggle) stateDescription = if (on) "On" else "Off"
            }
            .pointerInput(b.id, mode, active, holdMs, b.kind, counterValue, on, guessState) {
                // When inactive or not live, the block returns at once and the key takes no input.
                if (active && live) {
                    awaitEachGesture {
                        // Receives the state holders so it can drive the press scale and write
                        // counter and toggle guesses.
                        pressKeyAction(view, mode, onPress, b, holdMs, counterValue, isToggle, on, pressedState, counterGuessState, guessState)
                    }
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        KeyFace(
            button = b,
            icon = face.icon,
            label = primary,
            size = size,
            color = content,
            counter = if (b.counter != null) fmtNum(counterValue) else null,
        )
        if (b.kind == ButtonKind.Folder) {
            Text(
                "›",
                modifier = Modifier.align(Alignment.TopEnd).padding(horizontal = DeckSpacing.gap),
                color = content.copy(alpha = 0.7f),
                style = tokens.type.caption,
            )
        }
        // The dot appears only for TapOrHold keys that also have a hold action.
        if (b.onHold != null && mode == PressMode.TapOrHold) {
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(DeckSpacing.gap)
                    .size(DeckSizes.holdDot)
                    .background(content.copy(alpha = 0.5f), DeckShapes.dot),
            )
        }
    }
}

/**
 * Draws a slider key whose fill and value follow a local fraction that dragging updates before the
 * looked-up value catches up.
 */
@Composable
private fun DeckSliderKey(
    button: Button,
    env: KeyEnv,
    cellW: Dp,
    cellH: Dp,
    modifier: Modifier,
) {
    // Without slider settings nothing is drawn.
    val sp = button.slider ?: return
    val view = LocalView.current
    // Height more than 1.3 times width counts as tall: 80 by 120 gives 120 > 104, so the slider
    // runs vertically.
    val tall = cellH.value > cellW.value * 1.3f
    // A missing or non-Double value is shown as the minimum.
    val live = (env.lookup(sp.stateKey) as? Double) ?: sp.min

    // Keyed on the state key, so pointing at another key resets the fraction from the live value.
    val localState = remember(sp.stateKey) {
        mutableFloatStateOf(SliderMath.fractionOf(live, sp.min, sp.max))
    }
    var local by localState
    val draggingState = remember { mutableStateOf(false) }
    val dragging by draggingState
    // Follow the live value only while the user is not dragging.
    LaunchedEffect(live, dragging) {
        if (!dragging) {
            local = SliderMath.fractionOf(live, sp.min, sp.max)
        }
    }
    val face = Faces.resolve(button, env.lookup)
    val tokens = deckTokens()
    val fillColor = deckColor(face.color) ?: tokens.accent
    // The time of the last send, kept in an array so it persists across recompositions without
    // triggering any.
    val lastValue = remember { longArrayOf(0L) }
    val onPress = rememberUpdatedState(env.onPress)
    // Maps the fraction back into the min..max range, snapped to the step.
    val shown = SliderMath.valueAt(local, sp.min, sp.max, sp.step)
    val enabled = env.enabled

    Box(
        modifier = modifier
            .size(cellW, cellH)
            .graphicsLayer { alpha = if (enabled) 1f else 0.5f }
            .clip(DeckShapes.key)
            .background(tokens.surface, DeckShapes.key)
            .drawBehind {
                // Reading the state here, inside the draw lambda, lets a drag redraw the fill
                // without recomposing.
                val f = local
                // Fills upward from the bottom: f 0.25 on a height of 120 gives top 90 and height
                // 30.
                if (tall) {
                    drawRect(
                        fillColor.copy(alpha = 0.32f),
                        topLeft = Offset(0f, (1f - f) * size.height),
                        size = Size(size.width, size.height * f),
                    )
                } else {
                    // Otherwise fills from the left edge across width times f.
                    drawRect(
                        fillColor.copy(alpha = 0.32f),
                        topLeft = Offset.Zero,
                        size = Size(size.width * f, size.height),
                    )
                }
            }
            .semantics {
                role = Role.Button
                contentDescription = (face.label ?: "Slider") + ", " + fmtNum(shown)
                if (!enabled) disabled()
            }
            .pointerInput(enabled, tall, sp.min, sp.max, sp.step, button, sp, localState) {
                // Gets the dragging, fraction and last-send holders it writes to, plus the updated
                // callback for sending values.
                sliderKeyDrag(enabled, view, draggingState, tall, localState, lastValue, onPress, button, sp)
            },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(DeckSpacing.inner),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val icon = face.icon
            if (!icon.isNullOrBlank()) {
                // The glyph shows only for a non-blank icon.
                DeckGlyph(icon, button.image, tokens.type.glyphSmall, 28f)
            }
            if (env.showLabels && !face.label.isNullOrBlank()) {
                Text(
                    face.label,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = tokens.type.labelSmall.copy(color = tokens.textMuted),
                )
            }
            // The current value is always shown, even with labels off.
            Text(
                fmtNum(shown),
                maxLines = 1,
                style = tokens.type.caption.copy(color = tokens.text),
            )
        }
    }
}

/**
 * Stacks the key content centred in a column, and the text and glyph sizes follow the size bucket.
 */
@Composable
private fun BoxScope.KeyFace(
    button: Button,
    icon: String?,
    label: String?,
    size: KeySize,
    color: Color,
    counter: String?,
) {
    val tokens = deckTokens()
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = DeckSpacing.inner, vertical = DeckSpacing.inner),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A counter replaces the glyph entirely.
        if (counter != null) {
            Text(
                counter,
                maxLines = 1,
                style = (if (size == KeySize.Small) tokens.type.glyphSmall else tokens.type.counter).copy(color = color),
            )
        } else if (!icon.isNullOrBlank() || button.image != null) {
            val glyphStyle = when (size) {
                KeySize.Small -> tokens.type.glyphSmall
                KeySize.Medium -> tokens.type.glyphMedium
                KeySize.Large -> tokens.type.glyphLarge
            }
            // Glyph sizes in step with the three buckets.
            val glyphSize = when (size) {
                KeySize.Small -> 28
                KeySize.Medium -> 40
                KeySize.Large -> 56
            }
            // Bottom padding is added only when a label follows below.
            DeckGlyph(
                icon,
                button.image,
                glyphStyle,
                glyphSize.toFloat(),
                modifier = Modifier.padding(bottom = if (label.isNullOrBlank()) 0.dp else DeckSpacing.glyphGap),
            )
        }
        // Wraps up to two lines, then ellipsizes.
        if (!label.isNullOrBlank()) {
            Text(
                label,
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = (if (size == KeySize.Small) tokens.type.labelSmall else tokens.type.label).copy(color = color),
            )
        }
    }
}

/**
 * Draws a key from its own fields only, with no lookup, animation or input, and a corner badge by
 * kind.
 */
@Composable
fun StaticKey(button: Button, cellW: Dp, cellH: Dp, tall: Boolean, modifier: Modifier = Modifier) {
    val tokens = deckTokens()
    val c = deckColor(button.color)
    val badge = when (button.kind) {
        // Uses the same 1.3 height-to-width ratio as DeckSliderKey to choose the badge for a
        // slider.
        ButtonKind.Slider -> if (cellH.value > cellW.value * 1.3f) "\u2195" else "\u2194"
        ButtonKind.Folder -> "\u203a"
        ButtonKind.Back -> "\u2039"
        ButtonKind.Toggle -> "\u21c4"
        ButtonKind.Counter -> "#"
        else -> null
    }
    val base = modifier
        .size(cellW, cellH)
        .clip(DeckShapes.key)
        .background(c?.copy(alpha = 0.22f) ?: tokens.surface, DeckShapes.key)
    Box(
        modifier = if (tall) base.border(DeckStroke.width, tokens.accent, DeckShapes.key) else base,
        contentAlignment = Alignment.Center,
    ) {
        KeyFace(
            button,
            button.icon,
            button.label ?: if (button.icon.isNullOrBlank()) button.id else null,
            sizeOf(cellW, cellH),
            tokens.text,
            null,
        )
        if (badge != null) {
            Text(
                badge,
                modifier = Modifier.align(Alignment.TopEnd).padding(horizontal = DeckSpacing.gap),
                color = tokens.textMuted,
                style = tokens.type.label,
            )
        }
    }
}

/**
 * Buckets by the smaller side: under 72 is Small, under 108 Medium, else Large; 80 by 120 gives
 * 80, so Medium.
 */
private fun sizeOf(w: Dp, h: Dp): KeySize {
    val min = min(w.value, h.value)
    return if (min < 72f) KeySize.Small else if (min < 108f) KeySize.Medium else KeySize.Large
}
