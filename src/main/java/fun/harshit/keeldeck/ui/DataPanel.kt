package `fun`.harshit.keeldeck.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.deck.ActionCallback
import app.ui.deck.AppTheme
import app.ui.deck.DeckCard
import app.ui.deck.DeckSizes
import app.ui.deck.Glyph
import app.ui.deck.LocalSnack
import app.ui.deck.MaterialIcons
import app.ui.deck.Shapes
import app.ui.deck.Spacing
import app.ui.deck.TextButton
import app.ui.deck.hapticOk
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.logic.PanelLogic
import `fun`.harshit.keeldeck.logic.TestCase
import `fun`.harshit.keeldeck.model.Panel
import `fun`.harshit.keeldeck.model.PanelLayout
import `fun`.harshit.keeldeck.model.Widget
import `fun`.harshit.keeldeck.model.WidgetKind
import `fun`.harshit.keeldeck.model.WidgetSize
import kotlinx.serialization.json.JsonElement

/**
 * A profile's data panel on the deck. With [dock] it is the foldable [PanelDock] (folded or open
 * per the settings, per profile); otherwise a card holding the panel's title and its widgets.
 */
@Composable
fun PanelPane(
    panel: Panel,
    values: Map<String, JsonElement>,
    profileId: String,
    modifier: Modifier = Modifier,
    dock: Boolean = false,
) {
    if (dock) {
        BoxWithConstraints(modifier, contentAlignment = Alignment.BottomCenter) {
            // The open dock scrolls within the room left under its header.
            PanelDock(
                panel, values, profileId,
                Deck.settings.panelCollapsed(profileId), { Deck.settings.putPanelCollapsed(profileId, it) },
                (maxHeight - DeckSizes.headerHeight * 2).coerceAtLeast(DeckSizes.headerHeight),
            )
        }
        return
    }
    DeckCard(modifier = modifier) {
        panel.title?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = AppTheme.colors.text, style = AppTheme.colors.typography.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        DataPanel(panel, values, profileId, Modifier.verticalScroll(rememberScrollState()).padding(top = Spacing.s))
    }
}

/**
 * The foldable dock: a header that shows the panel's summary while folded (tap it or drag it to
 * open or fold it), and the widgets under it while open, at most [maxHeight] tall.
 */
@Composable
fun PanelDock(
    panel: Panel,
    state: Map<String, JsonElement>,
    profileId: String,
    collapsed: Boolean,
    onCollapsed: (Boolean) -> Unit,
    maxHeight: Dp,
    modifier: Modifier = Modifier,
) {
    val view = LocalView.current
    val threshold = with(LocalDensity.current) { 40.dp.toPx() }
    DeckCard(modifier = modifier.then(PanelDockDragEffect(view, collapsed, onCollapsed, threshold)), padding = Spacing.m) {
        PanelDockContent(collapsed, threshold, view, onCollapsed, PanelLogic.summary(panel, state), panel, maxHeight, state, profileId)
    }
}

/**
 * Every visible widget of [panel], read from [state]. Badges next to each other share one flowing
 * row, numbers next to each other one row of equal cells; every other widget is a [Section].
 * [scope] keeps the folded sections apart per profile.
 */
@Composable
fun DataPanel(panel: Panel, state: Map<String, JsonElement>, scope: String, modifier: Modifier = Modifier) {
    val shown = PanelLogic.visibleWidgets(panel, state)
    // A "Big data" panel draws its automatically sized widgets one step larger.
    val large = panel.layoutKind == PanelLayout.DataLarge
    val runs = mutableListOf<MutableList<Widget>>()
    for (w in shown) {
        val last = runs.lastOrNull()
        if (last != null && last[0].known == w.known && (w.known == WidgetKind.Badge || w.known == WidgetKind.Metric)) last += w
        else runs += mutableListOf(w)
    }
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.m)) {
        if (shown.isEmpty()) Caption("Nothing to show yet.", Sz.Normal)
        for (run in runs) when (run[0].known) {
            WidgetKind.Badge -> BadgeFlow(run, state)
            WidgetKind.Metric -> Row(horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
                run.forEach { MetricView(it, state, large, Modifier.weight(1f)) }
            }
            else -> Section(run[0], scope, state, large)
        }
    }
}

/** The text step of a widget: its own size, else one step up on a large panel. */
private fun sizeOf(w: Widget, large: Boolean): Sz = when (w.sizeKind) {
    WidgetSize.Small -> Sz.Normal
    WidgetSize.Medium -> Sz.Large
    WidgetSize.Large -> Sz.Huge
    null -> if (large) Sz.Large else Sz.Normal
}

/** Body text at [sz]: Large is a quarter bigger, Huge half again; [mono] uses the code face. */
internal fun bodyStyle(sz: Sz, mono: Boolean): TextStyle {
    val base = if (mono) AppTheme.colors.typography.code else AppTheme.colors.typography.body
    val k = when (sz) { Sz.Normal -> 1f; Sz.Large -> 1.25f; Sz.Huge -> 1.6f }
    return base.copy(fontSize = base.fontSize * k, lineHeight = base.lineHeight * k)
}

