package `fun`.harshit.keeldeck.cast

/** A window on the PC that can be cast. */
data class CastWindowInfo(val id: String, val title: String, val process: String)
