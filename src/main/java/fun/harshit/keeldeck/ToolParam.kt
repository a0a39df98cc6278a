/*
 * Describes one named, typed tool parameter, optional unless marked required.
 */
package `fun`.harshit.keeldeck

class ToolParam(
    val name: String,
    val type: String,
    val desc: String,
    val required: Boolean = false,
)
