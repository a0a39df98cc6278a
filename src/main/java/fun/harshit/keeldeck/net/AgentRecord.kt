package `fun`.harshit.keeldeck.net

/**
 * One paired PC (agent). Configuration metadata only.
 */
data class AgentRecord(
    val id: String,
    val name: String,
    val hosts: List<String>,
    val port: Int,
    val certSha256: String,
    /** Per-agent token; null when none is stored. */
    val token: String? = null,
    /** Per-agent secret; null when none is stored. */
    val secret: String? = null,
    val demo: Boolean = false,
    val pairedAt: Long = 0L,
    val lastSeen: Long = 0L,
) {
    // Only id and name: token and secret stay out of the string form.
    override fun toString(): String = "AgentRecord($id, $name)"
}
