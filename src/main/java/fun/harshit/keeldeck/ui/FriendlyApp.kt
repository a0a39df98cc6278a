package `fun`.harshit.keeldeck.ui

import java.util.Locale

/**
 * Turns a raw process name ("code-insiders", "ms-teams") into the app a
 * person recognises ("VS Code", "Teams"). Known apps are hand-written;
 * anything else falls back to its title-cased process name.
 */
object FriendlyApp {
    /** Readable names for well-known process names. */
    private val known = mapOf(
        "code" to "VS Code",
        "cursor" to "Cursor",
        "chrome" to "Chrome",
        "msedge" to "Edge",
        "brave" to "Brave",
        "firefox" to "Firefox",
        "explorer" to "File Explorer",
        "windowsterminal" to "Terminal",
        "wt" to "Terminal",
        "obs64" to "OBS Studio",
        "obs" to "OBS Studio",
        "discord" to "Discord",
        "spotify" to "Spotify",
        "claude" to "Claude",
        "notepad" to "Notepad",
        "devenv" to "Visual Studio",
        "slack" to "Slack",
        "teams" to "Teams",
        "ms-teams" to "Teams",
        "powershell" to "PowerShell",
        "cmd" to "Command Prompt",
    )

    /**
     * A readable name for [process]; `null` if it is null or blank. Strips a
     * trailing `.exe`, lower-cases it and drops trailing `insiders`/`beta`/`dev`/
     * `canary`/`nightly` edition suffixes, then falls back to a title-cased process.
     */
    fun name(process: String?): String? {
        // Lower-casing comes before removeSuffix so "Code.EXE" also loses its extension. For
        // example, "Code-Insiders.exe" becomes "code", which maps to "VS Code".
        val raw = process?.trim()
            ?.lowercase()
            ?.removeSuffix(".exe")
            ?.replace(Regex("[\\s_-]*(insiders?|beta|dev|canary|nightly)$"), "")
            ?.trim()
            .orEmpty()
        // This also covers null input, and names that are only an edition: "beta" becomes empty.
        if (raw.isBlank()) return null
        // Keys match the normalised form only.
        known[raw]?.let { return it }
        // Only the first letter changes, so "my-app" becomes "My-app".
        return raw.replaceFirstChar { it.uppercase() }
    }
}
