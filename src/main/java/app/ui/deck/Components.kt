/*
 * Defines the deck's top-level composables: Material 3 components coloured from AppTheme.colors
 * and sized with Spacing, Corners, Shapes and Sizes. Around them sit many thin aliases that
 * forward with other names, parameter orders or defaults. Most clicks play a haptic cue before the
 * caller's callback: buttons and chips go through withTick, and rows call haptic or hapticTap in
 * their own handler first. SwitchRow, CheckRow and radioGroup make the whole row the click target
 * and give the inner control a null callback, so each tap is handled once. The only state kept is
 * local and remembered: the open flags of OptionList and OverflowMenu, and the scroll of ChipRow.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package app.ui.deck

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * These are the four looks AppButton switches on; Variant is a second name for the same enum.
 */
enum class ButtonStyle { Primary, Tonal, Ghost, Danger }

typealias Variant = ButtonStyle

/** A tick before the action, when haptics are on. */
@Composable
internal fun withTick(onClick: () -> Unit): () -> Unit {
    // withTick runs in composition so it can read LocalView. The lambda it returns sends
    // VIRTUAL_KEY through haptic and only then calls onClick.
    val view = LocalView.current
    return { haptic(view, HapticFeedbackConstants.VIRTUAL_KEY); onClick() }
}

// ─── buttons ─────────────────────────────────────────────────────────────────────────────────

/** The main button, in one of four styles, with an optional leading icon. */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    enabled: Boolean = true,
    icon: ImageVector? = null,
) {
    val c = AppTheme.colors
    val click = withTick(onClick)
    // Shared by all four branches: an 18dp icon plus s spacing when one is given, then the text on
    // one line, ellipsized.
    val content: @Composable RowScope.() -> Unit = {
        if (icon != null) {
            Icon(icon, null, Modifier.size(18.dp))
            Spacer(Modifier.width(Spacing.s))
        }
        Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
    when (style) {
        // Primary and Danger differ only in container colour (accent or error); both draw onAccent
        // on top.
        ButtonStyle.Primary -> Button(click, modifier, enabled, shape = Shapes.buttonShape(),
            colors = ButtonDefaults.buttonColors(containerColor = c.accent, contentColor = c.onAccent), content = content)
        ButtonStyle.Danger -> Button(click, modifier, enabled, shape = Shapes.buttonShape(),
            colors = ButtonDefaults.buttonColors(containerColor = c.error, contentColor = c.onAccent), content = content)
        // Tonal fills with surfaceHighest under text colour, while Ghost has no fill and uses
        // accent text. All four share buttonShape and the withTick click.
        ButtonStyle.Tonal -> FilledTonalButton(click, modifier, enabled, shape = Shapes.buttonShape(),
            colors = ButtonDefaults.filledTonalButtonColors(containerColor = c.surfaceHighest, contentColor = c.text), content = content)
        ButtonStyle.Ghost -> TextButton(click, modifier, enabled, shape = Shapes.buttonShape(),
            colors = ButtonDefaults.textButtonColors(contentColor = c.accent), content = content)
    }
}

/**
 * DeckButton and StyledButton are AppButton under other names, with identical parameters.
 */
@Composable
fun DeckButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, style: ButtonStyle = ButtonStyle.Primary, enabled: Boolean = true, icon: ImageVector? = null) =
    AppButton(text, onClick, modifier, style, enabled, icon)

@Composable
fun StyledButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, style: ButtonStyle = ButtonStyle.Primary, enabled: Boolean = true, icon: ImageVector? = null) =
    AppButton(text, onClick, modifier, style, enabled, icon)

/**
 * Defaults to Tonal and has no enabled parameter, so it is always enabled.
 */
@Composable
fun AddButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, style: ButtonStyle = ButtonStyle.Tonal, icon: ImageVector? = null) =
    AppButton(label, onClick, modifier, style, icon = icon)