@Composable
private fun Caption(text: String, sz: Sz, modifier: Modifier = Modifier) =
    Text(text, modifier, color = AppTheme.colors.textMuted, style = if (sz == Sz.Normal) AppTheme.colors.typography.caption else AppTheme.colors.typography.label)

/**
 * One widget under its label. A widget marked collapsed is a section that folds: its header
 * opens and folds it, and the choice is kept in the settings under [scope].
 */
@Composable
private fun Section(w: Widget, scope: String, state: Map<String, JsonElement>, large: Boolean) {
    val sz = sizeOf(w, large)
    val raw = PanelLogic.text(w.key?.let { state[it] })
    val open = !w.collapsed || Deck.settings.sectionOpen(scope, w.id, false)
    val label = w.label?.takeIf { it.isNotBlank() } ?: if (w.collapsed) w.known?.label else null
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        if (label != null || w.copyable) {
            val fold = if (w.collapsed) Modifier.clickable { Deck.settings.putSectionOpen(scope, w.id, !open) } else Modifier
            Row(fold.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Caption(label.orEmpty(), sz, Modifier.weight(1f))
                if (w.copyable && open) CopyButton(raw)
                if (w.collapsed) Glyph(if (open) MaterialIcons.chevronUp else MaterialIcons.chevronDown, null, tint = AppTheme.colors.textMuted)
            }
        }
        if (open) when (w.known) {
            WidgetKind.Status -> VerdictView(w, raw, state, sz)
            WidgetKind.Kv -> w.keys.forEach { k ->
                val v = PanelLogic.kvValue(k, state)
                if (v.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
                    Text(k.label.ifBlank { k.key }, Modifier.weight(1f), color = AppTheme.colors.textMuted, style = bodyStyle(sz, false))
                    Text(v, color = AppTheme.colors.text, style = bodyStyle(sz, w.mono))
                }
            }
            WidgetKind.Progress -> {
                val (fraction, text) = PanelLogic.progress(w, state)
                if (fraction != null) LinearProgressIndicator({ fraction }, Modifier.fillMaxWidth(), color = AppTheme.colors.accent, trackColor = AppTheme.colors.track)
                Text(text, color = AppTheme.colors.text, style = bodyStyle(sz, false))
            }
            WidgetKind.Text, WidgetKind.Code -> {
                val code = w.known == WidgetKind.Code
                ExpandableText(w, raw, sz, w.mono || code, if (code) 12 else 6, Modifier.fillMaxWidth())
            }
            WidgetKind.Bullets -> ListView(w, raw, sz)
            WidgetKind.TestCases -> if (PanelLogic.isTableView(w)) CaseTableView(w, raw, sz) else TestCasesView(raw, sz)
            WidgetKind.Spacer -> Spacer(Modifier.height(if (large) 24.dp else 12.dp))
            else -> Unit
        }
    }
}

/** A Copy button that puts [text] on the clipboard. */
@Composable
private fun CopyButton(text: String) {
    val view = LocalView.current
    val snack = LocalSnack.current
    val ctx = LocalContext.current
    TextButton("Copy", { copyToClipboard(view, snack, ctx, text) })
}

internal fun copyToClipboard(view: View, snack: ActionCallback, ctx: Context, text: String) {
    ctx.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("Deck", text))
    hapticOk(view)
    snack.show("Copied")
}

/** The status word in its look's colour, then the page's own words from textKey. */
@Composable
private fun VerdictView(w: Widget, raw: String, state: Map<String, JsonElement>, sz: Sz) {
    val look = PanelLogic.statusLook(w, raw)
    if (look != null) {
        val big = when (sz) { Sz.Normal -> AppTheme.colors.typography.title; Sz.Large -> AppTheme.colors.typography.headline; Sz.Huge -> AppTheme.colors.typography.glyphLarge }
        Text(look.text, color = deckColor(look.color) ?: AppTheme.colors.text, style = big)
    }
    val second = PanelLogic.text(w.textKey?.let { state[it] })
    if (second.isNotBlank()) Text(second, color = AppTheme.colors.textSecondary, style = bodyStyle(sz, false), maxLines = 3, overflow = TextOverflow.Ellipsis)
}

