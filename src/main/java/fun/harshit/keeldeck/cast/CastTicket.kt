package `fun`.harshit.keeldeck.cast

/** Start result — the one-time ticket and session plus how to reach the PC's stream. */
data class CastTicket(
    val ticket: String,
    val session: String,
    val lan: List<String>,
    val port: Int,
    val certSha256: String,
    val expiresInSec: Int,
)
