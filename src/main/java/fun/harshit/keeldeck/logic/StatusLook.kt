package `fun`.harshit.keeldeck.logic

/** How a status word shows: its text and an optional colour token (accent, ok, warn, bad, info). */
data class StatusLook(val text: String, val color: String?)
