package `fun`.harshit.keeldeck.cast

import `fun`.harshit.keeldeck.net.CertPin

/**
 * Trust for the cast stream's self-signed LAN cert: the presented chain is
 * checked against the SHA-256 fingerprint the server reported. Matching logic
 * lives in [CertPin].
 */
object CastPin {
    /**
     * An unusable fingerprint rejects without examining the chain, so nothing is accepted
     * unpinned.
     */
    fun decide(serverFingerprint: String, chain: List<ByteArray>): CertPin.Decision =
        CertPin.normalize(serverFingerprint)?.let { CertPin.decide(it, chain) }
            ?: CertPin.Decision.Reject("The server gave no usable certificate fingerprint for your PC.")
}
