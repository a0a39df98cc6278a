/*
 * Script holds a script's name, language, source text, triggers and enabled flag, and converts to
 * and from a JSON object. from fills each known key with a default and keeps the remaining keys in
 * extra, and toJson writes the known fields back on top of extra.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

data class Script(
    val id: String,
    val name: String,
    val language: String = "csharp",
    val source: String = "",
    val triggers: List<Trigger> = emptyList(),
    val enabled: Boolean = true,
    val extra: JsonObject = emptyObj,
) {
    /**
     * Triggers are written through their json property. language and enabled are always written,
     * even when they hold their defaults.
     */
    fun toJson(): JsonObject = extra.with(
        "schemaVersion" to 1,
        "id" to id,
        "name" to name,
        "language" to language,
        "source" to source,
        "triggers" to triggers.map { it.json },
        "enabled" to enabled,
    )

    companion object {
        fun from(o: JsonObject): Script {
            val id = o.str("id") ?: ""
            val name = o.str("name") ?: "Untitled"
            val language = o.str("language") ?: "csharp"
            val source = o.str("source") ?: ""
            val triggers = o.objList("triggers").map { Trigger(it) }
            // A missing enabled key yields true, matching the constructor default.
            val enabled = o.bool("enabled") ?: true
            val extra = o.without(
                "schemaVersion", "id", "name", "language", "source", "triggers", "enabled",
            )
            // The arguments are positional, so their order must follow the constructor: swapping
            // id and name would still compile but store each in the wrong field.
            return Script(id, name, language, source, triggers, enabled, extra)
        }
    }
}
