/*
 * Holds one log entry as a level and text, compared by value.
 */
package `fun`.harshit.keeldeck.net

data class LogLine(val level: String, val text: String)
