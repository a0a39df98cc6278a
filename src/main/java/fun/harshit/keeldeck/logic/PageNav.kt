package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile

/**
 * Which pages a swipe may take you to, and where a folder leads. Pure.
 *
 * A profile's pages fall into two classes:
 *
 * - **Targets** - pages some button opens (`folder` -> page).
 * - **Roots**   - pages nothing opens. A swipe moves between roots.
 *
 * Every function here is a projection of the profile; none keeps a separate
 * "where you are" store.
 */
object PageNav {

    /** Navigation state: the shown page and the pages to go back to. */
    data class Nav(val pageId: String?, val stack: List<String> = emptyList())

    /** Pages some button opens as a folder. */
    fun folderTargets(p: Profile): Set<String> =
        p.pages.flatMap { pg -> pg.buttons.mapNotNull { it.folder } }.toSet()

    /**
     * The pages a swipe walks, in profile order: every page nothing points at.
     * If every page is a target, only the first page is used.
     */
    fun swipePages(p: Profile): List<Page> {
        val targets = folderTargets(p)
        // A folder naming a page that doesn't exist has no effect on roots.
        val roots = p.pages.filter { it.id !in targets }
        // When every page is a target, e.g. two folders pointing at each other, the first page is
        // still reachable. The result is empty only for a profile with no pages.
        return roots.ifEmpty { p.pages.take(1) }
    }

    /** The first swipe page with an empty stack, or a null page for an empty profile. */
    fun start(p: Profile): Nav = Nav(swipePages(p).firstOrNull()?.id, emptyList())

    /**
     * Opening [folder] from [n]: push where you were, go there. A missing page,
     * or no current page, leaves [n] unchanged.
     */
    fun open(n: Nav, folder: String, p: Profile): Nav =
        if (p.page(folder) == null || n.pageId == null) n
        else Nav(folder, n.stack + n.pageId)

    /** One step back, or the same state when the stack is empty. */
    fun back(n: Nav): Nav =
        if (n.stack.isEmpty()) n else Nav(n.stack.last(), n.stack.dropLast(1))

    /**
     * Bring a stored [n] in line with [p]: if its page or any page on its stack
     * is gone, start over from [start].
     */
    fun reconcile(n: Nav, p: Profile): Nav {
        if (n.pageId == null || p.page(n.pageId) == null) return start(p)
        if (n.stack.isEmpty()) return n
        // A stack entry whose page is gone would make back() land on a missing page, so the whole
        // stack is dropped.
        return if (n.stack.all { p.page(it) != null }) n else start(p)
    }
}
