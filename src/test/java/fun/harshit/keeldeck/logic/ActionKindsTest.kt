/*
 * Checks ActionKinds, which builds, parses, summarises and checks actions, together with Action.of
 * and Action.from. One test covers building and parsing text; the other covers reporting empty
 * required fields, including those inside sequence steps.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Action
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ActionKindsTest {
    @Test
    fun buildsParsesAndSummarisesActions() {
        // parseKeys splits on both "+" and ",", trims spaces and capitalises each key, so "Ctrl +
        // shift,P" is summarised as Ctrl+Shift+P, with the mode in parentheses.
        val hotkey = ActionKinds.blank("hotkey").with("keys" to ActionKinds.parseKeys("Ctrl + shift,P"), "mode" to "down")
        assertEquals("Ctrl+Shift+P (down)", ActionKinds.summary(hotkey))
        // Only x is set here, yet the summary still prints a y, as 0.
        assertEquals("Mouse click at 10, 0", ActionKinds.summary(Action.of("mouse", "x" to 10)))
        assertEquals("Sequence of 1 step", ActionKinds.summary(ActionKinds.withSteps(ActionKinds.blank("sequence"), listOf(ActionKinds.blank("wait").json))))
        assertEquals("Nothing", ActionKinds.summary(null))
        // parseValue trims before reading, so " 42 " gives the long 42, and "TRUE" gives the
        // boolean true whatever its case.
        assertEquals(JsonPrimitive(42L), ActionKinds.parseValue(" 42 "))
        assertEquals(JsonPrimitive(true), ActionKinds.parseValue("TRUE"))
        // Blank args give null, while the text "[1]" is rejected with an IllegalArgumentException
        // instead of being returned.
        assertNull(ActionKinds.parseArgs("  "))
        assertEquals("IllegalArgumentException", runCatching { ActionKinds.parseArgs("[1]") }.exceptionOrNull()!!.javaClass.simpleName)
    }

    @Test
    fun findsEmptyRequiredFields() {
        assertEquals(listOf("Keys is empty"), ActionKinds.problems(Action.of("hotkey", "keys" to emptyList<String>())))
        assertEquals(emptyList<String>(), ActionKinds.problems(ActionKinds.blank("phoneScreenshot")))
        assertEquals("wait", ActionKinds.kind("wait")!!.type)
        // A step without a type can't be read and is skipped.
        val seq = Action.of("sequence", "steps" to listOf(mapOf("ms" to 1), Action.of("url", "url" to " ").json))
        // Step numbers follow list positions from 1, so the unreadable first step is skipped but
        // still counted, and the url step is reported as Step 2.
        assertEquals(listOf("Step 2: Address is empty"), ActionKinds.problems(seq))
        // Action.from gives null for a JSON primitive.
        assertNull(Action.from(JsonPrimitive("x")))
    }
}
