package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Ids
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile

/**
 * Editor-side grid geometry: where a button would land, what it overlaps, and page resize.
 */
object Grid {
    /** True when [button] stays within [p]'s bounds. */
    private fun fits(
        p: Page,
        button: Button,
    ): Boolean =
        button.row >= 0 &&
            button.col >= 0 &&
            button.row + button.rowSpan <= p.rows &&
            button.col + button.colSpan <= p.cols

    /** True when the two buttons' footprints intersect. */
    private fun overlaps(
        a: Button,
        b: Button,
    ): Boolean =
        a.row < b.row + b.rowSpan &&
            b.row < a.row + a.rowSpan &&
            a.col < b.col + b.colSpan &&
            b.col < a.col + a.colSpan

    /** True when [b] could legally sit alone within [p]'s bounds and overlap rules. */
    fun canPlace(
        p: Page,
        b: Button,
    ): Boolean = fits(p, b) && p.buttons.none { it.id != b.id && overlaps(it, b) }

    /**
     * Translates a point in the grid into its `(row, col)` cell, or null if it falls off the grid.
     * [cell] and [gap] are in the same units as [x] and [y].
     */
    fun cellAt(
        x: Float,
        y: Float,
        rows: Int,
        cols: Int,
        cell: Float,
        gap: Float,
    ): Pair<Int, Int>? {
        // A non-positive cell could make step zero, and dividing by it gives infinities rather
        // than a cell.
        if (cell <= 0f) return null
        // A point in the gap after a cell maps to that cell: with cell 100 and gap 10, step is
        // 110, so x = 105 gives col 0 and x = 230 gives col 2.
        val step = cell + gap
        val col = (x / step).toInt()
        val row = (y / step).toInt()
        // The sign check is needed because toInt truncates toward zero, so x = -50 would otherwise
        // land in col 0.
        if (x < 0 || y < 0 || row !in 0 until rows || col !in 0 until cols) return null
        return row to col
    }

    /** The first `(row, col)` where a [rowSpan]×[colSpan] button overlaps nothing, scanning row by row. */
    fun firstFree(
        p: Page,
        rowSpan: Int = 1,
        colSpan: Int = 1,
    ): Pair<Int, Int>? {
        // If the span exceeds the page, this range is empty and the result is null.
        for (row in 0..p.rows - rowSpan) {
            for (col in 0..p.cols - colSpan) {
                // The empty id never matches a real button, so every existing button counts as an
                // obstacle.
                val probe = Button(id = "", row = row, col = col, rowSpan = rowSpan, colSpan = colSpan)
                if (p.buttons.none { overlaps(it, probe) }) return row to col
            }
        }
        return null
    }

    /** Adds [b] to [p] at the first free position, or at an explicit slot. Null if it doesn't fit. */
    fun add(
        p: Page,
        b: Button,
        at: Pair<Int, Int>? = null,
    ): Page? {
        // An explicit slot skips the free-space search; canPlace below still checks bounds and
        // overlaps.
        val slot = at ?: firstFree(p, b.rowSpan, b.colSpan) ?: return null
        val placed = b.copy(row = slot.first, col = slot.second)
        return if (canPlace(p, placed)) p.copy(buttons = p.buttons + placed) else null
    }

    /**
     * The button whose footprint covers `(r, c)`, or null for an empty cell. Spans make this a
     * footprint question rather than an origin question: a 2×2 button covers four cells.
     */
    fun buttonAt(
        p: Page,
        r: Int,
        c: Int,
    ): Button? = p.buttons.firstOrNull { it.covers(r, c) }

