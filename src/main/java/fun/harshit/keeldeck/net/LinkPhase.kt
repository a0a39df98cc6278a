package `fun`.harshit.keeldeck.net

/** Phase of the logical session (socket + send capability). */
enum class LinkPhase { Closed, Connecting, Open }
