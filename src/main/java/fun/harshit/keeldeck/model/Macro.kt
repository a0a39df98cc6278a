package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.emptyObj
import `fun`.harshit.keeldeck.proto.long
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.objList
import `fun`.harshit.keeldeck.proto.str
import kotlinx.serialization.json.JsonObject

/**
 * A recorded macro. [options] are the recording options (recordMouseMoves, relativeToWindow,
 * minWaitMs); [window] is the window it was recorded in, when the agent says.
 */
data class Macro(
    val id: String,
    val name: String,
    val createdAt: Long,
    val events: List<MacroEvent>,
    val options: JsonObject = emptyObj,
    val window: JsonObject? = null,
) {
    /** The time of the last event; 0 for an empty macro. */
    val durationMs: Long get() = events.maxOfOrNull { it.t } ?: 0L

    fun toJson(): JsonObject = obj(
        "id" to id,
        "name" to name,
        "createdAt" to createdAt,
        "events" to events.map { it.json },
        "options" to options,
        "window" to window,
    )

    companion object {
        fun from(o: JsonObject) = Macro(
            id = o.str("id") ?: "",
            name = o.str("name") ?: "Macro",
            createdAt = o.long("createdAt") ?: 0L,
            events = o.objList("events").map { MacroEvent(it) },
            options = o.obj("options") ?: emptyObj,
            window = o.obj("window"),
        )
    }
}
