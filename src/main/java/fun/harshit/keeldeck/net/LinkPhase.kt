package `fun`.harshit.keeldeck.net

/** Phase of the logical session (socket + send capability). */
internal enum class LinkPhase { Closed, Connecting, Open }
