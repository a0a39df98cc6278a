/*
 * Builds the app's alert dialogs from shared pieces. AlertContent lays out a scrollable header
 * above one or two full-width text buttons made by AlertParts. ConfirmDialog puts it inside a
 * platform Dialog window, mapping its confirm label and action onto the primary button and its
 * dismiss label onto the secondary one. DeckDialog, ActionDialog and settingsDialog only forward
 * to ConfirmDialog with different defaults, while the local Dialog overload shows free content in
 * a card instead. AlertContent finds its window through the view's parent, so the dimming only
 * takes effect inside a dialog window.
 */
package app.ui.deck

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogWindowProvider

/** The parts of a dialog body: full-width text buttons and the hairlines between them. */
object AlertParts {
    /**
     * Shared by Divider and by the vertical bar between side-by-side buttons in AlertContent, so
     * both hairlines have the same width.
     */
    val dividerThickness = 1.dp

    /**
     * A null modifier falls back to the plain Modifier, so callers can omit it. The colour is the
     * theme outline, the same one the vertical bar in AlertContent uses.
     */
    @Composable
    fun Divider(modifier: Modifier? = null) =
        HorizontalDivider(modifier ?: Modifier, dividerThickness, AppTheme.colors.outline)

    /** A full-width text button; the [primary] one is set in semibold. */
    @Composable
    fun Button(text: String?, onClick: () -> Unit, primary: Boolean, color: Color, modifier: Modifier) {
        // The 48 dp minimum height keeps the touch target usable. onClick passes through withTick
        // before pressable gets it, pressedScale 1f leaves the button unscaled while pressed, and
        // the text is also the accessibility label.
        Box(
            modifier.heightIn(min = 48.dp).pressable(withTick(onClick), role = Role.Button, label = text, pressedScale = 1f)
                .padding(horizontal = Spacing.defaultPadding(), vertical = Spacing.m),
            contentAlignment = Alignment.Center,
        ) {
            // A null label is drawn as empty text, while the label given to pressable above
            // receives the null as it is.
            Text(text ?: "", color = color, fontWeight = if (primary) FontWeight.SemiBold else FontWeight.Normal, textAlign = TextAlign.Center, style = AppTheme.colors.typography.label)
        }
    }
}

/**
 * A dialog body: a scrolling header (title, caption, extra content) over one or two buttons.
 * The primary button alone fills the width; with a secondary one the two sit side by side
 * (secondary first) or, when [stacked], one above the other. The dialog window is dimmed by
 * [dimAmount].
 */
@Composable
fun AlertContent(
    text: String?,
    title: String?,
    titleAction: () -> Unit,
    titleColor: Color,
    subtitle: String? = null,
    subtitleAction: () -> Unit = {},
    caption: String? = null,
    stacked: Boolean = false,
    dimAmount: Float = 0.6f,
    maxHeight: Dp = 560.dp,
    icon: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Reaches the hosting dialog window through the view's parent. Outside a dialog the safe cast
    // yields null and the dim step below does nothing.
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window
    // SideEffect runs after every successful composition, so a changed dimAmount is applied again
    // on recomposition.
    SideEffect { window?.setDimAmount(dimAmount) }
    val c = AppTheme.colors
    // The theme's corner style picks the clip shape: the value "continuous" selects a smoothed
    // shape with the theme's smoothing amount, and any other value selects the rounded corners.
    val shape = if (c.shapeStyle.corners == "continuous") SmoothCornerShape(c.shapeStyle.smoothing) else Corners.rounded()
    // Width is capped at 300 dp and height at maxHeight, which is 560 dp by default. The clip
    // comes before the background so the fill follows the shape; dark themes use the background
    // colour and light ones the surface colour.
    Column(
        Modifier.padding(horizontal = Dimens.edgePadding()).widthIn(max = 300.dp).heightIn(max = maxHeight)
            .clip(shape).background(if (c.isDark) c.background else c.surface, RectangleShape),
    ) {
        // A weight with fill = false keeps the header at its natural size, but lets it shrink and
        // scroll once header and buttons together exceed maxHeight. This keeps the buttons visible
        // below it.
        Column(
            Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.contentPadding())
                .padding(top = Dimens.contentPadding(), bottom = Dimens.itemSpacing()),
            verticalArrangement = Arrangement.spacedBy(Dimens.headerSpacing()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The header text is marked as a heading for accessibility. A null text still composes
            // as an empty Text.
            Text(text ?: "", Modifier.fillMaxWidth().semantics { heading() }, color = c.text, textAlign = TextAlign.Center, style = c.typography.subtitle)
            if (caption != null) {
                Text(caption, Modifier.fillMaxWidth(), color = c.textSecondary, textAlign = TextAlign.Center, style = c.typography.caption)
            }
            // Extra content gets its own spaced column with added top padding. It sits inside the
            // scrolling header, so long content scrolls together with the title.
            if (icon != null) {
                Column(Modifier.fillMaxWidth().padding(top = Dimens.iconSpacing()), verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing())) { icon() }
            }
        }
        AlertParts.Divider()
        // With no secondary label the primary button stands alone. With stacked set, the primary
        // button sits above the secondary one; otherwise the secondary is on the left and the
        // primary on the right. For example, ConfirmDialog with the default "Cancel" gives Cancel
        // on the left and the confirm label on the right.
        when {
            subtitle == null -> AlertParts.Button(title, titleAction, true, titleColor, Modifier.fillMaxWidth())
            stacked -> {
                AlertParts.Button(title, titleAction, true, titleColor, Modifier.fillMaxWidth())
                AlertParts.Divider()
                AlertParts.Button(subtitle, subtitleAction, false, c.primary, Modifier.fillMaxWidth())
            }
            else -> Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                // The secondary button always uses the theme primary colour, while the primary
                // button uses the titleColor the caller passes.
                AlertParts.Button(subtitle, subtitleAction, false, c.primary, Modifier.weight(1f).fillMaxHeight())
                Box(Modifier.width(AlertParts.dividerThickness).fillMaxHeight().background(c.outline, RectangleShape))
                AlertParts.Button(title, titleAction, true, titleColor, Modifier.weight(1f).fillMaxHeight())
            }
        }
    }
}

