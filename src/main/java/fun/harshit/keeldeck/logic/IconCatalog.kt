package `fun`.harshit.keeldeck.logic

/**
 * Icon catalog, accent tokens and hex color parsing.
 *
 * An icon value that is not a known catalog name is rendered verbatim
 * (after trimming), see {@link #glyph}.
 */
object IconCatalog {

    /** One catalog entry: stable [name], display [glyph], and search [words]. */
    class Entry(val name: String, val glyph: String, val words: String)

    /**
     * Resolve a catalog [icon] name to a display glyph. Null or blank input gives
     * null; an unknown name is returned trimmed but otherwise unchanged.
     */
    fun glyph(icon: String?): String? {
        /**
         * A null icon yields null here, and a blank one yields null on the next line.
         */
        if (icon == null) return null
        /**
         * Trimming runs before both the lookup and the fallback, so " play " resolves to the play
         * glyph and " Foo " comes back as "Foo".
         */
        val name = icon.trim().takeIf { it.isNotEmpty() } ?: return null
        /**
         * Only the lookup key is lowercased. "PLAY" resolves because every catalog name is
         * lowercase, but an unknown "Foo" keeps its case.
         */
        return byName[name.lowercase()]?.glyph ?: name
    }

    /** Substring word search over name + words; the query is lowercased. */
    fun search(q: String): List<Entry> {
        // Only the space character splits terms, so a tab stays inside a term. Runs of spaces
        // leave empty pieces, and the filter drops them.
        val terms = q.lowercase().split(' ').filter { it.isNotBlank() }
        // A blank or empty query returns the whole catalog rather than nothing.
        if (terms.isEmpty()) return entries
        // Every term must appear somewhere in words, which already holds the name. "sk" therefore
        // matches "skip", and "play back" needs both terms in the same entry.
        return entries.filter { e -> terms.all { e.words.contains(it) } }
    }

