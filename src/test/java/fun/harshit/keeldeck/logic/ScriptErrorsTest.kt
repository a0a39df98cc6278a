/*
 * Tests ScriptErrors, which pulls line and column numbers from compiler and runtime messages and
 * maps between line numbers and text offsets. It also covers Diagnostics.parse, which splits a
 * compiler message into its parts, and the ScriptTemplates helpers.
 */
package `fun`.harshit.keeldeck.logic

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ScriptErrorsTest {
    @Test
    fun findsTheLineOfACsError() {
        val msg = "Script.csx(3,7): error CS1513: } expected"
        assertEquals(3, ScriptErrors.lineOf(msg))
        assertEquals(7, ScriptErrors.columnOf(msg))
        assertEquals(setOf(3, 12), ScriptErrors.errorLines(listOf(msg + "\nUnhandled exception at line 12", null, "all good on line 4")))
        assertNull(ScriptErrors.lineOf("error at line 0"))
        assertEquals(3, ScriptErrors.offsetOfLine("ab\ncd\n", 2))
        // An offset past the end maps to the last line.
        assertEquals(2, ScriptErrors.lineAt("a\nb", 99))
        assertEquals(Diagnostics.Diag(3, 7, "error", "CS1513", "} expected"), Diagnostics.parse(msg))
        assertNull(Diagnostics.parse("ok"))
    }

    @Test
    fun insertsSnippetsAndNamesCopies() {
        // An offset past the text's length of 2 appends the snippet on a new line, and the
        // returned caret 5 sits just after the inserted "x".
        assertEquals("ab\nx\n" to 5, ScriptTemplates.insert("ab", 9, "x"))
        // The lowest free number counting from 2 is picked, so 2 is used although 3 exists.
        assertEquals("Blank 2", ScriptTemplates.newName("Blank", listOf("Blank", "Blank 3")))
    }
}
