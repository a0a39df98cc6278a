package `fun`.harshit.keeldeck.model

/**
 * The kinds of data-panel widget. [id] is what a widget stores as its kind; [needsKey] is true
 * for the kinds that read one state key.
 */
enum class WidgetKind(val id: String, val label: String, val needsKey: Boolean = true) {
    Status("status", "Status"),
    Badge("badge", "Badge"),
    Metric("metric", "Number"),
    Kv("kv", "Facts", needsKey = false),
    Progress("progress", "Progress"),
    Text("text", "Text"),
    Code("code", "Code"),
    Bullets("bullets", "List"),
    TestCases("tests", "Test cases"),
    Spacer("spacer", "Spacer", needsKey = false),
    ;

    companion object {
        /** Null for an unknown or missing id; the match ignores case and surrounding spaces. */
        fun of(id: String?): WidgetKind? = entries.firstOrNull { it.id == id?.trim()?.lowercase() }
    }
}