/** The project's text button (a [ButtonStyle] button, Ghost by default). */
@Composable
fun TextButton(text: String, onClick: () -> Unit, style: ButtonStyle = ButtonStyle.Ghost, enabled: Boolean = true, modifier: Modifier = Modifier) =
    AppButton(text, onClick, modifier, style, enabled)

/**
 * This is AppButton in the Tonal style by default; none of the four styles draws a border.
 */
@Composable
fun outlined(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, variant: Variant = ButtonStyle.Tonal) =
    AppButton(text, onClick, modifier, variant)

/** A labelled button by style (`ActionButton(label, onClick)`). */
@Composable
fun ActionButton(label: String, onClick: () -> Unit, enabled: Boolean = true, style: ButtonStyle = ButtonStyle.Primary, modifier: Modifier = Modifier) =
    AppButton(label, onClick, modifier, style, enabled)

/** An icon button read out as [label] (`ActionButton(onClick, label, icon = …)`). */
@Composable
fun ActionButton(onClick: () -> Unit, label: String, enabled: Boolean = true, color: Color = Color.Unspecified, icon: ImageVector) =
    IconOnlyButton(onClick, label, enabled = enabled, tint = color, icon = icon)

/** An icon button; a specified [tint] colours the icon (dimmed while disabled). */
@Composable
fun IconOnlyButton(
    onClick: () -> Unit,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tint: Color = Color.Unspecified,
    icon: ImageVector,
) {
    IconButton(withTick(onClick), modifier, enabled) {
        // An unspecified tint falls back to the ambient content colour. The colour chosen is
        // passed to Icon as its tint, and the 38% alpha copy is what marks the disabled state.
        val color = if (tint.isSpecified) tint else LocalContentColor.current
        Icon(icon, contentDescription, tint = if (enabled) color else color.copy(alpha = 0.38f))
    }
}

/**
 * IconActionButton, DeckIconButton, iconButton, IconAction and settingsIconButton are
 * IconOnlyButton under other names, each exposing part of its parameters.
 */
@Composable
fun IconActionButton(onClick: () -> Unit, contentDescription: String?, enabled: Boolean = true, tint: Color = Color.Unspecified, icon: ImageVector) =
    IconOnlyButton(onClick, contentDescription, enabled = enabled, tint = tint, icon = icon)

@Composable
fun DeckIconButton(onClick: () -> Unit, contentDescription: String?, tint: Color = Color.Unspecified, icon: ImageVector) =
    IconOnlyButton(onClick, contentDescription, tint = tint, icon = icon)

@Composable
fun iconButton(onClick: () -> Unit, contentDescription: String?, tint: Color = Color.Unspecified, icon: ImageVector) =
    IconOnlyButton(onClick, contentDescription, tint = tint, icon = icon)

@Composable
fun IconAction(onClick: () -> Unit, contentDescription: String?, enabled: Boolean = true, icon: ImageVector) =
    IconOnlyButton(onClick, contentDescription, enabled = enabled, icon = icon)

/**
 * Fixes the button at 36dp through its modifier.
 */
@Composable
fun SmallIconButton(onClick: () -> Unit, contentDescription: String?, icon: ImageVector) =
    IconOnlyButton(onClick, contentDescription, Modifier.size(36.dp), icon = icon)

@Composable
fun settingsIconButton(onClick: () -> Unit, label: String, enabled: Boolean = true, tint: Color = Color.Unspecified, icon: ImageVector) =
    IconOnlyButton(onClick, label, enabled = enabled, tint = tint, icon = icon)

/**
 * Always tinted in the theme's error colour; the icon defaults to FaTrash.
 */
@Composable
fun deleteButton(onClick: () -> Unit, contentDescription: String?, icon: ImageVector = FaTrash) =
    IconOnlyButton(onClick, contentDescription, tint = AppTheme.colors.error, icon = icon)

// ─── icons ───────────────────────────────────────────────────────────────────────────────────

/** An icon in [tint] at [size]. */
@Composable
fun AppIcon(image: ImageVector, tint: Color = Color.Unspecified, contentDescription: String? = null, modifier: Modifier = Modifier, size: Dp = 24.dp) =
    Icon(image, contentDescription, modifier.size(size), tint = if (tint.isSpecified) tint else LocalContentColor.current)

