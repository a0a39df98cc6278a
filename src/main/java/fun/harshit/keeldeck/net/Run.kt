package `fun`.harshit.keeldeck.net

/** A single run. */
data class Run(
    val runId: String,
    val kind: String,
    val name: String,
    val startedAt: Long,
    val log: List<LogLine> = emptyList(),
    val ended: Boolean = false,
    val ok: Boolean = true,
    val error: String? = null,
    val durationMs: Long = 0,
)
