/*
 * Pairs a column key and label with a float weight and an optional JSON object.
 */
package `fun`.harshit.keeldeck.logic

import kotlinx.serialization.json.JsonObject

data class ListColumn(val key: String, val label: String, val weight: Float, val map: JsonObject?)
