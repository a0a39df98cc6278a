package `fun`.harshit.keeldeck.logic

/** One recorded test case of a run; [passed] is null when the run did not say. */
data class TestCase(
    val label: String,
    val input: String,
    val output: String,
    val expected: String,
    val passed: Boolean?,
    val stdout: String,
)
