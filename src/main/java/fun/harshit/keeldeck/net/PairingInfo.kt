/*
 * Holds one pairing result built by the JSON, link or manual path. `expiresAt` is set only when
 * the code carried one.
 */
package `fun`.harshit.keeldeck.net

/** Where to reach the PC agent, plus the certificate fingerprint to pin and the pairing secret. */
data class PairingInfo(
    val name: String,
    val hosts: List<String>,
    val port: Int,
    val certSha256: String,
    val secret: String,
    val agentId: String,
    val expiresAt: Long? = null,
) {
    /**
     * Only name, hosts and port are printed, so the secret and fingerprint never appear in this
     * string.
     */
    override fun toString(): String = "PairingInfo($name, $hosts:$port)"
}
