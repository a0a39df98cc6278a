/*
 * Serializable action button, made of an id, a label and an icon.
 */
package app.events

import kotlinx.serialization.Serializable

@Serializable
data class IslandAction(val id: String, val label: String, val icon: String)
