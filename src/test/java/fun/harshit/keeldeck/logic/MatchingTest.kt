/*
 * Tests Matching.best, which picks the profile for a Focus from regex match rules and reports why,
 * falling back to the default profile, and Matching.matches for a single rule.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.MatchRule
import `fun`.harshit.keeldeck.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MatchingTest {
    private val desk = Profile("desk", "Desktop", default = true)
    /**
     * The anchored pattern accepts only an exact process name, while the mail rule's unanchored
     * one matches anywhere in it.
     */
    private val chrome = Profile("chrome", "Chrome", match = listOf(MatchRule(process = "^chrome$")))
    private val mail = Profile("mail", "Mail", match = listOf(MatchRule(process = "chrome", url = "mail\\.google")))
    private val code = Profile("code", "Code", match = listOf(MatchRule(title = "Code", priority = 3)))
    private val all = listOf(desk, chrome, mail, code)

    @Test
    fun picksTheBestProfileForTheFocusedWindowAndSaysWhy() {
        val f = Focus("chrome", "chrome.exe", "Inbox", url = "https://mail.google.com/")
        val r = Matching.best(all, f)
        // Same priority: the rule with more patterns wins.
        assertEquals("mail", r.profile!!.id)
        // The reason lists each pattern of the winning rule as "field ~ pattern", joined by ", ".
        assertEquals("process ~ chrome, url ~ mail\\.google", r.reason)
        // Priority beats specificity; nothing matching falls back to the default.
        assertEquals("code", Matching.best(all, f.copy(title = "Code - Inbox")).profile!!.id)
        val none = Matching.best(all, Focus("explorer"))
        assertEquals("default profile", none.reason)
        assertEquals("desk", none.profile!!.id)
    }

    @Test
    fun emptyOrBrokenRulesNeverMatch() {
        // isEmpty treats a blank pattern as absent.
        assertTrue(MatchRule(process = " ").isEmpty())
        assertEquals(false, Matching.matches(MatchRule(), Focus("x")))
        // An invalid regex such as "(" gives no match instead of an error.
        assertEquals(false, Matching.matches(MatchRule(process = "("), Focus("(")))
        // A pattern against a missing value fails rather than being skipped.
        assertEquals(false, Matching.matches(MatchRule(process = "x", url = "a"), Focus("x")))
    }
}