/**
 * Glyph, tintedIcon, TintedIcon and DeckIcon all forward to AppIcon; only tintedIcon lets the size
 * differ from 24dp.
 */
@Composable
fun Glyph(icon: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) = AppIcon(icon, tint, contentDescription, modifier)

@Composable
fun tintedIcon(icon: ImageVector, contentDescription: String?, tint: Color, size: Dp = 24.dp) = AppIcon(icon, tint, contentDescription, size = size)

@Composable
fun TintedIcon(icon: ImageVector, tint: Color) = AppIcon(icon, tint)

@Composable
fun DeckIcon(icon: ImageVector, tint: Color) = AppIcon(icon, tint)

// ─── text fields ─────────────────────────────────────────────────────────────────────────────

/** The app's text field (outlined); [numeric] asks for a number keyboard. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    singleLine: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    isError: Boolean = false,
    supportingText: String? = null,
    numeric: Boolean = false,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    monospace: Boolean = false,
) {
    // numeric only switches the keyboard to numbers and does not filter what is typed, so callers
    // still parse the text. monospace changes both the text style and the placeholder font.
    val c = AppTheme.colors
    // Optional texts become slot lambdas only when non-null, so Material leaves a missing label,
    // placeholder or supporting line out rather than drawing it empty. A single-line field is held
    // to one line even if a larger maxLines is passed.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = if (monospace) c.typography.code else c.typography.body,
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it, fontFamily = if (monospace) FontFamily.Monospace else null) } },
        trailingIcon = trailingIcon,
        supportingText = supportingText?.let { { Text(it) } },
        isError = isError,
        keyboardOptions = if (numeric) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
        singleLine = singleLine,
        maxLines = if (singleLine) 1 else maxLines,
        minLines = minLines,
        shape = Corners.md,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = c.text, unfocusedTextColor = c.text, focusedBorderColor = c.accent,
            unfocusedBorderColor = c.outline, focusedLabelColor = c.accent, unfocusedLabelColor = c.textSecondary,
            cursorColor = c.accent, errorBorderColor = c.error,
        ),
    )
}

/**
 * Single-line by default. With singleLine false, maxLines falls to AppTextField's unbounded
 * default.
 */
@Composable
fun DeckTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, label: String? = null, placeholder: String? = null, singleLine: Boolean = true, numeric: Boolean = false, minLines: Int = 1) =
    AppTextField(value, onValueChange, modifier, label, placeholder, singleLine = singleLine, minLines = minLines, numeric = numeric)

/**
 * Always fills the width and requires a label; every other argument passes straight through.
 */
@Composable
fun SettingsField(
    value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier, placeholder: String? = null,
    isError: Boolean = false, supportingText: String? = null, singleLine: Boolean = true, minLines: Int = 1, maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
) = AppTextField(value, onValueChange, modifier.fillMaxWidth(), label, placeholder, singleLine = singleLine, minLines = minLines, maxLines = maxLines, isError = isError, supportingText = supportingText)

/**
 * hint becomes the placeholder and supporting becomes the supporting text. Like SettingsField it
 * fills the width, and it also offers numeric.
 */
@Composable
fun TextField(
    value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, label: String? = null, hint: String? = null,
    singleLine: Boolean = true, maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE, numeric: Boolean = false, supporting: String? = null, isError: Boolean = false,
) = AppTextField(value, onValueChange, modifier.fillMaxWidth(), label, hint, singleLine = singleLine, maxLines = maxLines, isError = isError, supportingText = supporting, numeric = numeric)

/**
 * Multi-line by default because singleLine is left false, so the field grows with its text from
 * minLines up.
 */
@Composable
fun settingsTextField(value: String, onChange: (String) -> Unit, modifier: Modifier = Modifier, label: String? = null, minLines: Int = 1) =
    AppTextField(value, onChange, modifier, label, minLines = minLines)

