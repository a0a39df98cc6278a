package `fun`.harshit.keeldeck.cast

/** Status reply: whether the PC is online, how to reach it, and its windows. */
data class CastStatus(
    val online: Boolean,
    val lan: List<String>,
    val port: Int?,
    val certSha256: String?,
    val windows: List<CastWindowInfo>,
    val lastSeenMs: Long?,
    val sameWifiHint: Boolean?,
    val device: String?,
)
