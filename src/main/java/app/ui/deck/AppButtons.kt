/*
 * Gathers the deck's components behind one object, so screens call AppButtons.button,
 * AppButtons.tabs and so on. Most members forward to a top-level composable of the package,
 * renaming or reordering parameters or fixing a default on the way. The two mutable fields,
 * appContext and hapticsEnabled, are process-wide state that the application assigns; nothing here
 * sets them. ThemeRoot wraps the tree so that MaterialTheme and the typography getter see the deck
 * theme. ActionRunner.AppSurface, placed inside it, provides LocalSnack and hosts snackbars over
 * the content. The tab bar either draws Material's NavigationBar or, when scrollable, hands its
 * labels to pageTabs, which records each tab's span to slide a fill under the selected one.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package app.ui.deck

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The app-wide component facade: the root theme wrapper, the buttons, fields, rows, chips, menus
 * and tabs by the names the screens use, the haptic cues, and the app context and haptics
 * setting the application hands in.
 */
object AppButtons {
    /** The application context, for toasts and system settings; set by the application. */
    @JvmField var appContext: Context? = null

    /** Whether haptic cues play; the application points it at the haptics setting. */
    @JvmField var hapticsEnabled: () -> Boolean = { true }

    @JvmStatic fun hapticEnabled(): Boolean = hapticsEnabled()

    // ─── haptic cues ───
    fun performHaptic(view: View) = haptic(view, HapticFeedbackConstants.VIRTUAL_KEY)
    /**
     * CONFIRM marks a finished action. signalFailure below, markFailed and rejectDrag all send
     * REJECT, so those three feel the same.
     */
    fun signalSuccess(view: View) = haptic(view, HapticFeedbackConstants.CONFIRM)
    fun signalFailure(view: View) = haptic(view, HapticFeedbackConstants.REJECT)
    /**
     * CONTEXT_CLICK is the cue for work that has started.
     */
    fun markRunning(view: View) = haptic(view, HapticFeedbackConstants.CONTEXT_CLICK)
    fun markFailed(view: View) = haptic(view, HapticFeedbackConstants.REJECT)
    /**
     * A completed drop ends the gesture with GESTURE_END, while a refused one reuses REJECT.
     */
    fun acceptDrag(view: View) = haptic(view, HapticFeedbackConstants.GESTURE_END)
    fun rejectDrag(view: View) = haptic(view, HapticFeedbackConstants.REJECT)
    /**
     * hapticTap and hapticPress send VIRTUAL_KEY exactly as performHaptic does. hapticRelease uses
     * the key-release constant to pair with a press.
     */
    fun hapticTap(view: View) = haptic(view, HapticFeedbackConstants.VIRTUAL_KEY)
    /**
     * CLOCK_TICK is the same constant that SwitchRow and CheckRow pass to haptic for their
     * toggles.
     */
    fun hapticTick(view: View) = haptic(view, HapticFeedbackConstants.CLOCK_TICK)
    fun hapticPress(view: View) = haptic(view, HapticFeedbackConstants.VIRTUAL_KEY)
    fun hapticRelease(view: View) = haptic(view, HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)

    /** The material3 text styles in force (the theme's styles under their Material names). */
    val typography: Typography
        /**
         * As a read-only composable getter, every access reads MaterialTheme.typography from the
         * composition. Under ThemeRoot it returns the mapping built there; outside it, Material's
         * defaults.
         */
        @Composable @ReadOnlyComposable get() = MaterialTheme.typography

    /** The outermost wrapper: the theme (given, or the one in force) for everything inside. */
    @Composable
    fun ThemeRoot(theme: DeckTheme?, content: @Composable () -> Unit) {
        // A null theme falls back to ThemeStore.current(). s is the deck's own style set, which
        // the Typography below spreads over Material's slot names.
        val t = theme ?: ThemeStore.current()
        val s = t.typography
        // Some deck styles fill two slots: body fills bodyLarge and bodyMedium, and label fills
        // labelLarge and labelMedium. The display and headline slots are not passed, so they keep
        // Typography's own defaults.
        MaterialTheme(
            colorScheme = t.colorScheme(),
            typography = Typography(
                titleLarge = s.headline, titleMedium = s.title, titleSmall = s.subtitle,
                bodyLarge = s.body, bodyMedium = s.body, bodySmall = s.caption,
                labelLarge = s.label, labelMedium = s.label, labelSmall = s.small,
            ),
            content = content,
        )
    }

    // ─── buttons ───
    @Composable
    fun button(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, style: ButtonStyle = ButtonStyle.Primary, enabled: Boolean = true, icon: ImageVector? = null) =
        AppButton(label, onClick, modifier, style, enabled, icon)

