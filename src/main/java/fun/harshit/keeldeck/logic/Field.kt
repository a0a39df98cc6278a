package `fun`.harshit.keeldeck.logic

/**
 * A declarative field definition.
 */
data class Field(
    val key: String,
    val label: String,
    val kind: Kind,
    /** For [Kind.Choice]: the allowed values. */
    val options: List<String> = emptyList(),
    val hint: String? = null,
    val required: Boolean = false,
) {
    /**
     * Only Choice reads options; every other kind leaves the list at its empty default.
     */
    enum class Kind {
        Text,
        Multiline,
        Int,
        Decimal,

        /** One of [Field.options]. */
        Choice,
        Keys,
        Value,
        Json,
        Steps,
        MacroRef,
        ScriptRef,
        ProfileRef,
    }
}
