package app.events

/**
 * One action shown on an island activity: id, label and icon.
 */
data class IslandAction(val id: String, val label: String, val icon: String)
