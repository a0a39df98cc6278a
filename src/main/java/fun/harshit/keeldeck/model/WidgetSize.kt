package `fun`.harshit.keeldeck.model

/** How much room a widget asks for; a widget without one is sized automatically. */
enum class WidgetSize(val id: String) {
    Small("small"),
    Medium("medium"),
    Large("large"),
    ;

    companion object {
        fun of(id: String?): WidgetSize? = entries.firstOrNull { it.id == id?.trim()?.lowercase() }
    }
}
