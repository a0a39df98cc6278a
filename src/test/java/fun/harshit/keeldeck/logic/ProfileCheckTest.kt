/*
 * Tests ProfileCheck.validate, which returns readable problem sentences: profile-level ones first,
 * then each button's, each prefixed with the page name and the button's label or id, and separate
 * checks for a Script.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonState
import `fun`.harshit.keeldeck.model.MatchRule
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.model.ToggleSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileCheckTest {
    @Test
    fun reportsTheProblemsOfABadProfile() {
        // The keys step with empty text fails, while the wait step passes.
        val seq = Action.of("sequence", "steps" to listOf(Action.of("keys", "text" to "").json, Action.of("wait", "ms" to 5).json))
        // The two-wide "a" covers 0,1, which "b" also occupies. "c" starts at column 1 and runs
        // past the second column.
        val page = Page("pg", "Main", 2, 2, listOf(
            Button("a", 0, 0, colSpan = 2, label = "Wide", onTap = seq),
            Button("b", 0, 1, folder = "gone", states = listOf(ButtonState("x >"))),
            Button("c", 1, 1, colSpan = 2, toggle = ToggleSpec("mic", on = Action.of("warp"))),
        ))
        // The name is blank, and the same page is listed twice, which gives a duplicate page id.
        // Its buttons' problems still appear only once below.
        val p = Profile("p", " ", match = listOf(MatchRule(title = "(")), pages = listOf(page, page))
        val problems = ProfileCheck.validate(p)
        // A button is named by its label when it has one, else by its id. Within a button, the
        // problems follow the order overlap, folder, state condition, then action.
        assertEquals(listOf(
            "The profile has no name.",
            "Two pages share an id.",
            "Match rule title pattern: Unclosed group near index 1",
            "Main / Wide: overlaps another button.",
            "Main / Wide: Step 1: Text is empty",
            "Main / b: overlaps another button.",
            "Main / b: opens a page that does not exist.",
            "Main / b: state condition: Expression ends too early at 4",
            "Main / c: outside the 2 x 2 grid.",
            "Main / c: Unknown action type \"warp\"",
        ), problems)
        // A minimal profile with one empty page has no problems.
        assertEquals(emptyList<String>(), ProfileCheck.validate(Profile("ok", "Fine", pages = listOf(Page("pg", "Main", 1, 1)))))
    }

    @Test
    fun checksAScriptAndAnEmptyRule() {
        // Problems follow the order name, language, then source.
        assertEquals(listOf("The script has no name.", "Unknown language \"py\" (use csharp or sequence).", "The script is empty."),
            ProfileCheck.validate(Script("s", "", "py")))
        // A rule whose only pattern is blank counts as having no conditions.
        assertTrue("A match rule has no conditions and will never match." in
            ProfileCheck.validate(Profile("p", "P", match = listOf(MatchRule(url = " ")), pages = listOf(Page("pg", "M", 1, 1)))))
    }
}
