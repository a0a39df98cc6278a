/*
 * Profile holds one profile's identity, match rules, pages, version and an optional fallback
 * panel, and converts to and from a JSON object. from reads each known key with a default and
 * keeps every other key in extra. toJson starts from extra and writes the known fields back. The
 * page and button lookups search pages in list order, so the first match wins.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.long_
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.with
import `fun`.harshit.keeldeck.proto.without
import kotlinx.serialization.json.JsonObject

data class Profile(
    val id: String,
    val name: String,
    val icon: String? = null,
    val color: String? = null,
    val default: Boolean = false,
    val match: List<MatchRule> = emptyList(),
    val pages: List<Page> = emptyList(),
    val version: Long = 1,
    /**
     * OPTIONAL fallback panel for pages that don't set their own. The
     * *effective* panel for a page is `page.panel ?: profile.panel` — see
     * [panelFor].
     */
    val panel: Panel? = null,
    val extra: JsonObject = emptyObj,
) {
    /**
     * Returns a copy with only version raised by one, for example 3 becomes 4; the original
     * instance is unchanged.
     */
    fun bumped() = copy(version = version + 1)

    /**
     * Walks pages in order and pairs the first page whose button lookup is non-null with that
     * button. A button id repeated on a later page is never returned, and the result is null when
     * no page has it.
     */
    fun findButton(buttonId: String): Pair<Page, Button>? {
        for (p in pages) {
            val b = p.button(buttonId)
            if (b != null) return p to b
        }
        return null
    }

    fun page(id: String): Page? = pages.firstOrNull { it.id == id }

    /** The panel that applies while [pageId] is active. */
    fun panelFor(pageId: String): Panel? {
        // An unknown pageId gives no page, so the profile-wide panel is returned in that case too.
        val pagePanel = page(pageId)?.panel
        return pagePanel ?: panel
    }

    /**
     * schemaVersion is always written as 1. Empty icon or color strings and a false default are
     * passed as null rather than as their values.
     */
    fun toJson(): JsonObject = extra.with(
        "schemaVersion" to 1,
        "id" to id,
        "name" to name,
        "icon" to icon?.takeIf { it.isNotEmpty() },
        "color" to color?.takeIf { it.isNotEmpty() },
        "default" to if (default) true else null,
        "match" to match.map { it.toJson() },
        "pages" to pages.map { it.toJson() },
        "version" to version,
        "panel" to panel?.toJson(),
    )

    companion object {
        fun from(o: JsonObject): Profile {
            val id = o.str("id") ?: ""
            val name = o.str("name") ?: "Untitled"
            // Panel.of receives the whole profile object rather than the value under "panel". The
            // key list given to without matches the keys toJson writes, so none of them is also
            // kept in extra.
            return Profile(
                id = id,
                name = name,
                icon = o.str("icon"),
                color = o.str("color"),
                default = o.bool("default") ?: false,
                match = o.objList("match").map { MatchRule.from(it) },
                pages = o.objList("pages").map { Page.from(it) },
                version = o.long_("version") ?: 1,
                panel = Panel.of(o),
                extra = o.without(
                    "schemaVersion", "id", "name", "icon", "color", "default", "match",
                    "pages", "version", "panel",
                ),
            )
        }
    }
}