    /**
     * Same parameters as IconOnlyButton, in the same order; only the name differs.
     */
    @Composable
    fun iconButton(onClick: () -> Unit, contentDescription: String?, modifier: Modifier = Modifier, enabled: Boolean = true, tint: Color = Color.Unspecified, icon: ImageVector) =
        IconOnlyButton(onClick, contentDescription, modifier, enabled, tint, icon)

    /**
     * label serves only as the content description, since nothing but the icon is drawn. enabled,
     * tint and modifier stay at IconOnlyButton's defaults.
     */
    @Composable
    fun ActionButton(onClick: () -> Unit, label: String, icon: ImageVector) = IconOnlyButton(onClick, label, icon = icon)

    /**
     * Takes tint last, then reorders to AppIcon's image, tint, description, modifier order. The
     * size stays at AppIcon's 24dp.
     */
    @Composable
    fun icon(image: ImageVector, contentDescription: String? = null, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
        AppIcon(image, tint, contentDescription, modifier)

    /** A chip that shows [checked] and calls [onClick] to flip it. */
    @Composable
    fun toggleButton(text: String, checked: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) = Chip(text, checked, onClick, modifier)

    /**
     * Forwards to Label, which draws the text in color over the same colour at 16% alpha.
     */
    @Composable
    fun label(text: String, color: Color) = Label(text, color)

    /** [dragged] and [modifier], made a click target read out as [contentDescription]. */
    fun textButton(dragged: Modifier, onClick: () -> Unit, shape: Shape, modifier: Modifier? = null, contentDescription: String? = null): Modifier =
        dragged.then(modifier ?: Modifier).pressable(onClick, shape = shape, role = Role.Button, label = contentDescription)

    /**
     * Unlike textButton, this passes no role to pressable, so the cell is not announced as a
     * button.
     */
    fun clickableCell(modifier: Modifier, onClick: () -> Unit, shape: Shape, contentDescription: String? = null): Modifier =
        modifier.pressable(onClick, shape = shape, label = contentDescription)

    /**
     * Uses rowClickable rather than pressable, and takes no shape.
     */
    fun clickableItem(base: Modifier, onClick: () -> Unit, contentDescription: String? = null): Modifier =
        base.rowClickable(onClick, label = contentDescription)

    // ─── fields ───
    @Composable
    fun textField(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, label: String? = null, placeholder: String? = null,
        singleLine: Boolean = false, isError: Boolean = false, supportingText: String? = null, minLines: Int = 1,
        maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    ) = AppTextField(value, onValueChange, modifier, label, placeholder, singleLine = singleLine, minLines = minLines, maxLines = maxLines, isError = isError, supportingText = supportingText)

    /**
     * Same field as textField, but single-line by default and without minLines or maxLines.
     * AppTextField then holds it to one line while singleLine is true.
     */
    @Composable
    fun TextInput(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, label: String? = null, placeholder: String? = null,
        singleLine: Boolean = true, isError: Boolean = false, supportingText: String? = null,
    ) = AppTextField(value, onValueChange, modifier, label, placeholder, singleLine = singleLine, isError = isError, supportingText = supportingText)

    /**
     * Always single-line, with no placeholder, error state or supporting text.
     */
    @Composable
    fun textFieldRow(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, label: String? = null) =
        AppTextField(value, onValueChange, modifier, label, singleLine = true)

    /**
     * optionLabel defaults to toString, so pass one for any type whose toString is not display
     * text.
     */
    @Composable
    fun <T> DropdownField(label: String, value: T, options: List<T>, onSelected: (T) -> Unit, modifier: Modifier = Modifier, optionLabel: (T) -> String = { it.toString() }) =
        OptionList(label, value, options, onSelected, modifier, optionLabel)

    /**
     * numberStepper and numberField below are identical: both build a StepperRow with step 1. With
     * the default range, the minus button disables at 0.
     */
    @Composable
    fun numberStepper(label: String, value: Int, onChange: (Int) -> Unit, range: IntRange = 0..Int.MAX_VALUE) = StepperRow(label, value, onChange, range = range)

    @Composable
    fun numberField(label: String, value: Int, onChange: (Int) -> Unit, range: IntRange = 0..Int.MAX_VALUE) = StepperRow(label, value, onChange, range = range)

    // ─── switches and chips ───
    @Composable
    fun switchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier, description: String? = null, enabled: Boolean = true) =
        SwitchRow(label, checked, onCheckedChange, modifier, description, enabled)

