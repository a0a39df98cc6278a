/*
 * Makes the display decisions for the status panel, as stateless functions over a panel, its
 * widgets and a state map of JSON values. `visible` and `active` gate what shows, and
 * `arrangement` places the panel against the key strip for a given window size. `text` and
 * `isEmpty` turn state values into strings, and the mapper, list, progress, table and test-case
 * readers all build on them. `summary` combines visibility, `statusLook`, `kvValue` and `progress`
 * into a compact strip, and `problems` checks a panel for the preview. There is no mutable state,
 * and `BUILTIN` is a read-only lookup shared by the status readers.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.KvKey
import `fun`.harshit.keeldeck.model.Panel
import `fun`.harshit.keeldeck.model.PanelLayout
import `fun`.harshit.keeldeck.model.Widget
import `fun`.harshit.keeldeck.model.WidgetKind
import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.deckJson
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.scalar
import `fun`.harshit.keeldeck.proto.str
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Pure decisions for the status-panel layer: which widgets show, how values are
 * read/formatted, and the preview's consistency checks.
 *
 * A panel is a simple deck: every widget reads a JSON value from the state map
 * (a [JsonElement]). Scalars are read leniently (a number, string or bool counts
 * as text).
 */
object PanelLogic {

    /** Most keys a first page may have for a DataLarge panel to use the large arrangements. */
    const val LARGE_MAX_KEYS = 6

    /**
     * Whether a widget shows: its kind is known, its `when` holds and, with
     * `hideWhenEmpty`, at least one of its keys has a value. Unknown kinds never show.
     */
    fun visible(widget: Widget, state: StateMap): Boolean {
        // An unrecognised kind is rejected before its condition is evaluated, so it stays hidden
        // even when its `when` would hold.
        if (widget.known == null) return false
        // The widget's condition is evaluated against the state through `stateLookup`, and a false
        // result hides the widget before emptiness is considered.
        if (!Expr.eval(widget.`when`, stateLookup(state))) return false
        // Spacer is exempt because it binds no key: `keysOf` would return an empty list and the
        // check below would always hide it.
        if (widget.hideWhenEmpty && widget.known != WidgetKind.Spacer) {
            val keys = keysOf(widget)
            // A widget bound to no key has nothing to show — treat it as empty.
            if (keys.isEmpty()) return false
            // One non-empty key is enough. For example, a kv widget bound to `a` and `b`, with `a`
            // holding "" and `b` holding 3, still shows.
            return keys.any { !isEmpty(state[it]) }
        }
        return true
    }

    /** The panel's widgets that currently show (see [visible]). */
    fun visibleWidgets(panel: Panel, state: StateMap): List<Widget> =
        panel.widgets.filter { visible(it, state) }

    /**
     * The panel's own gate: it shows only when it exists, is not a Buttons panel
     * and its `when` holds.
     */
    fun active(panel: Panel?, lookup: StateLookup): Boolean =
        panel != null &&
            panel.layoutKind != PanelLayout.Buttons &&
            Expr.eval(panel.`when`, lookup)

    /**
     * Wide (landscape) windows split the panel beside the key strip instead of
     * stacking it above. A window counts as wide when it is at least 600dp wide or
     * wider than tall.
     */
    fun isWide(widthDp: Int, heightDp: Int): Boolean =
        widthDp >= 600 || widthDp > heightDp