    /**
     * Moves [id] to `(row, col)`, keeping its size.
     *
     * When exactly one button is in the way, the two **swap**: the occupant takes the tile's old
     * slot; if its size does not fit there, the move is refused.
     *
     * When two or more are in the way the move is refused.
     */
    fun move(
        p: Page,
        id: String,
        row: Int,
        col: Int,
    ): Page? {
        val tile = p.button(id) ?: return null
        val moved = tile.copy(row = row, col = col)
        if (!fits(p, moved)) return null
        val blockers = p.buttons.filter { it.id != id && overlaps(it, moved) }
        when (blockers.size) {
            0 -> {
                return p.copy(buttons = p.buttons.map { if (it.id == id) moved else it })
            }

            1 -> {
                val other = blockers.single()

                // The occupant keeps its own span at the tile's old origin, so differing sizes can
                // make the swap invalid.
                val swapped = other.copy(row = tile.row, col = tile.col)
                if (!fits(p, swapped)) return null
                val rest = p.buttons.filter { it.id != id && it.id != other.id }
                // The occupant's new spot may collide with a third button.
                if (rest.any { overlaps(it, swapped) || overlaps(it, moved) }) return null
                // With unequal spans, the pair can still collide. A 1x1 tile at (0,0) moved onto a
                // 1x2 at (0,1) puts the 1x2 across cols 0-1, which covers the tile's new cell, so
                // the move is refused.
                if (overlaps(swapped, moved)) return null
                return p.copy(
                    buttons =
                        p.buttons.map {
                            when (it.id) {
                                id -> moved
                                other.id -> swapped
                                else -> it
                            }
                        },
                )
            }

            else -> {
                return null
            }
        }
    }

    /** Resizes a button's span, refusing anything that no longer fits. */
    fun resize(
        p: Page,
        id: String,
        rowSpan: Int,
        colSpan: Int,
    ): Page? {
        val button = p.button(id) ?: return null
        val resized =
            button.copy(
                rowSpan = rowSpan.coerceAtLeast(1),
                colSpan = colSpan.coerceAtLeast(1),
            )
        return if (canPlace(p, resized)) {
            p.copy(
                buttons = p.buttons.map { if (it.id == id) resized else it },
            )
        } else {
            null
        }
    }

    /**
     * Resizes the grid itself. Buttons falling off the edge are dropped and returned alongside the
     * resized page.
     */
    fun resizePage(
        p: Page,
        rows: Int,
        cols: Int,
    ): Pair<Page, List<Button>> {
        val kept =
            p.buttons.filter {
                it.row + it.rowSpan <= rows && it.col + it.colSpan <= cols
            }
        val resized = p.copy(rows = rows, cols = cols, buttons = kept)
        // Subtraction goes by equality, so any button equal to a kept one is also left out of the
        // dropped list.
        val dropped = p.buttons - kept.toSet()
        return resized to dropped
    }

    /**
     * Copies [p] under a new name with every id regenerated, so the copy shares no ids with the
     * original.
     */
    fun duplicate(
        p: Profile,
        name: String,
        existing: Set<String>,
    ): Profile {
        // Map old page ids to fresh ones so folder links from buttons to pages survive.
        val pageIds = p.pages.associate { it.id to Ids.new("pg") }
        val newId = Ids.unique("prof", existing)
        val pages =
            p.pages.map { page ->
                page.copy(
                    id = pageIds.getValue(page.id),
                    buttons =
                        page.buttons.map { b ->
                            b.copy(
                                id = Ids.new("btn"),
                                folder = b.folder?.let { pageIds[it] ?: it },
                            )
                        },
                )
            }
        // The copy is never the default, and its version restarts at 1.
        return p.copy(id = newId, name = name, default = false, pages = pages, version = 1)
    }

    /** Creates an empty page, named `Page N`. */
    fun newPage(
        profile: Profile,
        rows: Int = 3,
        cols: Int = 4,
    ): Page = Page(id = Ids.unique("pg", profile.pages.mapTo(mutableSetOf()) { it.id }), name = "Page ${profile.pages.size + 1}", rows = rows, cols = cols)

    /**
     * The button starts at the origin whatever occupies it; add without a slot repositions it via
     * firstFree.
     */
    fun newButton(taken: Set<String>): Button = Button(id = Ids.unique("btn", taken), row = 0, col = 0, label = "New")
}
