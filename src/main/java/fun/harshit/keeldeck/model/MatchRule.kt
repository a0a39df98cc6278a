package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

/**
 * Picks a profile for the focused window: each non-blank field is a regex over the same Focus
 * field (see Matching). Higher [priority] wins when several rules match.
 */
data class MatchRule(
    val process: String? = null,
    val exe: String? = null,
    val title: String? = null,
    val url: String? = null,
    val pageTitle: String? = null,
    val priority: Int = 0,
    val extra: JsonObject = emptyObj,
) {
    /** True when no field holds a pattern; such a rule never matches. */
    fun isEmpty(): Boolean = listOf(process, exe, title, url, pageTitle).all { it.isNullOrBlank() }

    /** Blank patterns are written as null, like absent ones. */
    fun toJson(): JsonObject = extra.with(
        "process" to process?.takeIf { it.isNotBlank() },
        "exe" to exe?.takeIf { it.isNotBlank() },
        "title" to title?.takeIf { it.isNotBlank() },
        "url" to url?.takeIf { it.isNotBlank() },
        "pageTitle" to pageTitle?.takeIf { it.isNotBlank() },
        "priority" to priority,
    )

    companion object {
        fun from(o: JsonObject) = MatchRule(
            process = o.str("process"), exe = o.str("exe"), title = o.str("title"),
            url = o.str("url"), pageTitle = o.str("pageTitle"),
            priority = o.int("priority") ?: 0,
            extra = o.without("process", "exe", "title", "url", "pageTitle", "priority"),
        )
    }
}
