package `fun`.harshit.keeldeck.cast

/** One tile of the window grid. */
data class WindowTile(
    val id: String,
    val letter: String,
    val title: String,
    val caption: String,
    val isActive: Boolean,
)
