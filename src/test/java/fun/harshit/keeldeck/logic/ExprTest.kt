/*
 * Checks Expr.eval, a small condition language evaluated against a key lookup built by
 * stateLookup, and Expr.check, which returns null for valid text or an error message with a
 * position.
 */
package `fun`.harshit.keeldeck.logic

import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ExprTest {
    /**
     * The state holds a number, a boolean and a string, so every other key is missing.
     */
    private val state = stateLookup(mapOf(
        "audio.volume" to JsonPrimitive(60), "audio.micMuted" to JsonPrimitive(false), "window.title" to JsonPrimitive("Inbox"),
    ))

    @Test
    fun evaluatesAConditionOverState() {
        assertTrue(Expr.eval("audio.volume > 50 && !audio.micMuted", state))
        // The left side already holds, so the missing key on the right does not matter.
        assertTrue(Expr.eval("window.title == 'Inbox' || missing", state))
        assertFalse(Expr.eval("audio.volume >= 70 || audio.micMuted == true", state))
        // && binds tighter than ||, parens group.
        assertFalse(Expr.eval("(audio.volume > 50 || true) && missing", state))
        // A blank expression evaluates to true.
        assertTrue(Expr.eval("  ", state))
    }

    @Test
    fun badSyntaxIsReportedAndNeverHolds() {
        assertNull(Expr.check("a == \"x\""))
        // Positions count from 1: "(a > 1" is six characters long, so the missing ) is reported at
        // 7, one past the end. The opening quote in the next case sits at 6.
        assertEquals("Missing ) at 7", Expr.check("(a > 1"))
        assertEquals("Unterminated string at 6", Expr.check("a == \"x"))
        // A syntax error makes eval return false instead of throwing.
        assertFalse(Expr.eval("audio.volume >", state))
        // A missing key makes every ordering false and equals only null.
        assertFalse(Expr.eval("nope < 5", state))
        assertTrue(Expr.eval("nope == null", state))
    }
}
