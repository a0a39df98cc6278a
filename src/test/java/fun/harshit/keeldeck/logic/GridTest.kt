/*
 * Checks Grid, which edits Page layouts and returns null when a change would not fit. It also
 * covers mapping pixels to cells, shrinking a page and duplicating a profile. Each edit returns a
 * new Page, so p is rebound after every call.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class GridTest {
    /**
     * Returns a button's top-left cell as row to col, and fails the test if the id is absent.
     */
    private fun Page.at(id: String) = button(id)!!.let { it.row to it.col }

    @Test
    fun placesMovesSwapsAndResizesKeys() {
        var p = Page("pg", "Main", rows = 2, cols = 3)
        p = Grid.add(p, Button("a", 0, 0))!!
        // add does not keep the requested cell when it is taken. With "a" at 0,0, the two-wide "b"
        // lands at 0,1, where its span fits in the three columns.
        p = Grid.add(p, Button("b", 0, 0, colSpan = 2))!!
        assertEquals(0 to 1, p.at("b"))
        // Onto an empty cell it moves; onto one occupant the two swap.
        p = Grid.move(p, "a", 1, 2)!!
        assertEquals(1 to 2, p.at("a"))
        p = Grid.move(p, "a", 1, 0)!!
        // c asked for 0,0, which "a" has left, so it is placed there. Moving c onto "a" at 1,0
        // then swaps the two.
        p = Grid.add(p, Button("c", 0, 0))!!
        p = Grid.move(p, "c", 1, 0)!!
        assertEquals(1 to 0, p.at("c"))
        assertEquals(0 to 0, p.at("a"))
        // Resizing to 1x3 on the bottom row makes c cover column 2, so buttonAt finds it there.
        p = Grid.resize(p, "c", 1, 3)!!
        assertEquals(3, p.button("c")!!.colSpan)
        assertEquals("c", Grid.buttonAt(p, 1, 2)!!.id)
    }

    @Test
    fun refusesWhatDoesNotFit() {
        val p = Page("pg", "Main", 2, 2, listOf(Button("a", 0, 0), Button("b", 0, 1, rowSpan = 2)))
        // A 1x2 "a" at 0,0 would overlap "b", which occupies column 1 of both rows.
        assertNull(Grid.resize(p, "a", 1, 2))
        // Row 2 lies outside a two-row page.
        assertNull(Grid.move(p, "a", 2, 0))
        // The 1x2 occupant can't take the 1x1 tile's slot at the bottom row.
        assertNull(Grid.move(Page("pg", "M", 2, 2, listOf(Button("a", 1, 0), Button("b", 0, 1, rowSpan = 2))), "a", 1, 1))
        // "a" and "b" fill three of the four cells, so "c" takes the last one and "d" has no room.
        assertNull(Grid.add(Grid.add(p, Button("c", 0, 0))!!, Button("d", 0, 0)))
        // A negative x lies outside the grid.
        assertNull(Grid.cellAt(-5f, 10f, 2, 2, 100f, 10f))
        assertEquals(0 to 1, Grid.cellAt(215f, 105f, 2, 2, 100f, 10f))
        // Shrinking to one row keeps "a" and returns "b" as dropped, because "b" spans two rows.
        val (small, dropped) = Grid.resizePage(p, 1, 2)
        assertEquals(listOf("a"), small.buttons.map { it.id })
        assertEquals(listOf("b"), dropped.map { it.id })
    }

    @Test
    fun duplicateRenewsIdsAndKeepsFolderLinks() {
        val p = Profile("p", "P", default = true, version = 5, pages = listOf(
            Page("main", "Main", 1, 1, listOf(Button("f", 0, 0, folder = "sub"))), Page("sub", "Sub", 1, 1)))
        // The set holds ids already in use. The copy gets new profile and page ids, is not the
        // default, restarts at version 1, and has its folder link rewritten to the new id of the
        // sub page.
        val copy = Grid.duplicate(p, "P copy", setOf("p"))
        assertFalse(copy.default)
        assertEquals(1L, copy.version)
        assertEquals(copy.pages[1].id, copy.pages[0].buttons[0].folder)
        assertFalse(copy.id == "p" || copy.pages.any { it.id == "main" || it.id == "sub" })
    }
}