/** Badges side by side, each a pill in its status colour, wrapping onto more lines. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BadgeFlow(widgets: List<Widget>, state: Map<String, JsonElement>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing.s), verticalArrangement = Arrangement.spacedBy(Spacing.s)) {
        for (w in widgets) {
            val look = PanelLogic.statusLook(w, PanelLogic.text(w.key?.let { state[it] })) ?: continue
            val color = deckColor(look.color) ?: AppTheme.colors.accent
            val text = w.label?.takeIf { it.isNotBlank() }?.let { "$it: ${look.text}" } ?: look.text
            Text(
                text,
                Modifier.background(color.copy(alpha = 0.18f), Shapes.pill).padding(horizontal = Spacing.chipHorizontal, vertical = Spacing.chipVertical),
                color = color,
                style = AppTheme.colors.typography.label,
            )
        }
    }
}

/** A number with its label over it, in a cell of its own. */
@Composable
private fun MetricView(w: Widget, state: Map<String, JsonElement>, large: Boolean, modifier: Modifier) {
    val sz = sizeOf(w, large)
    Column(modifier.background(AppTheme.colors.surfaceHigh, Shapes.card).padding(Spacing.m)) {
        w.label?.takeIf { it.isNotBlank() }?.let { Caption(it, sz) }
        val style = when (sz) { Sz.Normal -> AppTheme.colors.typography.title; Sz.Large -> AppTheme.colors.typography.headline; Sz.Huge -> AppTheme.colors.typography.glyphLarge }
        Text(PanelLogic.inline(PanelLogic.text(w.key?.let { state[it] })), color = AppTheme.colors.text, style = style, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * A list widget: a table of JSON rows when it names columns, a grid when `columns` is a number,
 * else one bullet per entry.
 */
@Composable
private fun ListView(w: Widget, raw: String, sz: Sz) {
    val style = bodyStyle(sz, w.mono)
    val table = PanelLogic.listColumns(w)?.let { PanelLogic.tableRows(raw, it) }
    val grid = PanelLogic.gridColumns(w)
    if (table != null) {
        val (cols, rows) = table
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
            Row { cols.forEach { Caption(it.label, sz, Modifier.weight(it.weight)) } }
            rows.take(w.maxLines ?: 20).forEach { cells ->
                Row {
                    cols.forEachIndexed { i, col ->
                        val v = cells.getOrElse(i) { "" }
                        val look = PanelLogic.cellLook(col, w, v)
                        Text(look?.text ?: v, Modifier.weight(col.weight), color = deckColor(look?.color) ?: AppTheme.colors.text, style = style, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        }
    } else if (grid != null) {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
            PanelLogic.listItems(raw).take(w.maxLines ?: 20).chunked(grid).forEach { line ->
                Row { repeat(grid) { i -> Text(line.getOrElse(i) { "" }, Modifier.weight(1f), color = AppTheme.colors.text, style = style, maxLines = 1, overflow = TextOverflow.Ellipsis) } }
            }
        }
    } else {
        ListView(PanelLogic.listItems(raw), w.maxLines ?: 20, style.copy(color = AppTheme.colors.text))
    }
}

/** Recorded test cases as cards, failing ones first; the first failing (or only) one starts open. */
@Composable
private fun TestCasesView(raw: String, sz: Sz) {
    val cases = PanelLogic.parseTestCases(raw)
    if (cases == null) {
        Caption("Not a list of test cases", sz)
        return
    }
    val sorted = PanelLogic.failingFirst(cases)
    var open by remember(raw) { mutableStateOf(PanelLogic.initiallyExpanded(sorted)) }
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.s)) {
        sorted.forEachIndexed { i, c ->
            val toggle = { open = if (i in open) open - i else open + i }
            Column(Modifier.clickable(onClick = toggle)) { CaseCard(c, caseWord(c), i in open, sz, caseColor(c), toggle) }
        }
    }
}

private fun caseWord(c: TestCase) = when (c.passed) { true -> "Passed"; false -> "Failed"; null -> "Ran" }

private fun caseColor(c: TestCase): Color = when (c.passed) { true -> AppTheme.colors.ok; false -> AppTheme.colors.error; null -> AppTheme.colors.textMuted }

/** The compact test table: one line per case, its chosen columns cropped. */
@Composable
private fun CaseTableView(w: Widget, raw: String, sz: Sz) {
    val cases = PanelLogic.parseTestCases(raw)
    if (cases == null) {
        Caption("Not a list of test cases", sz)
        return
    }
    val table = PanelLogic.caseTable(w)
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        Row(horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
            Caption("Case", sz, Modifier.weight(1f))
            table.columns.forEach { Caption(it.replaceFirstChar { c -> c.uppercase() }, sz, Modifier.weight(1f)) }
        }
        PanelLogic.failingFirst(cases).forEach { c ->
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.s), verticalAlignment = Alignment.CenterVertically) {
                Text(c.label, Modifier.weight(1f), color = caseColor(c), style = bodyStyle(sz, false), maxLines = 1, overflow = TextOverflow.Ellipsis)
                table.columns.forEach { col ->
                    Text(PanelLogic.crop(PanelLogic.caseCell(c, col), table.crop), Modifier.weight(1f), color = AppTheme.colors.text, style = bodyStyle(sz, true), maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}

/** One labelled field of an open test case; [color] tints the value (null leaves it plain). */
@Composable
internal fun CaseField(label: String, value: String, sz: Sz, color: Color? = null, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Column(modifier.fillMaxWidth().clickable(onClick = onClick), verticalArrangement = Arrangement.spacedBy(Spacing.tiny)) {
        Caption(label, sz)
        Text(
            value.ifEmpty { "(empty)" },
            Modifier.fillMaxWidth().background(AppTheme.colors.surfaceHigh, Shapes.glyph).padding(Spacing.s),
            color = color ?: AppTheme.colors.text,
            style = bodyStyle(sz, true),
        )
    }
}