// ─── switches, checks, chips ─────────────────────────────────────────────────────────────────

/** A full-width row with a label, optional detail and a switch; the whole row toggles. */
@Composable
fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier, description: String? = null, enabled: Boolean = true) {
    val c = AppTheme.colors
    val view = LocalView.current
    // The whole row is the toggleable, with Role.Switch. The tick plays before onCheckedChange
    // receives the new value.
    Row(
        modifier.fillMaxWidth()
            .toggleable(checked, enabled = enabled, role = Role.Switch) { haptic(view, HapticFeedbackConstants.CLOCK_TICK); onCheckedChange(it) }
            .heightIn(min = RowMinHeight)
            .padding(horizontal = Spacing.defaultPadding(), vertical = Spacing.s),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.m),
    ) {
        Column(Modifier.weight(1f)) {
            // A disabled row fades its label to textFaint, while the description keeps
            // textSecondary.
            Text(label, color = if (enabled) c.text else c.textFaint, style = c.typography.body)
            if (description != null) Text(description, color = c.textSecondary, style = c.typography.caption)
        }
        // The Switch gets a null onCheckedChange, so it takes no clicks itself and the row alone
        // handles the tap.
        Switch(
            checked, null, enabled = enabled,
            colors = SwitchDefaults.colors(checkedTrackColor = c.accent, checkedThumbColor = c.onAccent, uncheckedTrackColor = c.surfaceHighest, uncheckedBorderColor = c.outline),
        )
    }
}

@Composable
fun Toggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit, label: String, subtitle: String? = null) =
    SwitchRow(label, checked, onCheckedChange, description = subtitle)

@Composable
fun settingsToggle(label: String, checked: Boolean, onChecked: (Boolean) -> Unit, detail: String? = null) =
    SwitchRow(label, checked, onChecked, description = detail)

/** A row with a check box; tapping it anywhere runs [onToggle]. */
@Composable
fun CheckRow(label: String, checked: Boolean, modifier: Modifier = Modifier, onToggle: () -> Unit) {
    val view = LocalView.current
    // Same pattern as SwitchRow, with Role.Checkbox. onToggle receives no value, so the caller
    // flips checked itself.
    Row(
        modifier.toggleable(checked, role = Role.Checkbox) { haptic(view, HapticFeedbackConstants.CLOCK_TICK); onToggle() }.padding(end = Spacing.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null onCheckedChange leaves the click to the row.
        Checkbox(checked, null, Modifier.padding(Spacing.s))
        Text(label, color = AppTheme.colors.text, style = AppTheme.colors.typography.body)
    }
}

/** A selectable chip. */
@Composable
fun Chip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    val c = AppTheme.colors
    // The label is capped at one line, and a selected chip fills with accent at 22% alpha.
    FilterChip(
        selected, withTick(onClick), { Text(label, maxLines = 1) }, modifier, enabled, shape = Corners.chip,
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = c.accent.copy(alpha = 0.22f), selectedLabelColor = c.text, labelColor = c.textSecondary),
    )
}