    /** The catalog entries, in order. */
    val entries: List<Entry> = listOf(
        createEntry("play", "▶️", "start run go"),
        createEntry("pause", "⏸️", "wait hold"),
        createEntry("playpause", "⏯️", "toggle media"),
        createEntry("stop", "⏹️", "end halt"),
        createEntry("record", "⏺️", "rec capture"),
        createEntry("next", "⏭️", "skip forward"),
        createEntry("prev", "⏮️", "previous back skip"),
        createEntry("rewind", "⏪", "back 10"),
        createEntry("fastforward", "⏩", "forward 10"),
        createEntry("volume", "🔊", "sound speaker loud"),
        createEntry("volumedown", "🔉", "quieter"),
        createEntry("mute", "🔇", "silent off sound"),
        createEntry("mic", "🎤", "microphone voice"),
        createEntry("micoff", "🚫", "muted"),
        createEntry("headphones", "🎧", "audio listen"),
        createEntry("music", "🎵", "song spotify"),
        createEntry("video", "🎬", "film movie youtube"),
        createEntry("camera", "📷", "photo webcam"),
        createEntry("stream", "📡", "live broadcast obs"),
        createEntry("screenshot", "📸", "snip capture screen"),
        createEntry("monitor", "🖥️", "screen display desktop"),
        createEntry("keyboard", "⌨️", "keys type"),
        createEntry("mouse", "🖱️", "click cursor"),
        createEntry("lock", "🔒", "secure"),
        createEntry("unlock", "🔓", "open"),
        createEntry("power", "⏻", "shutdown off"),
        createEntry("restart", "🔄", "reload refresh reboot"),
        createEntry("sleep", "😴", "suspend"),
        createEntry("home", "🏠", "start"),
        createEntry("back", "⬅️", "left previous"),
        createEntry("forward", "➡️", "right next"),
        createEntry("up", "⬆️", "top"),
        createEntry("down", "⬇️", "bottom"),
        createEntry("tab", "🗂️", "tabs"),
        createEntry("new", "➕", "add plus create"),
        createEntry("close", "❌", "x remove exit"),
        createEntry("check", "✅", "done ok yes submit"),
        createEntry("warn", "⚠️", "warning alert caution"),
        createEntry("search", "🔍", "find magnifier"),
        createEntry("zoomin", "🔎", "magnify bigger"),
        createEntry("bookmark", "⭐", "favorite star"),
        createEntry("heart", "❤️", "like love"),
        createEntry("pin", "📌", "keep"),
        createEntry("globe", "🌐", "web browser internet chrome"),
        createEntry("link", "🔗", "url"),
        createEntry("mail", "✉️", "email gmail"),
        createEntry("chat", "💬", "message discord comment"),
        createEntry("bell", "🔔", "notify"),
        createEntry("code", "💻", "vscode editor dev"),
        createEntry("terminal", "⌨️", "shell cmd console"),
        createEntry("bug", "🐛", "debug"),
        createEntry("git", "🌿", "branch commit"),
        createEntry("build", "🛠️", "tools hammer wrench"),
        createEntry("run", "▶️", "execute"),
        createEntry("format", "✨", "clean sparkle"),
        createEntry("palette", "🎨", "command theme"),
        createEntry("folder", "📁", "directory explorer"),
        createEntry("file", "📄", "document"),
        createEntry("save", "💾", "disk"),
        createEntry("copy", "📋", "clipboard"),
        createEntry("paste", "📎", "clip"),
        createEntry("undo", "↩️", "revert"),
        createEntry("redo", "↪️", "again"),
        createEntry("trash", "🗑️", "delete bin"),
        createEntry("edit", "✏️", "pencil write"),
        createEntry("settings", "⚙️", "gear options"),
        createEntry("toolbox", "🧰", "tools folder"),
        createEntry("print", "🖨️", "printer"),
        createEntry("cut", "✂️", "scissors snip"),
        createEntry("timer", "⏱️", "stopwatch clock"),
        createEntry("clock", "🕒", "time"),
        createEntry("calendar", "📅", "date"),
        createEntry("tomato", "🍅", "pomodoro focus"),
        createEntry("coffee", "☕", "break"),
        createEntry("sun", "☀️", "bright light"),
        createEntry("moon", "🌙", "dark night"),
        createEntry("bulb", "💡", "idea hint"),
        createEntry("bolt", "⚡", "fast power"),
        createEntry("fire", "🔥", "hot"),
        createEntry("game", "🎮", "controller play"),
        createEntry("dice", "🎲", "random"),
        createEntry("trophy", "🏆", "win"),
        createEntry("puzzle", "🧩", "leetcode problem"),
        createEntry("book", "📖", "read"),
        createEntry("robot", "🤖", "ai claude bot"),
        createEntry("brain", "🧠", "think"),
        createEntry("rocket", "🚀", "launch deploy"),
        createEntry("wifi", "📶", "network signal"),
        createEntry("battery", "🔋", "power charge"),
        createEntry("window", "🪟", "windows"),
        createEntry("tasks", "📊", "task manager chart cpu"),
        createEntry("emoji", "😀", "smile face"),
        createEntry("incognito", "🕶️", "private"),
        createEntry("eye", "👁️", "view show"),
    )

    /** Name -> Entry for direct lookups in [glyph]. */
    private val byName: Map<String, Entry> = entries.associateBy { it.name }

    /**
     * Parse "#" followed by 6 or 8 hex digits into a Long. Six digits get an
     * opaque 0xFF alpha prefix; eight digits are taken as they are. Returns null
     * on a bad string.
     */
    fun parseHex(s: String?): Long? {
        if (s == null) return null
        val t = s.trim()
        if (!t.startsWith("#")) return null
        val h = t.substring(1)
        // Eight hex digits top out at 0xFFFFFFFF, which fits in a Long without going negative.
        if (h.length != 6 && h.length != 8) return null
        val v = h.toLongOrNull(16) ?: return null
        // The alpha byte sits at the top, in AARRGGBB order. "#1A2B3C" gives 0xFF1A2B3C, and
        // "#801A2B3C" gives 0x801A2B3C. Using a Long keeps 0xFF000000 positive, where an Int would
        // overflow.
        return if (h.length == 6) 0xFF000000L or v else v
    }

    // The name is prepended to the search words so a search also matches it.
    private fun  createEntry(name: String, glyph: String, words: String = ""): Entry {
        // With the default empty words, the result is the name followed by a trailing space, which
        // search still matches.
        return Entry(name, glyph, "$name $words")
    }

    /** The accent color tokens, in order. */
    val TOKENS: List<String> = listOf(
        "accent", "ok", "warn",
        "bad", "info",
        "series1", "series2", "series3",
        "series4", "series5", "series6",
    )
}