    /**
     * chip and ChoiceChip give the same Chip, with the default modifier and always enabled.
     */
    @Composable
    fun chip(label: String, selected: Boolean, onClick: () -> Unit) = Chip(label, selected, onClick)

    @Composable
    fun ChoiceChip(label: String, selected: Boolean, onClick: () -> Unit) = Chip(label, selected, onClick)

    /**
     * This wraps chips onto new lines through ChipFlow; the sideways-scrolling single line is
     * ChipRow.
     */
    @Composable
    fun chipRow(content: @Composable FlowRowScope.() -> Unit) = ChipFlow(content = content)

    @Composable
    fun ChipGroup(title: String?, rows: @Composable FlowRowScope.() -> Unit) {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
            // A null title draws nothing, leaving only the chip flow in the column.
            if (title != null) Text(title, color = AppTheme.colors.textSecondary, style = AppTheme.colors.typography.label)
            ChipFlow(content = rows)
        }
    }

    // ─── rows, cards, text ───
    @Composable
    fun listItem(primary: String, subtitle: String? = null, onClick: (() -> Unit)? = null, leading: (@Composable () -> Unit)? = null, trailing: (@Composable () -> Unit)? = null, maxLines: Int = 2) =
        ListRow(primary, body = subtitle, leading = leading, trailing = trailing, onClick = onClick, maxLines = maxLines)

    /**
     * Unlike listItem, this forwards highlighted. detail becomes ListRow's body and icon its
     * leading slot.
     */
    @Composable
    fun listRow(
        label: String, detail: String? = null, icon: (@Composable () -> Unit)? = null, trailing: (@Composable () -> Unit)? = null,
        onClick: (() -> Unit)? = null, highlighted: Boolean = false, maxLines: Int = 2,
    ) = ListRow(label, body = detail, leading = icon, trailing = trailing, onClick = onClick, maxLines = maxLines, highlighted = highlighted)

    @Composable
    fun optionRow(title: String?, content: @Composable RowScope.() -> Unit) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Spacing.s), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take the spare width and push content to the row's end.
            // With a null title, the content starts at the left edge instead.
            if (title != null) Text(title, Modifier.weight(1f), color = AppTheme.colors.text, style = AppTheme.colors.typography.body)
            content()
        }
    }

    /**
     * The ColumnScope content goes straight to DeckCard.
     */
    @Composable
    fun card(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) = DeckCard(modifier = modifier, content = content)

    @Composable
    fun helpText(title: String, text: String) {
        // xxs spacing, tighter than ChipGroup's xs, keeps the hint just under its title.
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.xxs)) {
            Text(title, color = AppTheme.colors.text, style = AppTheme.colors.typography.label)
            Hint(text)
        }
    }

    /**
     * trailing is passed by name, so SectionHeader's other parameters keep their defaults.
     */
    @Composable
    fun sectionHeader(title: String, subtitle: String? = null, trailing: (@Composable () -> Unit)? = null) = SectionHeader(title, subtitle, trailing = trailing)

    // ─── menus ───
    @Composable
    fun menu(actions: List<ActionItem>, icon: ImageVector = MaterialIcons.more) = OverflowMenu(actions, icon)

    /**
     * overflowMenu is menu under another name. actionMenu and ActionMenu below always use
     * MaterialIcons.more.
     */
    @Composable
    fun overflowMenu(items: List<ActionItem>, icon: ImageVector = MaterialIcons.more) = OverflowMenu(items, icon)

    @Composable
    fun actionMenu(items: List<ActionItem>) = OverflowMenu(items)

    @Composable
    fun ActionMenu(items: List<ActionItem>) = OverflowMenu(items)

    // ─── screens and tabs ───
    @Composable
    fun scaffold(
        title: String, modifier: Modifier = Modifier, actions: @Composable RowScope.() -> Unit = {}, showBack: Boolean = false,
        onBack: (() -> Unit)? = null, content: @Composable (PaddingValues) -> Unit,
    ) = ScreenScaffold(title, if (showBack) onBack else null, actions = actions, modifier = modifier, content = content)

    /** The bottom tab bar: each tab's icon (filled while selected) over its label. */
    @Composable
    fun tabs(tabs: List<TileStyle>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier, scrollable: Boolean = false) {
        val c = AppTheme.colors
        val view = LocalView.current
        // A scrollable bar keeps only the labels, dropping both icons. The return skips the
        // NavigationBar entirely.
        if (scrollable) {
            pageTabs(tabs.map { it.label }, selected, onSelect, modifier)
            return
        }
        // WindowInsets(0) stops NavigationBar from padding itself for the system bars, so the
        // screen that places it must handle that inset.
        NavigationBar(modifier, containerColor = c.surface, contentColor = c.text, windowInsets = WindowInsets(0)) {
            // A tap on the tab already selected is ignored, with no haptic and no onSelect. The
            // selected tab shows secondary, which equals primary unless set, as TileStyle.from
            // sets it to the filled icon.
            tabs.forEachIndexed { i, tab ->
                NavigationBarItem(
                    selected = i == selected,
                    onClick = { if (i != selected) { hapticTap(view); onSelect(i) } },
                    icon = { Icon(if (i == selected) tab.secondary else tab.primary, null) },
                    label = { Text(tab.label, maxLines = 1) },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = c.accent, selectedTextColor = c.accent, indicatorColor = c.accent.copy(alpha = 0.16f),
                        unselectedIconColor = c.textSecondary, unselectedTextColor = c.textSecondary,
                    ),
                )
            }
        }
    }

    /** Text tabs on a pill track; a fill slides under the selected one. Scrolls when they don't fit. */
    @Composable
    fun pageTabs(titles: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier) {
        val c = AppTheme.colors
        val view = LocalView.current
        // Maps each tab's index to its x offset and width in the Row, written from onPlaced. Being
        // snapshot state, each write invalidates the drawBehind that reads it, so the fill follows
        // any relayout.
        val spans = remember { mutableStateMapOf<Int, Pair<Float, Float>>() }
        val scroll = rememberScrollState()
        // fadingEdges sits outside the horizontal scroll, so the fade stays on the box edges.
        // canScrollBackward and canScrollForward turn each side on.
        Box(modifier.fillMaxWidth().fadingEdges(Spacing.defaultPadding(), scroll.canScrollBackward, scroll.canScrollForward)) {
            Row(
                Modifier.horizontalScroll(scroll).height(40.dp).drawBehind {
                    // Until the selected tab is first placed there is no entry, and the track gets
                    // 0 and 0. With tab 2 placed at x 180 and 96 wide, selecting it passes 180f
                    // and 96f.
                    val span = spans[selected]
                    drawProgressTrack(c.surfaceHighest, c.surface, span?.first ?: 0f, span?.second ?: 0f)
                },
            ) {
                // Each box records its span when placed. As a Role.Tab selectable, it ignores a
                // tap on the selected tab, the same way tabs does.
                titles.forEachIndexed { i, title ->
                    Box(
                        Modifier.onPlaced { spans[i] = it.positionInParent().x to it.size.width.toFloat() }
                            .selectable(i == selected, role = Role.Tab) { if (i != selected) { hapticTap(view); onSelect(i) } }
                            .height(40.dp).wrapContentWidth().padding(horizontal = Spacing.defaultPadding()),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The selected title is SemiBold in text colour; the others use
                        // textSecondary at the default weight.
                        Text(
                            title, color = if (i == selected) c.text else c.textSecondary, maxLines = 1,
                            fontWeight = if (i == selected) FontWeight.SemiBold else null, style = c.typography.label,
                        )
                    }
                }
            }
        }
    }
}

