/*
 * Immutable snapshot of a macro recording: whether it is active, its name, the captured events,
 * and the finished macro or an error.
 */
package `fun`.harshit.keeldeck.net

import `fun`.harshit.keeldeck.model.Macro
import `fun`.harshit.keeldeck.proto.In

data class RecState(
    val active: Boolean = false,
    val name: String = "",
    val events: List<In.RecordEvent> = emptyList(),
    val result: Macro? = null,
    val error: String? = null,
)
