package `fun`.harshit.keeldeck.logic

/**
 * Turns an error message into a place in the script.
 *
 * Every position is read from the message itself; nothing is guessed.
 */
object ScriptErrors {

    // Whether a message reads like an error at all.
    private val looksLikeError =
        "error|CS\\d{4}|exception|unhandled|failed".toRegex(RegexOption.IGNORE_CASE)

    // "file.cs(12,5): error CS1002: ..."
    private val roslyn = "\\((\\d+)\\s*,\\s*(\\d+)\\)".toRegex()
    private val plain = "\\bline\\s+(\\d+)".toRegex(RegexOption.IGNORE_CASE)
    private val colon = "\\.csx?:(\\d+)".toRegex()

    /**
     * The line an error message points at, or null. 1 based, as the message
     * reports it.
     *
     * Null when the message names no line.
     */
    fun lineOf(text: String): Int? {
        if (!looksLikeError.containsMatchIn(text)) return null
        val n = roslyn.find(text)?.groupValues?.get(1)
            ?: plain.find(text)?.groupValues?.get(1)
            ?: colon.find(text)?.groupValues?.get(1)
        // A line of 0, or a number too big for an Int, gives null.
        return n?.toIntOrNull()?.takeIf { it > 0 }
    }

    /** The column the message names, when it names one. */
    fun columnOf(text: String): Int? =
        roslyn.find(text)?.groupValues?.get(2)?.toIntOrNull()

    /** Every line a batch of errors points at. */
    fun errorLines(messages: Iterable<String?>): Set<Int> =
        messages.flatMap { it?.lines().orEmpty() }.mapNotNull { lineOf(it) }.toSet()

    /** 0 based character offset of the start of [line]. */
    fun offsetOfLine(text: String, line: Int): Int {
        if (line <= 1) return 0
        var offset = 0
        var remaining = line - 1
        while (remaining > 0) {
            val next = text.indexOf('\n', offset)
            if (next < 0) return text.length
            offset = next + 1
            remaining--
        }
        return offset
    }

    /** Which line a character offset sits on. */
    fun lineAt(text: String, offset: Int): Int {
        // Out-of-range offsets are clamped, so lineAt("a\nb", 99) is 2.
        val safe = offset.coerceIn(0, text.length)
        return 1 + text.substring(0, safe).count { it == '\n' }
    }
}
