/*
 * Tests MacroEdit, which edits and formats lists of MacroEvent whose t values are absolute times
 * in ms, and MacroToCs, which turns a Macro into a script of awaited Deck calls.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.model.MacroEvent
import `fun`.harshit.keeldeck.proto.obj
import org.junit.Assert.assertEquals
import org.junit.Test

class MacroEditTest {
    /**
     * Builds an event from a time, a type and any extra fields.
     */
    private fun ev(t: Long, type: String, vararg f: Pair<String, Any?>) = MacroEvent(obj("t" to t, "type" to type, *f))
    private val events = listOf(ev(0, "key_down", "key" to "ctrl"), ev(100, "key_down", "key" to "c"), ev(160, "key_up", "key" to "c"))

    @Test
    fun setsAGapAndInsertsText() {
        // setGap(events, 1, 500) makes the gap before event 1 equal to 500 ms and shifts later
        // events by the same change, so 100 becomes 500 and 160 becomes 560.
        val spaced = MacroEdit.setGap(events, 1, 500)
        assertEquals(listOf(0L, 500L, 560L), spaced.map { it.t })
        assertEquals(500L, MacroEdit.gapBefore(spaced, 1))
        // The text goes in after index 0, takes that event's time of 0 and does not shift the
        // events after it.
        val typed = MacroEdit.insertText(spaced, 0, "hi")
        assertEquals(listOf("Press ctrl", "Type \"hi\"", "Press c", "Release c"), typed.map { it.toString() })
        assertEquals(0L, typed[1].t)
        // Index -1 inserts at the very start, even into an empty list.
        assertEquals("Type \"x\"", MacroEdit.insertText(emptyList(), -1, "x").single().toString())
        // ctrl is pressed but never released, while c is both pressed and released.
        assertEquals(listOf("ctrl"), MacroEdit.heldKeys(typed).toList())
        // durationMs here is the time of the last event.
        assertEquals(560L, MacroEdit.withEvents(Macro("m", "M", 0, emptyList()), spaced).durationMs)
        // An index out of range leaves the list unchanged.
        assertEquals(events, MacroEdit.setGap(events, 9, 5))
    }

    @Test
    fun formatsStepsAndTimes() {
        assertEquals("Click right at 640, 360", MacroEdit.summary(ev(0, "mouse_down", "button" to "right", "x" to 640, "y" to 360)))
        // Below a second the time is shown in ms, below a minute in seconds with one decimal (1234
        // gives 1.2 s), and above that as minutes:seconds (125000 gives 2:05).
        assertEquals(listOf("350 ms", "1.2 s", "2:05 min"), listOf(350L, 1234L, 125_000L).map(MacroEdit::fmtMs))
    }

    @Test
    fun turnsARecordedMacroIntoCsCalls() {
        val m = Macro("m", "Copy", 0, listOf(
            ev(0, "key_down", "key" to "ctrl"), ev(5, "key_up", "key" to "ctrl"),
            ev(300, "mouse_down", "button" to "right", "x" to 10, "y" to 20), ev(380, "mouse_up", "x" to 10, "y" to 20),
            ev(400, "mouse_move", "x" to 1, "y" to 2), ev(400, "scroll", "dy" to -3), ev(410, "text", "text" to "a\"b\n"),
        ), obj("relativeToWindow" to true, "minWaitMs" to 50))
        // Waits are the difference from the previous event's time: 300 − 5 = 295 and 380 − 300 =
        // 80. Gaps of 5, 20, 0 and 10 ms fall below minWaitMs of 50 and produce no Wait.
        // mouse_down followed by mouse_up becomes one Click, relativeToWindow adds windowRelative
        // to Click and Move, and the text is escaped as a string literal.
        assertEquals("""using KeelDeck;

// Converted from the macro "Copy".
await Deck.Press("ctrl");
await Deck.Release("ctrl");
await Deck.Wait(295);
await Deck.Click(10, 20, button: "right", windowRelative: true);
await Deck.Wait(80);
await Deck.Move(1, 2, windowRelative: true);
await Deck.Scroll(-3);
await Deck.TypeText("a\"b\n");
""", MacroToCs.convert(m))
    }
}
