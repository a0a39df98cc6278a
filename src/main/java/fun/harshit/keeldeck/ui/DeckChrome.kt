package `fun`.harshit.keeldeck.ui

import app.ui.deck.AppButtons
import app.ui.deck.ActionItem
import app.ui.deck.AppTheme
import app.ui.deck.ContinuousShape
import app.ui.deck.Corners
import app.ui.deck.ExtraIcons
import app.ui.deck.Sizes
import app.ui.deck.Spacing
import app.ui.deck.TileMetrics
import app.ui.deck.TileStyle
import app.ui.deck.MaterialIcons
import `fun`.harshit.keeldeck.net.ConnState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

/** The deck tab ids paired with their label; the order here is the order of the tab bar. */
val DeckTabs = listOf("deck" to "Deck", "profiles" to "Profiles", "macros" to "Macros", "scripts" to "Scripts")

/** The deck tab bar — the app-wide [AppButtons.tabs]. */
@Composable
fun DeckTabBar(current: String, onSelect: (String) -> Unit, modifier: Modifier = Modifier) =
    AppButtons.tabs(
        tabs = listOf(
            TileStyle.from("Deck", MaterialIcons.Check),
            TileStyle.from("Profiles", MaterialIcons.ExpandMore),
            TileStyle("Macros", ExtraIcons.Macro),
            TileStyle("Scripts", DeckIcons.Code),
        ),
        selected = DeckTabs.indexOfFirst { it.first == current }.coerceAtLeast(0),
        onSelect = { onSelect(DeckTabs[it].first) },
        modifier = modifier,
        scrollable = false,
    )

/** Connection-state chip ([DeckStatusChip]). */
@Composable
fun ConnChip(
    state: ConnState,
    modifier: Modifier = Modifier,
) = DeckStatusChip(state.connWord(), state.connColor(), modifier, "Connection: ${state.connWord()}")

/** A tinted pill with a status dot and a one-line label, read out as [description]. */
@Composable
fun DeckStatusChip(
    label: String,
    color: Color,
    modifier: Modifier = Modifier,
    description: String = label,
) {
    // Merging descendants makes the dot and label one accessibility node that is read out as
    // description.
    Row(
        modifier = modifier
            .clip(Corners.chip)
            .background(color.copy(alpha = 0.16f))
            .padding(horizontal = Spacing.chipHorizontal, vertical = Spacing.chipVertical)
            .semantics(mergeDescendants = true) { contentDescription = description },
        horizontalArrangement = Arrangement.spacedBy(Spacing.chipGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot uses the full status color, unlike the pill's faint background.
        Box(Modifier.size(Sizes.statusDot).background(color, Corners.dot))
        // The label is 65% status color and 35% onSurface, so it keeps the hue but reads against
        // the 16%-alpha tint.
        Text(
            label,
            color = lerp(color, AppTheme.colors.onSurface, 0.35f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppButtons.typography.labelMedium,
        )
    }
}

/**
 * The scaffold a deck tab sits in: an optional add button and the shared overflow menu in the
 * actions slot. Delegates to the app-wide [AppButtons.scaffold].
 */
@Composable
fun DeckTabScaffold(
    title: String,
    nav: DeckNav,
    modifier: Modifier = Modifier,
    addLabel: String? = null,
    onAdd: (() -> Unit)? = null,
    extra: List<ActionItem> = emptyList(),
    content: @Composable (PaddingValues) -> Unit,
) = AppButtons.scaffold(
    title = title,
    modifier = modifier,
    // Add button (when given), then the overflow menu holding the extras.
    actions = {
        if (onAdd != null) {
            // The button appears only when onAdd is given, so addLabel alone shows nothing; a null
            // label falls back to "Add".
            AppButtons.button(addLabel ?: "Add", onAdd, icon = ExtraIcons.Add)
        }
        DeckMoreMenu(nav, *extra.toTypedArray())
    },
    showBack = false,
    content = content,
)

/** The shared overflow menu: the screen's extras, then "Your PCs" and "Settings". */
@Composable
fun DeckMoreMenu(nav: DeckNav, vararg extra: ActionItem) {
    // Extras always come first and the two fixed entries last; with no extras the menu holds just
    // those two.
    AppButtons.menu(
        actions = extra.asList() + listOf(
            ActionItem("Your PCs", { nav.open("devices") }, icon = MaterialIcons.Devices.filled),
            ActionItem("Settings", { nav.open("settings") }, icon = MaterialIcons.Settings.filled),
        ),
        icon = MaterialIcons.More.filled,
    )
}

/** A fixed-size tile showing a single glyph, centered. */
@Composable
fun GlyphTile(glyph: String, modifier: Modifier = Modifier) {
    // Any cornerStyle other than exactly "continuous" falls back to Corners.tile.
    val shape = if (AppTheme.colors.prefs.cornerStyle == "continuous") {
        ContinuousShape(AppTheme.colors.metrics.smoothing)
    } else {
        Corners.tile
    }
    val dark = AppTheme.colors.isDark
    // The fill depends on the tile's tone level and on dark mode.
    val fill = when (2.coerceIn(0, 2)) {
        // Tone 0 keeps the plain surface in both modes; tone 1 raises it only in dark mode; any
        // other value falls to the strongest fill below.
        0 -> AppTheme.colors.surface
        1 -> if (dark) AppTheme.colors.surfaceHigh else AppTheme.colors.surface
        else -> if (dark) {
            // Dark mode has no tone above surfaceHigh, so this moves it 6.5% toward onSurface to
            // lift it slightly.
            lerp(AppTheme.colors.surfaceHigh, AppTheme.colors.onSurface, 0.065f)
        } else {
            AppTheme.colors.surfaceHighest
        }
    }
    Box(
        modifier = modifier.size(TileMetrics.size).clip(shape).background(fill),
        contentAlignment = Alignment.Center,
    ) {
        // One line keeps a long glyph string from growing past the fixed tile size.
        Text(glyph, maxLines = 1, style = AppButtons.typography.bodyMedium)
    }
}

// ─── state enums to presentation ─────────────

fun ConnState.connColor(): Color = when (this) {
    ConnState.Online -> AppTheme.colors.online
    // Both in-progress states share the pending color but keep separate words.
    ConnState.Connecting, ConnState.Authenticating -> AppTheme.colors.pending
    ConnState.Offline -> AppTheme.colors.offline
    // Rejected shares the offline color, so only the word "Refused" tells it apart.
    ConnState.Rejected -> AppTheme.colors.offline
    ConnState.None -> AppTheme.colors.none
}

/**
 * Each word is also spoken as "Connection: <word>" by ConnChip.
 */
fun ConnState.connWord(): String = when (this) {
    ConnState.Online -> "Online"
    ConnState.Connecting -> "Connecting"
    ConnState.Authenticating -> "Signing in"
    ConnState.Offline -> "Offline"
    ConnState.Rejected -> "Refused"
    ConnState.None -> "No PC"
}