/** Chips in one line that scrolls sideways, faded at an edge while more lies beyond it. */
@Composable
fun ChipRow(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    val scroll = rememberScrollState()
    // fadingEdges sits before horizontalScroll, so the fade stays at the row's fixed edges while
    // chips move beneath it. Each side shows only while the scroll can still move that way.
    Row(
        modifier.fillMaxWidth().fadingEdges(Spacing.defaultPadding(), scroll.canScrollBackward, scroll.canScrollForward).horizontalScroll(scroll),
        horizontalArrangement = Arrangement.spacedBy(Spacing.s),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** Chips that wrap onto as many lines as they need. */
@Composable
fun ChipFlow(modifier: Modifier = Modifier, content: @Composable FlowRowScope.() -> Unit) =
    FlowRow(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Spacing.s), verticalArrangement = Arrangement.spacedBy(Spacing.xs), content = content)

/** A short monospace chip. */
@Composable
fun Snippet(text: String) = Text(
    text, Modifier.background(AppTheme.colors.surfaceHighest, Corners.sm).padding(horizontal = Spacing.s, vertical = Spacing.xxs),
    color = AppTheme.colors.text, style = AppTheme.colors.typography.code,
)

/** A coloured pill label. */
@Composable
fun Label(text: String, color: Color, modifier: Modifier = Modifier) = Text(
    text, modifier.background(color.copy(alpha = 0.16f), Corners.chip).padding(horizontal = Spacing.chipHorizontal, vertical = Spacing.chipVertical),
    color = color, maxLines = 1, style = AppTheme.colors.typography.small,
)

// ─── radio groups, segments, dropdowns, steppers ────────────────────────────────────────────

/** One choice from [options] (value to label), as radio rows. */
@Composable
fun radioGroup(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit, modifier: Modifier? = null) {
    val view = LocalView.current
    // A null modifier is replaced by the empty Modifier.
    Column(modifier ?: Modifier) {
        options.forEach { (value, label) ->
            Row(
                Modifier.fillMaxWidth().selectable(value == selected, role = Role.RadioButton) {
                    if (value != selected) { hapticTap(view); onSelect(value) }
                }.padding(vertical = Spacing.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // RadioButton's null onClick leaves the click to the row.
                RadioButton(value == selected, null, Modifier.padding(Spacing.s))
                Text(label, color = AppTheme.colors.text, style = AppTheme.colors.typography.body)
            }
        }
    }
}

/** A segmented control over [options] (value to label) with a sliding thumb. */
@Composable
fun SegmentedButtons(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    val c = AppTheme.colors
    val view = LocalView.current
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // An empty options list still gives one segment, and a selected value missing from options
        // gives selectedIndex −1. With options (a,A),(b,B) and selected b, selectedIndex is 1, and
        // picking segment 0 calls onSelect(a).
        SegmentedSliderContent(
            segmentCount = options.size.coerceAtLeast(1),
            selectedIndex = options.indexOfFirst { it.first == selected },
            trackColor = c.surfaceHighest,
            fillColor = c.surface,
            labels = options.map { it.second },
            anchor = view,
            onSelect = { onSelect(options[it].first) },
        )
    }
}

/** A read-only field that opens a menu of [options]; the chosen one is checked. */
@Composable
fun <T> OptionList(
    label: String,
    selected: T,
    options: List<T>,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    labelFor: (T) -> String = { it.toString() },
) {
    // expanded lives only in this composition. It is closed by the dismiss callback below or by
    // OptionListContent, which receives the state.
    val expanded = remember { mutableStateOf(false) }
    val view = LocalView.current
    Box(modifier) {
        // A readOnly field with a no-op onValueChange shows the chosen label, so typing can never
        // change the value.
        AppTextField(
            labelFor(selected), {}, Modifier.fillMaxWidth(), label, readOnly = true, singleLine = true,
            trailingIcon = { Icon(MaterialIcons.chevronDown, null) },
        )
        // The read-only field swallows taps, so a transparent layer on top opens the menu.
        Box(Modifier.matchParentSize().pressable({ expanded.value = true }, label = label, pressedScale = 1f))
        // Dismissing the menu, by an outside tap or back, sets expanded to false.
        DropdownMenu(expanded.value, { expanded.value = false }) {
            // The current value is passed as its toString() text, together with expanded.
            OptionListContent(options, selected.toString(), view, onSelect, labelFor, expanded)
        }
    }
}

/**
 * SettingsDropdown and Select are the same String OptionList filling the width; labelFor defaults
 * to showing the value itself.
 */
@Composable
fun SettingsDropdown(label: String, selected: String, options: List<String>, onSelect: (String) -> Unit, modifier: Modifier = Modifier, labelFor: (String) -> String = { it }) =
    OptionList(label, selected, options, onSelect, modifier.fillMaxWidth(), labelFor)

@Composable
fun Select(label: String, selected: String, options: List<String>, onSelect: (String) -> Unit, modifier: Modifier = Modifier, labelFor: (String) -> String = { it }) =
    OptionList(label, selected, options, onSelect, modifier.fillMaxWidth(), labelFor)

/** A label with − and + buttons stepping [value] by [step] within [range]. */
@Composable
fun StepperRow(label: String, value: Int, onChange: (Int) -> Unit, modifier: Modifier = Modifier, suffix: String? = null, range: IntRange = 0..Int.MAX_VALUE, step: Int = 1) {
    val c = AppTheme.colors
    val view = LocalView.current
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = c.text, style = c.typography.body)
        // Each press clamps the stepped value into range, and each button disables at its end of
        // the range. With range 0..10, step 5 and value 9, + gives 14, clamped to 10, and − gives
        // 4.
        IconOnlyButton({ hapticTick(view); onChange((value - step).coerceIn(range)) }, "Less", enabled = value > range.first, tint = c.accent, icon = MaterialIcons.RemoveIcon)
        // A suffix follows the value after a space, as in 5 min.
        Text(if (suffix != null) "$value $suffix" else "$value", color = c.text, style = c.typography.label)
        IconOnlyButton({ hapticTick(view); onChange((value + step).coerceIn(range)) }, "More", enabled = value < range.last, tint = c.accent, icon = MaterialIcons.AddIcon)
    }
}

