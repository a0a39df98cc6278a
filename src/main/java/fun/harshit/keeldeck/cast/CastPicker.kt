package `fun`.harshit.keeldeck.cast

/**
 * Turns the windows the PC reports into tile content. Pure so the naming
 * rules don't depend on the screen: the PC reports raw process names and window
 * titles, and the phone decides how they read.
 *
 * Duplicate windows collapse by id and the list is capped so a large desktop
 * can't flood the picker.
 */
object CastPicker {
    /** Reserved tile id: follow the PC's active window. */
    const val ACTIVE_ID = "active"

    private const val CAP = 60

    /** Window-title app-name suffixes, stripped for a tidy label. */
    private val SUFFIXES = listOf(
        " - Google Chrome", " - Microsoft Edge", " - Mozilla Firefox",
        " - Brave", " - Visual Studio Code", " - VLC media player",
        " — Mozilla Firefox",
    )

    /** The window title with its app-name suffix removed; falls back to a friendly
     *  process name when the title is blank. */
    fun cleanTitle(title: String, process: String): String {
        var t = title.trim()
        // Only the first matching suffix is removed, e.g. "Inbox - Google Chrome" becomes "Inbox".
        for (s in SUFFIXES) if (t.endsWith(s, ignoreCase = true)) {
            t = t.dropLast(s.length).trim(); break
        }
        // An empty title falls back to the app label, so a tile title is never blank.
        return t.ifBlank { friendly(process) }
    }

    /**
     * A readable app label from a process id: proper names for the usual
     * suspects, otherwise the executable name (".exe" stripped, CamelCase
     * spaced) — never a raw blob like "msedge.exe".
     */
    fun friendly(process: String): String {
        val p = process.trim().removeSuffix(".exe")
        // A blank process still yields a label, never an empty string.
        if (p.isBlank()) return "App"
        // Matching is case-insensitive; unknown names are spaced, e.g. "PowerToys" becomes "Power
        // Toys".
        return when (p.lowercase()) {
            "chrome" -> "Chrome"
            "msedge" -> "Edge"
            "firefox" -> "Firefox"
            "brave" -> "Brave"
            "code" -> "VS Code"
            "vlc" -> "VLC"
            "windowsterminal", "wt" -> "Terminal"
            else -> p.replace(Regex("([a-z])([A-Z])"), "$1 $2")
                .replaceFirstChar { it.uppercase() }
        }
    }

    /** The tile's letter: first letter/digit of the process name (".exe" stripped), uppercased. */
    fun letter(process: String): String =
        process.trim().removeSuffix(".exe")
            .firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString() ?: "?"

    /** Builds the picker tiles: the sticky "Active window" first, then unique windows. */
    fun tiles(windows: List<CastWindowInfo>): List<WindowTile> {
        val out = ArrayList<WindowTile>()
        // The Active tile always comes first, even when the PC reports no windows.
        out.add(
            WindowTile(
                id = ACTIVE_ID, letter = "A",
                title = "Active window", caption = "In front on the PC",
                isActive = true,
            )
        )
        val seen = HashSet<String>()
        // Deduplication runs before the cap, so the first copy of an id wins and up to 60 distinct
        // windows follow.
        for (w in windows.filter { seen.add(it.id) }.take(CAP)) {
            out.add(
                WindowTile(
                    id = w.id,
                    letter = letter(w.process),
                    title = cleanTitle(w.title, w.process),
                    caption = friendly(w.process),
                    isActive = false,
                )
            )
        }
        return out
    }
}
