/*
 * Tests PanelLogic, which decides which widgets of a Panel show for a state of JsonPrimitive
 * values, summarises them as a status look plus text lines, picks an arrangement from the layout
 * and the size, and reports authoring problems. Calls that read conditions take the map wrapped by
 * stateLookup.
 */
package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.KvKey
import `fun`.harshit.keeldeck.model.Panel
import `fun`.harshit.keeldeck.model.Widget
import `fun`.harshit.keeldeck.proto.obj
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Locale

class PanelLogicTest {
    /**
     * The "chart" kind is unknown, so this widget is never listed as visible.
     */
    private val panel = Panel("split", widgets = listOf(
        Widget("s", "status", key = "lc.status", `when` = "lc.onProblem"),
        Widget("k", "kv", keys = listOf(KvKey("Runtime", "lc.runtime"), KvKey("Passed", "lc.passed", "lc.total")), hideWhenEmpty = true),
        Widget("p", "progress", label = "Tests", key = "lc.passed", totalKey = "lc.total"),
        Widget("x", "chart", key = "lc.status"),
    ))

    /**
     * Numbers and booleans keep their type, and anything else is wrapped as a string.
     */
    private fun state(vararg kv: Pair<String, Any>) = kv.associate { (k, v) ->
        k to if (v is Number) JsonPrimitive(v) else if (v is Boolean) JsonPrimitive(v) else JsonPrimitive(v.toString())
    }

    @Test
    fun listsTheVisibleWidgetsForAState() {
        val s = state("lc.onProblem" to true, "lc.status" to "wrong_answer", "lc.runtime" to "", "lc.passed" to 2, "lc.total" to 3)
        // kv stays visible because its Passed fact has values, even though Runtime is empty.
        assertEquals(listOf("s", "k", "p"), PanelLogic.visibleWidgets(panel, s).map { it.id })
        // "wrong_answer" is prettified to "Wrong answer" with the look "bad". The kv fact and the
        // progress widget each render key / total key as "2 / 3", and the empty Runtime yields no
        // line.
        assertEquals(StatusLook("Wrong answer", "bad") to listOf("Passed 2 / 3", "Tests 2 / 3"), PanelLogic.summary(panel, s))
        // Condition false hides the status; an all-empty kv hides itself.
        val off = state("lc.onProblem" to false, "lc.passed" to "")
        // The progress widget stays listed even with passed empty and no total, while kv hides
        // because every fact is empty.
        assertEquals(listOf("p"), PanelLogic.visibleWidgets(panel, off).map { it.id })
        // With the split layout at 800x400 the result is Split. The "buttons" layout gives
        // KeysOnly, and "data-large" at 400x800 gives LargeStacked.
        assertEquals(PanelArrangement.Split, PanelLogic.arrangement(panel, stateLookup(s), 800, 400))
        assertEquals(PanelArrangement.KeysOnly, PanelLogic.arrangement(panel.copy(layout = "buttons"), stateLookup(s), 800, 400))
        assertEquals(PanelArrangement.LargeStacked, PanelLogic.arrangement(panel.copy(layout = "data-large"), stateLookup(s), 400, 800))
    }

    @Test
    fun readsValuesWordsAndCases() {
        val w = Widget("s", "status", map = obj("wa" to obj("text" to "WA", "color" to "bad")))
        // The map key "wa" is found for the value "WA", and its text and color are used.
        assertEquals(StatusLook("WA", "bad"), PanelLogic.statusLook(w, "WA"))
        // With no entry in the map, a known word is still recognised: "Time-Limit" becomes "Time
        // limit exceeded" with the look "warn".
        assertEquals(StatusLook("Time limit exceeded", "warn"), PanelLogic.statusLook(w, "Time-Limit"))
        // An unknown word loses its underscore and is capitalised, with no look.
        assertEquals(StatusLook("In queue", null), PanelLogic.statusLook(w, "in_queue"))
        assertNull(PanelLogic.statusLook(w, " "))
        // A percentage is divided by 100, and a zero denominator gives null.
        assertEquals(0.45f, PanelLogic.fraction("45%"))
        assertNull(PanelLogic.fraction("5/0"))
        // The number 1 is not an object and is dropped. The unlabelled failing case is named "Case
        // 2", and failingFirst moves it ahead of "x".
        val cases = PanelLogic.parseTestCases("""[1, {"label":"x","passed":true}, {"input":"[1]","passed":false}]""")!!
        assertEquals(listOf("Case 2", "x"), PanelLogic.failingFirst(cases).map { it.label })
        // Indices refer to the parsed list, where the failing case sits at index 1.
        assertEquals(setOf(1), PanelLogic.initiallyExpanded(cases))
        assertNull(PanelLogic.parseTestCases("nope"))
        val before = Locale.getDefault()
        try {
            // Even under a German locale, decimals print with a point.
            Locale.setDefault(Locale.GERMANY)
            assertEquals("1.5", PanelLogic.text(JsonPrimitive(1.5)))
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun reportsPanelProblems() {
        // Problems come in a fixed order: panel condition, missing id, duplicate id, then each
        // widget's own problem in list order. Widgets are named by their kind's display name, such
        // as "Number" and "Facts", and an unknown kind by its position from 1. "a ==" has four
        // characters, so the error points at 5.
        val bad = Panel(`when` = "a ==", widgets = listOf(Widget("", "metric"), Widget("k", "kv"), Widget("k", "chart")))
        assertEquals(listOf(
            "Panel condition: Expression ends too early at 5",
            "Panel: a widget has no id.",
            "Panel: two widgets share an id.",
            "Panel / Number: pick a state key.",
            "Panel / Facts: add at least one fact.",
            "Panel / widget 3: unknown kind \"chart\" (it is kept but not shown).",
        ), PanelLogic.problems(bad))
    }
}