/**
 * Unlike StepperRow, range has no default here.
 */
@Composable
fun NumberField(label: String, value: Int, onChange: (Int) -> Unit, range: IntRange, step: Int = 1) =
    StepperRow(label, value, onChange, range = range, step = step)

// ─── menus ──────────────────────────────────────────────────────────────────────────────────

/** An icon button that opens [items]; picking one closes the menu and runs it. */
@Composable
fun OverflowMenu(items: List<ActionItem>, icon: ImageVector = MaterialIcons.more, modifier: Modifier = Modifier) {
    // open is local to this menu: the icon button sets it and dismissing clears it.
    var open by remember { mutableStateOf(false) }
    val c = AppTheme.colors
    Box(modifier) {
        IconOnlyButton({ open = true }, "More options", icon = icon)
        DropdownMenu(open, { open = false }, containerColor = c.surfaceHigh) {
            // A destructive item colours both its text and its leading icon with error.
            items.forEach { item ->
                val color = if (item.destructive) c.error else c.text
                // The menu closes before the item's action runs. Item clicks play no haptic,
                // unlike the trigger button, which goes through withTick.
                DropdownMenuItem(
                    text = { Text(item.label, color = color) },
                    onClick = { open = false; item.onClick() },
                    leadingIcon = item.icon?.let { { Icon(it, null, tint = color) } },
                )
            }
        }
    }
}

/**
 * The same menu as AppButtons.overflowMenu, but at top level and with no modifier.
 */
@Composable
fun overflowMenu(items: List<ActionItem>, icon: ImageVector = MaterialIcons.more) = OverflowMenu(items, icon)

// ─── status ──────────────────────────────────────────────────────────────────────────────────

/** A coloured dot; [pulsing] sends a glow ring out of it (when the theme has glow on). */
@Composable
fun StatusDot(color: Color, pulsing: Boolean = false, modifier: Modifier = Modifier) {
    // The infinite transition exists only while pulsing: progress runs from 0 to 1 over 1400ms and
    // restarts. Otherwise progress stays at 0.
    val progress = if (pulsing) {
        rememberInfiniteTransition(label = "ds-dot").animateFloat(0f, 1f, infiniteRepeatable(tween(1400), RepeatMode.Restart), label = "ds-dot-pulse").value
    } else 0f
    // drawStatusDot draws with color and the current progress at Sizes.statusDot.
    Canvas(modifier.size(Sizes.statusDot)) { drawStatusDot(color, progress) }
}

/**
 * animated is passed on as pulsing.
 */
@Composable
fun Indicator(color: Color, animated: Boolean = false) = StatusDot(color, animated)

/**
 * An indeterminate spinner in the accent colour.
 */
@Composable
fun LoadingIndicator() = CircularProgressIndicator(color = AppTheme.colors.accent)