    /**
     * How the panel is arranged against the key strip for a window of the given
     * size. A Data panel fills the window and hides the key strip; a DataLarge panel
     * whose first page has at most [LARGE_MAX_KEYS] keys uses the large arrangements.
     */
    fun arrangement(
        panel: Panel?,
        lookup: StateLookup,
        widthDp: Int,
        heightDp: Int,
        firstPageKeys: Int = 0,
    ): PanelArrangement =
        when {
            // `active` is false for a null panel, so every branch after this one can safely use
            // `panel!!`.
            !active(panel, lookup) -> PanelArrangement.KeysOnly
            // A Data panel fills the window; the key strip is hidden, not flowed.
            panel!!.layoutKind == PanelLayout.Data -> PanelArrangement.DataOnly
            // A DataLarge panel with more than six first-page keys falls through to the ordinary
            // Split or Stacked arrangement. Because `firstPageKeys` defaults to 0, callers that
            // omit it always get a large arrangement.
            panel.layoutKind == PanelLayout.DataLarge && firstPageKeys <= LARGE_MAX_KEYS ->
                if (isWide(widthDp, heightDp)) PanelArrangement.LargeSplit else PanelArrangement.LargeStacked
            // For example, 500×400 is wide because it is wider than tall, 700×900 is wide because
            // it is at least 600, and 500×800 stacks.
            isWide(widthDp, heightDp) -> PanelArrangement.Split
            else -> PanelArrangement.Stacked
        }

    // ---- Status Panel mapper / list reads ----------------------------------

    /**
     * Resolve a status word to its `{text, color}`. Mapped label (case/separator
     * insensitive), then the built-ins, then a tidied fallback.
     */
    fun statusLook(widget: Widget, value: String): StatusLook? {
        // A blank word yields no look at all, so callers render nothing rather than an empty
        // badge.
        if (value.isBlank()) return null
        val map = widget.map
        // An exact key wins first. Otherwise the first entry that matches ignoring case or after
        // `norm` is used, so "Wrong-Answer" finds a key "wrong_answer".
        val hit = map?.get(value)
            ?: map?.entries?.firstOrNull {
                it.key.equals(value, ignoreCase = true) || norm(it.key) == norm(value)
            }?.value
        (hit as? JsonObject)?.let { o ->
            return StatusLook(o.str("text") ?: BUILTIN[norm(value)]?.text ?: pretty(value), o.str("color") ?: BUILTIN[norm(value)]?.color)
        }
        // A bare-string mapper value is used verbatim (color left to the built-ins).
        (hit as? JsonPrimitive)?.contentOrNull?.let { return StatusLook(it, BUILTIN[norm(value)]?.color) }
        // With no mapper hit, a normalised built-in is tried and then the tidied word with no
        // colour. For example, "Time Limit" becomes "Time limit exceeded" with "warn", and
        // "in_queue" becomes "In queue".
        return BUILTIN[norm(value)] ?: StatusLook(pretty(value), null)
    }

    /** Plain text of a state value (numbers formatted, other scalars as-is; structures raw JSON). */
    fun text(v: JsonElement?): String = when {
        // A missing value and JSON null both become "", which `isEmpty` treats as empty.
        v == null || v is JsonNull -> ""
        // A primitive whose `scalar` result is a Double is formatted through `fmtNum`; any other
        // primitive uses its raw content.
        v is JsonPrimitive -> (v.scalar() as? Double)?.let { fmtNum(it) } ?: v.contentOrNull ?: ""
        else -> v.toString()
    }

    /** Flat text of a cell value (scalars verbatim, structures raw JSON). */
    private fun flat(e: JsonElement?): String = when {
        // Unlike `text`, numbers are not reformatted, so a cell shows the number exactly as
        // written in the JSON.
        e == null || e is JsonNull -> ""
        e is JsonPrimitive -> e.contentOrNull ?: ""
        else -> e.toString()
    }

