package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.long
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.objList
import kotlinx.serialization.json.JsonObject

/**
 * Everything an agent holds for this phone. [toJson] is the agent's "profiles" frame, which
 * [from] reads back; the same form is stored per agent.
 */
data class Library(
    val version: Long = 0,
    val profiles: List<Profile> = emptyList(),
    val scripts: List<Script> = emptyList(),
    val macros: List<Macro> = emptyList(),
) {
    /** The first profile flagged default, if any. */
    val defaultProfile: Profile? get() = profiles.firstOrNull { it.default }

    fun toJson(): JsonObject = obj(
        "t" to "profiles",
        "profilesVersion" to version,
        "profiles" to profiles.map { it.toJson() },
        "scripts" to scripts.map { it.toJson() },
        "macros" to macros.map { it.toJson() },
    )

    companion object {
        // The version is read as profilesVersion, as welcome and sync name it, or as version.
        fun from(o: JsonObject) = Library(
            version = o.long("profilesVersion") ?: o.long("version") ?: 0L,
            profiles = o.objList("profiles").map { Profile.from(it) },
            scripts = o.objList("scripts").map { Script.from(it) },
            macros = o.objList("macros").map { Macro.from(it) },
        )
    }
}
