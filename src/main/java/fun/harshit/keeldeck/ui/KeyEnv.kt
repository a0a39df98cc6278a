package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.proto.scalar
import kotlinx.serialization.json.JsonElement

/**
 * Per-key render environment, built once and shared by every key.
 */
class KeyEnv(
    val state: Map<String, JsonElement>,
    val enabled: Boolean,
    val pending: Set<String>,
    val showLabels: Boolean,
    val holdMs: Long,
    val onPress: (Button, String, Any?) -> Unit,
) {
    /** Resolves a state reference to its scalar value, or null if it is absent. */
    val lookup: (String) -> Any? = { ref -> state[ref]?.scalar() }
}