    /**
     * Collapse a JSON array rendered as text to a comma-joined list so a compact
     * `metric` card reads `A1, A2, A3` instead of a wrapping `["A1","A2","A3"]`.
     * Non-array values pass through untouched; presentation only (state keeps the
     * real JSON).
     */
    fun inline(raw: String): String {
        val t = raw.trim()
        // Only text that starts with a bracket after trimming is parsed; everything else is
        // returned unchanged, untrimmed.
        if (!t.startsWith("[")) return raw
        // A parse failure, or JSON that is not an array, also returns the raw text.
        val items = (runCatching { deckJson.parseToJsonElement(t) }.getOrNull() as? JsonArray)
            ?: return raw
        // Only non-blank primitives are kept, so `["A1", {"x":1}, "A2"]` reads "A1, A2".
        val out = items.mapNotNull { el ->
            (el as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
        }.joinToString(", ")
        // If nothing survives, as with `[]` or `[{}]`, the original text is shown instead of a
        // blank.
        return out.ifEmpty { raw }
    }

    /** True when a value should not be rendered at all. */
    fun isEmpty(v: JsonElement?): Boolean {
        val s = text(v).trim()
        // Structures reach this check through their JSON text, so an empty array or object counts
        // as empty, and so does the literal word "null".
        return s.isEmpty() || s == "[]" || s == "{}" || s == "null"
    }

    /** The facts a `kv` widget lists, whether written as `keys` or bound `key`. */
    private fun keysOf(widget: Widget): List<String> =
        if (widget.known == WidgetKind.Kv) widget.keys.map { it.key }
        else listOfNotNull(widget.key)

    /**
     * One fact for a `kv` row. With a numeric `totalKey` companion it shows
     * `value / total`; otherwise the value on its own (arrays inlined). Empty when
     * the value itself is empty.
     */
    fun kvValue(key: KvKey, state: StateMap): String {
        // The emptiness check comes first, so a total on its own never produces a row.
        if (isEmpty(state[key.key])) return ""
        val numerator = text(state[key.key])
        // With no `totalKey`, or nothing stored under it, the total is "" and the value is shown
        // alone.
        val total = key.totalKey?.let { text(state[it]) }.orEmpty()
        // Both sides must parse as numbers after trimming. "3" with "10" gives "3 / 10", while "3"
        // with "n/a" gives just "3".
        return if (total.isNotBlank() &&
            numerator.trim().toDoubleOrNull() != null && total.trim().toDoubleOrNull() != null
        ) {
            "$numerator / $total"
        } else inline(numerator)
    }

    /** List entries from a JSON array string → one label per entry, or whole lines. */
    fun listItems(raw: String): List<String> {
        // Blank input yields no entries instead of one empty line.
        if (raw.isBlank()) return emptyList()
        val parsed = runCatching { deckJson.parseToJsonElement(raw.trim()) }.getOrNull()
        // An array maps primitives to their content and objects to `label`, then `text`, then
        // `title`. Anything else, including unparsable text or a JSON scalar, is split into
        // trimmed non-empty lines.
        return if (parsed is JsonArray) {
            parsed.mapNotNull { el ->
                when (el) {
                    is JsonPrimitive -> el.contentOrNull?.takeIf { it.isNotBlank() }
                    is JsonObject -> (el.str("label") ?: el.str("text") ?: el.str("title"))
                        ?.takeIf { it.isNotBlank() }

                    else -> null
                }
            }
        } else raw.lines().map { it.trim() }.filter { it.isNotEmpty() }
    }

    // ---- compact numeric format ---------------------------------------------

    /**
     * Parse a compact numeric value (`n / d`, a percentage, or a plain number) to
     * `0..1`, or null when it is not numeric.
     */
    fun fraction(raw: String): Float? {
        val s = raw.trim()
        if (s.isEmpty()) return null
        // The numerator is read before the first slash and the denominator after the last. "3/4"
        // gives 0.75, "7/4" is clamped to 1, and "5/0" gives null because the denominator must be
        // positive.
        if (s.contains('/')) {
            val n = s.substringBefore('/').trim().toDoubleOrNull()
            val d = s.substringAfterLast('/').trim().toDoubleOrNull()
            return if (n != null && d != null && d > 0) (n / d).toFloat().coerceIn(0f, 1f)
            else null
        }
        // A trailing percent sign is stripped before parsing; the check on the original text below
        // still sees it.
        val v = s.removeSuffix("%").trim().toDoubleOrNull() ?: return null
        if (v.isNaN() || v.isInfinite()) return null
        // A percent sign, or any value above 1, is read as a percentage. "45%" and "45" both give
        // 0.45, "0.3" stays 0.3, "150" is clamped to 1, and negative values are clamped to 0.
        return (if (s.endsWith("%") || v > 1) v / 100.0 else v).toFloat().coerceIn(0f, 1f)
    }

    /**
     * A progress widget's fraction and label: `value / total` when both are numeric
     * and the total is positive (`totalKey`), else the raw value and its [fraction].
     */
    fun progress(widget: Widget, state: StateMap): Pair<Float?, String> {
        // A missing key or missing value reads as "", which fails the numeric parse below.
        val raw = text(widget.key?.let { state[it] })
        val denom = text(widget.totalKey?.let { state[it] })
        val n = raw.trim().toDoubleOrNull()
        val d = denom.trim().toDoubleOrNull()
        // For example, 3 of 8 gives 0.375 with label "3 / 8". A zero, negative or non-numeric
        // total falls back to `fraction(raw)`, so "40%" gives 0.4 labelled "40%".
        if (n != null && d != null && d > 0) {
            val fraction = (n / d).toFloat().coerceIn(0f, 1f)
            return fraction to "${fmtNum(n)} / ${fmtNum(d)}"
        }
        return fraction(raw) to raw
    }

    // ---- Status Panel dataview ----------------------------------------------

    /** Parse a table's array into `rows[col] = string`, or null when unreadable. */
    fun tableRows(raw: String, columns: List<ListColumn>?): Pair<List<ListColumn>, List<List<String>>>? {
        // Null means the text is not an array, which lets callers tell unreadable input apart from
        // an array with no rows.
        val arr = runCatching { deckJson.parseToJsonElement(raw.trim()) }.getOrNull() as? JsonArray
            ?: return null
        val cols = columns ?: run {
            // Default columns come from the first object row's keys (capped).
            val first = arr.firstOrNull { it is JsonObject } as? JsonObject
            // Without explicit columns, the first object row's first five keys are used. With no
            // object row, a single unnamed column still lets primitive rows show.
            first?.keys?.take(5)?.map { ListColumn(it, pretty(it), 1f, null) }
                ?: listOf(ListColumn("", "", 1f, null))
        }
        // Object rows read each column key through `flat`, with missing keys giving "". Primitive
        // rows fill the first cell and pad with blanks up to the column count. Nested arrays and
        // nulls are dropped.
        val rows = arr.mapNotNull { el ->
            when (el) {
                is JsonObject -> cols.map { flat(el[it.key]) }
                is JsonPrimitive -> el.contentOrNull?.let { listOf(it) + List(cols.size - 1) { "" } }
                else -> null
            }
        }
        return cols to rows
    }

    // ---- Status Panel resolved columns -------------------------------------

    /**
     * A view's columns from a `columns` array: plain names, or objects with
     * `field`/`key`, optional `label`, `weight` (0.2..6) and `map`. Null when
     * `columns` is not an array or yields no column.
     */
    fun listColumns(widget: Widget): List<ListColumn>? {
        // A scalar `columns` is not a column list; `gridColumns` reads that case instead.
        val arr = widget.columns as? JsonArray ?: return null
        // Object columns need a non-blank `field`, or else `key`. A weight that parses as a float
        // is clamped, so 10 becomes 6; a missing weight becomes 1.
        val cols = arr.mapNotNull { el ->
            when (el) {
                is JsonPrimitive -> el.contentOrNull?.takeIf { it.isNotBlank() }
                    ?.let { ListColumn(it, pretty(it), 1f, null) }

                is JsonObject -> (el.str("field") ?: el.str("key"))?.takeIf { it.isNotBlank() }?.let { key ->
                    ListColumn(
                        key,
                        el.str("label") ?: pretty(key),
                        (el.str("weight")?.toFloatOrNull() ?: 1f).coerceIn(0.2f, 6f),
                        el.obj("map"),
                    )
                }

                else -> null
            }
        }
        // Returning null rather than an empty list lets `tableRows` fall back to its default
        // columns.
        return cols.takeIf { it.isNotEmpty() }
    }

    /** A grid's column count from a scalar `columns`, when it is between 2 and 6. */
    fun gridColumns(widget: Widget): Int? =
        (widget.columns as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull()?.toInt()?.takeIf { it in 2..6 }

    /** True when the widget's view is `table` (any case). */
    fun isTableView(widget: Widget): Boolean =
        widget.view.equals("table", ignoreCase = true)

    /**
     * A column's look for one value. A column's own `map` wins over the widget's
     * top-level `map` (so one view can colour a `status` column *and* a `score`
     * column). Returns null when the column is neither status-like nor mapped, so the
     * caller renders the cell plain.
     */
    fun cellLook(col: ListColumn, widget: Widget, value: String): StatusLook? =
        if (col.map != null || col.key == "status") statusLook(widget.copy(map = col.map ?: widget.map), value)
        else null

    /** A compact table cell: whitespace around line breaks collapsed to one line, ellipsized at [n]. */
    fun crop(text: String, n: Int): String {
        // Line breaks and the whitespace around them collapse to one space, so "a \n  b\n" becomes
        // "a b".
        val t = text.replace(Regex("""\s*\n\s*"""), " ").trim()
        // The ellipsis counts toward `n`, so "abcdefghij" cropped to 5 becomes "abcd…".
        return if (t.length <= n) t else t.take(n - 1).trimEnd() + "…"
    }

    /** The compact dataview columns for one `table` widget (see [caseTable]). */
    data class CaseTable(val columns: List<String>, val crop: Int)

    /**
     * The `table` view's compact columns and crop width. Only the `input`,
     * `output`, `expected` and `stdout` columns are kept (default `output` and
     * `expected`); `hideInput` (default `true`) drops the `input` column, otherwise
     * it is put first; `cropChars` (default 48, kept within 8..400) ellipsizes wide
     * cells.
     */
    fun caseTable(widget: Widget): CaseTable {
        /**
         * Keys are lowercased, filtered to the four case columns and de-duplicated, keeping the
         * order given in `columns`.
         */
        val cols = listColumns(widget)
            ?.map { it.key.lowercase() }
            ?.filter { it in setOf("input", "output", "expected", "stdout") }
            ?.distinct()
            .orEmpty()
        /**
         * If none of the four case columns were listed, output and expected are used.
         */
        val base = cols.ifEmpty { listOf("output", "expected") }
        /**
         * A null `hideInput` counts as true. When it is false, input is put first if it was not
         * listed, and otherwise keeps its listed position.
         */
        val withoutHiddenInput =
            if (widget.hideInput ?: true) base.filterNot { it == "input" }
            else if ("input" !in base) listOf("input") + base
            else base
        /**
         * If hiding input leaves nothing, because only input was listed, the defaults come back.
         */
        val finalCols = withoutHiddenInput
            .ifEmpty { listOf("output", "expected") }
        /**
         * The crop width is clamped, so 2 becomes 8 and 1000 becomes 400.
         */
        return CaseTable(finalCols, (widget.cropChars ?: 48).coerceIn(8, 400))
    }

    /** The text of one case for a table column; any other column reads `stdout`. */
    fun caseCell(c: TestCase, column: String): String =
        when (column) {
            "input" -> c.input
            "output" -> c.output
            "expected" -> c.expected
            else -> c.stdout
        }

    /**
     * Failing cases (`passed == false`) first, then the rest, each group in its
     * original order.
     */
    fun failingFirst(cases: List<TestCase>): List<TestCase> {
        // Only an explicit false counts as failing; a case whose `passed` is null sorts with the
        // rest.
        val failing = cases.filter { it.passed == false }
        val rest = cases.filter { it.passed != false }
        return failing + rest
    }

    /** Index of the first failing (`passed=false`) case, or null when all pass/unspecified. */
    fun firstFailing(cases: List<TestCase>): Int? =
        cases.indexOfFirst { it.passed == false }.takeIf { it >= 0 }

    /**
     * Which rows a tests view starts expanded: the first failing case, else the
     * only case of a single-case run, else none.
     */
    fun initiallyExpanded(cases: List<TestCase>): Set<Int> {
        // A failing case takes priority. A lone case that fails is index 0 either way.
        firstFailing(cases)?.let { return setOf(it) }
        if (cases.size == 1) return setOf(0)
        return emptySet()
    }

    /** Show a machine state word or `_key` name readably (for labels, headers, cells). */
    private fun pretty(raw: String): String {
        // Only the first character is uppercased, so "wrong_answer" becomes "Wrong answer" and
        // "_key" becomes "Key" after trimming.
        val spaced = raw.replace('_', ' ').trim()
        return spaced.replaceFirstChar { it.uppercase() }
    }

    /** Compare state words ignoring case / separators. */
    private fun norm(v: String): String =
        v.trim().lowercase().replace(Regex("[\\s-]+"), "_")

    /**
     * Built-in meanings for conventional machine words, so a verdict reads and
     * colours sensibly without the program shipping a mapper. A panel/widget `map`
     * still overrides these (see [statusLook]). Keys are pre-normalized (lowercase,
     * underscore-separated).
     */
    private val BUILTIN: Map<String, StatusLook> = mapOf(
        "accepted" to StatusLook("Accepted", "ok"),
        "wrong_answer" to StatusLook("Wrong answer", "bad"),
        "runtime_error" to StatusLook("Runtime error", "bad"),
        "compile_error" to StatusLook("Compile error", "bad"),
        "time_limit" to StatusLook("Time limit exceeded", "warn"),
        "memory_limit" to StatusLook("Memory limit exceeded", "warn"),
        "output_limit" to StatusLook("Output limit exceeded", "warn"),
        "running" to StatusLook("Running", "info"),
        "idle" to StatusLook("Ready", null),
        // Common aliases that should read the same as the canonical word.
        "time_limit_exceeded" to StatusLook("Time limit exceeded", "warn"),
        "memory_limit_exceeded" to StatusLook("Memory limit exceeded", "warn"),
        "output_limit_exceeded" to StatusLook("Output limit exceeded", "warn"),
    )

    /** The (status label, facts) a compact swipe strip shows for [state]. */
    fun summary(panel: Panel, state: StateMap): Pair<StatusLook?, List<String>> {
        // Only widgets that currently show feed the strip, so hidden or empty widgets never
        // contribute facts.
        val shown = visibleWidgets(panel, state)
        // The first Status or Badge widget in panel order supplies the status. The status is null
        // when there is none or its value is blank.
        val status = shown.firstOrNull { it.known == WidgetKind.Status || it.known == WidgetKind.Badge }
            ?.let { sw -> statusLook(sw, text(sw.key?.let { state[it] })) }
        val facts = mutableListOf<String>()
        for (w in shown) {
            // Metric, Kv and Progress widgets contribute facts; a present label is prefixed with a
            // space.
            when (w.known) {
                WidgetKind.Metric -> text(w.key?.let { state[it] }).takeIf { it.isNotBlank() }?.let {
                    facts.add("${w.label?.let { l -> "$l " } ?: ""}$it")
                }
                // Every non-empty fact of a kv widget is added, so one widget can add several
                // facts.
                WidgetKind.Kv -> w.keys.forEach { k ->
                    val v = kvValue(k, state)
                    if (v.isNotEmpty()) facts.add("${k.label?.takeIf { it.isNotBlank() }?.let { "$it " } ?: ""}$v")
                }
                // Only the progress label is used; the fraction is ignored in the strip.
                WidgetKind.Progress -> {
                    val (_, label) = progress(w, state)
                    if (label.isNotBlank()) facts.add("${w.label?.let { l -> "$l " } ?: ""}$label")
                }
                else -> Unit
            }
            // Collection stops once three facts exist, but a kv widget can overshoot, which is why
            // the result is cut to three.
            if (facts.size >= 3) break
        }
        return status to facts.take(3)
    }

    /** Null when the text is blank or a JSON object; otherwise a short error message. */
    fun mapError(text: String): String? {
        // A blank mapper means no map and is not reported as an error.
        if (text.isBlank()) return null
        val el = runCatching { deckJson.parseToJsonElement(text) }.getOrNull()
            ?: return "Not valid JSON"
        // Valid JSON that is not an object, such as `[]` or `"ok"`, is still rejected.
        if (el !is JsonObject) return "Must be an object like {\"ok\": {\"text\": \"Fine\", \"color\": \"ok\"}}"
        return null
    }

    /**
     * Read a state value that carries recorded test cases. Returns an empty list
     * for a blank value and null when the value is not a JSON array; entries that
     * are not objects are skipped, and unlabeled cases are numbered in order.
     */
    fun parseTestCases(raw: String?): List<TestCase>? {
        // An empty list means no cases, while null (below) means unreadable, so callers can tell
        // the two apart.
        if (raw == null || raw.isBlank()) return emptyList()
        val arr = runCatching { deckJson.parseToJsonElement(raw.trim()) }.getOrNull()
            as? JsonArray ?: return null
        // The counter advances only for object entries. In `[1, {}, {"label":"x"}, {}]` the names
        // are "Case 1", "x" and "Case 3".
        var index = 0
        return arr.mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            index++
            TestCase(
                label = o.str("label")?.takeIf { it.isNotBlank() } ?: "Case $index",
                input = flat(o["input"]),
                output = flat(o["output"]),
                expected = flat(o["expected"]),
                passed = o.bool("passed"),
                stdout = flat(o["stdout"]),
            )
        }
    }

    /**
     * Every consistency problem in [panel] as a short, user-facing string for the
     * preview's checks.
     */
    fun problems(panel: Panel?, where: String = "Panel"): List<String> {
        // A missing panel has nothing to check.
        panel ?: return emptyList()
        val out = mutableListOf<String>()

        // The panel's own `when` must parse.
        Expr.check(panel.`when` ?: "")?.let { out += "$where condition: $it" }

        // Every widget must carry an id, and ids must be unique.
        val ids = panel.widgets.map { it.id }
        if (ids.any { it.isBlank() }) out += "$where: a widget has no id."
        // Several blank ids also count as sharing an id, so both messages can appear together.
        if (ids.size != ids.distinct().size) out += "$where: two widgets share an id."

        // Each widget is named by its label, then its kind's label, then its 1-based position.
        panel.widgets.forEachIndexed { index, w ->
            val name = w.label?.takeIf { it.isNotBlank() } ?: w.known?.label ?: "widget ${index + 1}"
            if (w.known == null) {
                // An unknown kind is reported once and its other checks are skipped, because none
                // of them apply.
                out += "$where / $name: unknown kind \"${w.kind}\" (it is kept but not shown)."
                return@forEachIndexed
            }
            // Whether a key is required depends on the widget kind's `needsKey`.
            if (w.known.needsKey && w.key.isNullOrBlank()) {
                out += "$where / $name: pick a state key."
            }
            // A kv widget reads its facts from `keys`, so an empty list leaves it with nothing to
            // show.
            if (w.known == WidgetKind.Kv && w.keys.isEmpty()) {
                out += "$where / $name: add at least one fact."
            }
            Expr.check(w.`when` ?: "")?.let { out += "$where / $name condition: $it" }
        }
        return out
    }
}
