/*
 * Holds a PC's online flag, plus an optional last-seen value and agent string.
 */
package `fun`.harshit.keeldeck.logic

data class PcStatus(val online: Boolean, val lastSeenMs: Long?, val agent: String?)