/** The app root inside the theme: the background surface and the snackbar host screens show through [LocalSnack]. */
object ActionRunner {
    @Composable
    fun AppSurface(modifier: Modifier?, tonalElevation: Float, content: @Composable () -> Unit) {
        val c = AppTheme.colors
        // host, scope and controller are remembered, so one SnackbarController lasts across
        // recompositions. It is rebuilt only if host or scope changes.
        val host = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        val controller = remember(host, scope) { SnackbarController(host, scope) }
        // A null modifier means fill the screen. tonalElevation arrives as a Float and is read as
        // dp.
        Surface(modifier ?: Modifier.fillMaxSize(), color = c.background, contentColor = c.text, tonalElevation = tonalElevation.dp) {
            // Any code inside content can reach the controller through LocalSnack.
            CompositionLocalProvider(LocalSnack provides controller) {
                Box(Modifier.fillMaxSize()) {
                    // content is composed first and the SnackbarHost after it in the same Box, so
                    // snackbars draw on top of the screen.
                    content()
                    // Bottom-centred and padded for both the navigation bar and the keyboard, so a
                    // snackbar stays visible while typing. Its colours are inverted: text colour
                    // as the container, surface as the content.
                    SnackbarHost(host, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().imePadding()) { data ->
                        Snackbar(
                            data, Modifier.padding(Spacing.defaultPadding()), shape = Shapes.buttonShape(),
                            containerColor = c.text, contentColor = c.surface, actionColor = c.accent,
                        )
                    }
                }
            }
        }
    }
}
