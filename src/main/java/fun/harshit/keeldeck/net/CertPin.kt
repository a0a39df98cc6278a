package `fun`.harshit.keeldeck.net

import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Locale

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * Certificate pinning for the agent's TLS identity, checked against the
 * fingerprint pinned at pairing time.
 *
 * The decision is a pure function of (pinned fingerprint, presented chain).
 */
object CertPin {

    sealed class Decision {
        object Accept : Decision()
        data class Reject(val reason: String) : Decision()
    }

    /**
     * Normalize a fingerprint to lowercase colon-less hex. Strips an optional
     * `sha256/`, `sha256:`, `SHA256:` or `SHA-256:` prefix, then accepts hex
     * with optional `:`/space/`-` separators, or base64/base64url of the raw
     * digest. Returns null when it can't be a 32-byte SHA-256 pin.
     */
    fun normalize(fp: String?): String? {
        if (fp == null) return null
        var s = fp.trim()
        s = s.removePrefix("sha256/").removePrefix("sha256:")
            .removePrefix("SHA256:").removePrefix("SHA-256:").trim()
        val hex = s.replace(":", "").replace(" ", "").replace("-", "")
        // Hex is tried first; 64 hex characters can never be a 43 or 44 character base64 string.
        if (hex.length == 64 && hex.all { c ->
                c in '0'..'9' || c in 'a'..'f' || c in 'A'..'F'
            }
        ) return hex.lowercase(Locale.ROOT)

        // base64 / base64url of the raw 32-byte digest
        if (s.length == 44 || s.length == 43) {
            try {
                // Uses s rather than hex because '-' is a base64url character, not a separator,
                // here.
                val b64 = s.replace('-', '+').replace('_', '/')
                // A 43-character unpadded digest gets one '=' to make 44, a multiple of 4.
                val padded = if (b64.length % 4 != 0) b64 + "=".repeat(4 - b64.length % 4) else b64
                val raw = Base64.getDecoder().decode(padded)
                // Any decode error or wrong length falls through to null, not an exception.
                if (raw.size == 32) return raw.joinToString("") { "%02x".format(it) }
            } catch (_: Throwable) {
                // fall through
            }
        }

        return null
    }

    /** SHA-256 of a DER certificate as lowercase colon-less hex. */
    fun fingerprint(der: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(der).joinToString("") { "%02x".format(it) }

    /**
     * Decide whether to trust a server's certificate chain given the
     * fingerprint we pinned at pairing time. Only the first DER certificate's
     * fingerprint is compared.
     */
    fun decide(expected: String, chain: List<ByteArray>): Decision {
        val pin = normalize(expected)
            ?: return Decision.Reject("No valid pinned fingerprint: pair this PC again by scanning its QR code.")
        val leaf = chain.firstOrNull()
            ?: return Decision.Reject("The PC sent no certificate.")
        val got = fingerprint(leaf)
        // Both strings are lowercase hex, so bytes match only when the digests match; isEqual
        // compares without stopping at the first difference.
        return if (MessageDigest.isEqual(pin.toByteArray(), got.toByteArray())) {
            Decision.Accept
        } else {
            // Shows only the first 8 hex characters of each fingerprint.
            Decision.Reject("The PC's certificate changed (expected ${pin.take(8)}..., got ${got.take(8)}...). Pair again if you reinstalled the agent.")
        }
    }

    /** Uppercase, colon-separated display form (`AA:BB:...`). */
    fun pretty(hex: String): String = hex.uppercase(Locale.ROOT).chunked(2).joinToString(":")

    /**
     * A TLS [SSLSocketFactory] that uses [tm] as its only trust manager.
     */
    fun socketFactory(tm: X509TrustManager): SSLSocketFactory {
        val ctx = SSLContext.getInstance("TLS")
        // No key managers, so no client certificate is ever offered.
        ctx.init(null, arrayOf(tm), SecureRandom())
        return ctx.socketFactory
    }

    class PinnedTrustManager(private val expected: String) : X509TrustManager {
        /**
         * Volatile so a thread other than the handshake thread sees the latest rejection reason.
         */
        @Volatile var lastReject: String? = null

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            // A null chain becomes empty, so decide rejects it as no certificate.
            val der = chain?.map { it.encoded } ?: emptyList()
            when (val d = decide(expected, der)) {
                is Decision.Accept -> lastReject = null
                is Decision.Reject -> {
                    lastReject = d.reason
                    throw CertificateException(d.reason)
                }
            }
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            throw CertificateException("Client certificates are not used")
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }
}
