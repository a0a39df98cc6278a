package `fun`.harshit.keeldeck.model

/** A page panel's shape; anything unknown falls back to [Buttons]. */
enum class PanelLayout(val id: String, val label: String) {
    Buttons("buttons", "Keys"),
    Split("split", "Split"),
    Data("data", "Data"),
    DataLarge("data-large", "Big data"),
    ;

    companion object {
        /**
         * Input is trimmed and lowercased first, so " Split " matches; null matches nothing and
         * gives Buttons.
         */
        fun of(id: String?) = entries.firstOrNull { it.id == id?.trim()?.lowercase() } ?: Buttons
    }
}
