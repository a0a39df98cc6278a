package `fun`.harshit.keeldeck.demo

import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.toJson
import kotlinx.serialization.json.JsonElement

/**
 * The demo PC's LeetCode solve cycle, as the page.lc.* state a problem page reports: 0 ready,
 * 1 running, 2 a wrong answer on the last case, 3 accepted. [mode] is the button that started
 * it ("run" or "submit"); the automatic cycle passes null and reads like a run.
 */
object LeetDemo {
    private val CASES = listOf(
        Triple("nums = [2,7,11,15], target = 9", "[0,1]", "[0,1]"),
        Triple("nums = [3,2,4], target = 6", "[1,2]", "[1,2]"),
        Triple("nums = [3,3], target = 6", "[0,0]", "[0,1]"),
    )

    fun phase(p: Int, mode: String? = null): Map<String, JsonElement> {
        val submit = mode == "submit"
        val total = if (submit) 63 else CASES.size
        val status = listOf("idle", "running", "wrong_answer", "accepted")[p.coerceIn(0, 3)]
        // The wrong answer fails the last case; accepted passes them all.
        val cases = if (p < 2) emptyList() else CASES.mapIndexed { i, (input, out, expected) ->
            val got = if (p == 2 && i == CASES.lastIndex) out else expected
            obj("label" to "Case ${i + 1}", "input" to input, "output" to got, "expected" to expected, "passed" to (got == expected))
        }
        val passed = when (p) { 2 -> total - 1; 3 -> total; else -> 0 }
        val detail = when (p) {
            0 -> "Two Sum"
            1 -> if (submit) "Submitting..." else "Running ${CASES.size} cases..."
            else -> "$passed / $total test cases passed"
        }
        return mapOf(
            "page.lc.status" to status,
            "page.lc.detail" to detail,
            "page.lc.runtime" to if (p == 3) "52 ms" else "",
            "page.lc.memory" to if (p == 3) "17.9 MB" else "",
            "page.lc.passed" to passed,
            "page.lc.total" to total,
            "page.lc.tests" to cases,
        ).mapValues { toJson(it.value) }
    }

    /** How long phase [p] stays before the next: results linger, running is short. */
    fun holdMs(p: Int): Long = when (p) { 1 -> 1500L; 2 -> 5000L; else -> 8000L }
}