/**
 * A confirmation dialog: [title], optional [body] and extra content, a confirm button (red when
 * [destructive]) and, unless [dismissLabel] is null, a dismiss button.
 */
@Composable
fun ConfirmDialog(
    title: String,
    onDismiss: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
    dismissLabel: String? = "Cancel",
    body: String? = null,
    destructive: Boolean = false,
    extra: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    val c = AppTheme.colors
    // When both extra and content are given, extra wins and content is ignored.
    val more = extra ?: content
    // Dismissing from outside the buttons goes to the same onDismiss that the dismiss button
    // calls.
    Dialog(onDismissRequest = onDismiss) {
        // The names shift here: the dialog title becomes AlertContent's text, the confirm label
        // its title and the dismiss label its subtitle. A null dismissLabel leaves the confirm
        // button alone, and the plain lambda is wrapped so it runs in ColumnScope.
        AlertContent(
            text = title,
            title = confirmLabel,
            titleAction = onConfirm,
            titleColor = if (destructive) c.error else c.accent,
            subtitle = dismissLabel,
            subtitleAction = onDismiss,
            caption = body,
            icon = more?.let { { it() } },
        )
    }
}

/**
 * Equivalent to ConfirmDialog with destructive off and no extra content.
 */
@Composable
fun DeckDialog(title: String, onDismiss: () -> Unit, confirmText: String, onConfirm: () -> Unit, dismissText: String? = "Cancel", body: String? = null) =
    ConfirmDialog(title, onDismiss, confirmText, onConfirm, dismissText, body)

/**
 * Keeps the default Cancel button, and text becomes the caption under the title.
 */
@Composable
fun ActionDialog(title: String, onDismiss: () -> Unit, confirmLabel: String, onConfirm: () -> Unit, text: String? = null, destructive: Boolean = false) =
    ConfirmDialog(title, onDismiss, confirmLabel, onConfirm, body = text, destructive = destructive)

/**
 * A null dismissLabel leaves only the confirm button, with content placed below the title.
 */
@Composable
fun settingsDialog(title: String, onDismiss: () -> Unit, confirmLabel: String, onConfirm: () -> Unit, content: @Composable () -> Unit) =
    ConfirmDialog(title, onDismiss, confirmLabel, onConfirm, dismissLabel = null, content = content)

/** A plain dialog card around [content]. */
@Composable
fun Dialog(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The named argument onDismissRequest makes this call resolve to the library Dialog rather
    // than to this function, whose parameter is onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // The card allows a wider maximum than AlertContent, 360 dp against 300 dp.
        DeckCard(level = 1, modifier = Modifier.widthIn(max = 360.dp), padding = Dimens.contentPadding(), content = content)
    }
}
