/*
 * Tests PageNav, whose immutable Nav holds the current page id plus a back stack. It covers start,
 * open, back and reconcile against a profile, and swipePages, which leaves out the page reached
 * through a folder key.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Test

class PageNavTest {
    private val p = Profile("p", "P", pages = listOf(
        Page("main", "Main", 1, 2, listOf(Button("f", 0, 0, folder = "tools"))),
        Page("tools", "Tools", 1, 1), Page("second", "Second", 1, 1)))

    @Test
    fun opensAFolderAndGoesBack() {
        val start = PageNav.start(p)
        // "tools" is a folder target, so it is not among the swipe pages.
        assertEquals(listOf("main", "second"), PageNav.swipePages(p).map { it.id })
        val open = PageNav.open(start, "tools", p)
        assertEquals(PageNav.Nav("tools", listOf("main")), open)
        assertEquals(start, PageNav.back(open))
        // back on an empty stack returns the same Nav.
        assertEquals(start, PageNav.back(start))
        // Opening a page id the profile lacks leaves the Nav unchanged.
        assertEquals(open, PageNav.open(open, "gone", p))
    }

    @Test
    fun reconcileStartsOverWhenAPageIsGone() {
        assertEquals(PageNav.start(p), PageNav.reconcile(PageNav.Nav(null), p))
        // A back-stack entry that no longer exists resets navigation to the start.
        assertEquals(PageNav.start(p), PageNav.reconcile(PageNav.Nav("tools", listOf("gone")), p))
        val ok = PageNav.Nav("tools", listOf("main"))
        assertEquals(ok, PageNav.reconcile(ok, p))
        // A profile with no pages starts on a null page.
        assertEquals(PageNav.Nav(null), PageNav.start(Profile("e", "Empty")))
    }
}
