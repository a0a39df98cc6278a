package `fun`.harshit.keeldeck.logic

/**
 * The schema of one action type: what to ask the user for.
 */
data class ActionKind(
    val type: String,
    val label: String,
    val about: String,
    val fields: List<Field>,
)
