package `fun`.harshit.keeldeck.logic

/** Parser for single compiler diagnostic lines. */
object Diagnostics {
    data class Diag(
        val line: Int,
        val col: Int,
        val level: String,  // "error" | "warning"
        val code: String?,  // E501, C0117, etc
        val message: String
    )

    // Matches "(line[, col][-endLine[, endCol]]) : error|warning [CODE]: message".
    private val diagnosticPattern = Regex("""\((\d+)(?:,\s*(\d+))?(?:-\d+(?:,\s*\d+)?)?\)\s*:\s*(error|warning)\s*([A-Za-z]+\d+)?\s*:?\s*(.*)""")

    /**
     * Uses find, so the match may start anywhere in the line; returns null when nothing matches.
     */
    fun parse(line: String): Diag? {
        val match = diagnosticPattern.find(line)
        if (match != null) {
            // Groups 1, 3 and 5 are never optional in the pattern.
            val lineNum = match.groups[1]!!.value.toInt()
            // A diagnostic without a column gets column 1.
            val colNum = match.groups[2]?.value?.toIntOrNull() ?: 1
            // Group 3 is the severity
            val level = match.groups[3]!!.value.lowercase()
            val code = match.groups[4]?.value?.let { if (it.isNotEmpty()) it else null }
            val message = match.groups[5]!!.value.trim()
            return Diag(lineNum, colNum, level, code, message)
        }
        return null
    }
}
