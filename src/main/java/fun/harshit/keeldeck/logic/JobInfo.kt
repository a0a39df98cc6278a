/*
 * Holds a job's status text, an optional error and an optional size in bytes.
 */
package `fun`.harshit.keeldeck.logic

data class JobInfo(val status: String, val error: String?, val sizeBytes: Long?)
