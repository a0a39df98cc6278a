/*
 * Serializable island activity description. Callers must supply id, priority, kind, title,
 * subtitle, icon and expiresAtMs; the other fields default to null, false, zero or empty values.
 */
package app.events

import kotlinx.serialization.Serializable

@Serializable
data class IslandActivity(
    val id: String,
    val app: String = "com.example.keeldeck",
    val priority: Int,
    val kind: String,
    val title: String,
    val subtitle: String,
    val icon: String,
    val progress: Float? = null,
    val chronometerBase: Long? = null,
    val countDown: Boolean = false,
    val durationMs: Long = 0L,
    val actions: List<IslandAction> = emptyList(),
    val expiresAtMs: Long,
    val deepLink: String = "",
    val tier: String = "",
    val count: Int = 0,
)
