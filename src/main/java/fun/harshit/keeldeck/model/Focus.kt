/*
 * Record of a process, its exe, window title, pid and optional page and profile data, parsed by
 * from. Missing process, exe and title become empty strings, pid and ts become zero and isElevated
 * becomes false. url, pageTitle and both profile ids stay null when absent.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.int_
import `fun`.harshit.keeldeck.proto.long_
import `fun`.harshit.keeldeck.proto.str
import kotlinx.serialization.json.JsonObject

data class Focus(
    val process: String = "",
    val exe: String = "",
    val title: String = "",
    val pid: Int = 0,
    val url: String? = null,
    val pageTitle: String? = null,
    val isElevated: Boolean = false,
    val matchedProfileId: String? = null,
    val ts: Long = 0,
    val activeProfileId: String? = null,
) {
    companion object {
        fun from(o: JsonObject) = Focus(
            process = o.str("process") ?: "",
            exe = o.str("exe") ?: "",
            title = o.str("title") ?: "",
            pid = o.int_("pid") ?: 0,
            url = o.str("url"),
            pageTitle = o.str("pageTitle"),
            isElevated = o.bool("isElevated") ?: false,
            matchedProfileId = o.str("matchedProfileId"),
            ts = o.long_("ts") ?: 0,
            activeProfileId = o.str("activeProfileId"),
        )
    }
}
