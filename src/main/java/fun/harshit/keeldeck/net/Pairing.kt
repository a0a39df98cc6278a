/*
 * Both `parse` paths end in one `JsonObject`. Text starting with `{` is read as JSON, and a
 * `keeldeck:` link goes through `fromLink`. The same key lookups then check version, hosts, port,
 * fingerprint, secret and expiry in that order, and the first failure becomes the returned `Bad`.
 * `manual` skips the JSON step and checks the form's raw strings directly, with a default port and
 * no expiry. The object holds no state, so any method can be called at any time.
 */
package `fun`.harshit.keeldeck.net

import `fun`.harshit.keeldeck.proto.int_
import `fun`.harshit.keeldeck.proto.long_
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.strList
import java.net.URLDecoder
import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Turns a pasted JSON snippet, a `keeldeck:` link or the manual form's fields
 * into a [PairingInfo]. The caller gets a [Parsed]: either the info or a
 * human-readable reason.
 */
object Pairing {

    /**
     * Because the class is sealed, a caller's `when` over `Ok` and `Bad` is exhaustive.
     */
    sealed class Parsed {
        data class Ok(val info: PairingInfo) : Parsed()
        data class Bad(val reason: String) : Parsed()
    }

    /**
     * `now` lets the expiry check run against a supplied clock. It defaults to the current epoch
     * milliseconds.
     */
    fun parse(text: String, now: Long = System.currentTimeMillis()): Parsed {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return Parsed.Bad("Nothing to read.")

        val obj = when {
            trimmed.startsWith("{") -> parseObject(trimmed)
                ?: return Parsed.Bad("That is not valid JSON.")
            trimmed.startsWith("keeldeck:", ignoreCase = true) -> fromLink(trimmed)
                ?: return Parsed.Bad("That pairing link is incomplete.")
            else -> return Parsed.Bad("That is not a Keel Deck pairing code.")
        }

        // An absent `v` counts as version 1. Any other number is rejected; for example, v=2 yields
        // "This code is version 2; update the app."
        val version = obj.int_("v") ?: 1
        if (version != 1) return Parsed.Bad("This code is version $version; update the app.")

        val hosts = hostList(obj)
        if (hosts.isEmpty()) return Parsed.Bad("The code has no PC address.")

        val port = obj.int_("port") ?: return Parsed.Bad("The code has no port.")
        if (port !in 1..65535) return Parsed.Bad("The port $port is not valid.")

        // Either key is accepted, and `certSha256` wins when both are present. Any null result
        // from `CertPin.normalize` is reported as missing or malformed.
        val fp = CertPin.normalize(obj.str("certSha256") ?: obj.str("fp"))
            ?: return Parsed.Bad("The certificate fingerprint is missing or malformed.")

        val secret = obj.str("pairingSecret") ?: obj.str("secret")
        if (secret.isNullOrBlank()) return Parsed.Bad("The code has no pairing secret.")

        // A positive expiry time in the past means the code is stale; 0 or less never expires.
        val expiresAt = obj.long_("expiresAt")
        // The range excludes `now` itself. With now=1000, expiresAt=999 is rejected, while 1000 or
        // more still passes.
        if (expiresAt != null && expiresAt in 1..<now) {
            return Parsed.Bad("This code expired. Show a new one on the PC.")
        }

        // Without a name, the first host is used. Without an agent ID, the first 16 characters of
        // the normalized fingerprint are used.
        return Parsed.Ok(
            PairingInfo(
                name = obj.str("name") ?: hosts.first(),
                hosts = hosts,
                port = port,
                certSha256 = fp,
                secret = secret,
                agentId = obj.str("agentId") ?: obj.str("agent") ?: fp.take(16),
                expiresAt = expiresAt,
            ),
        )
    }

    /** Manual entry from the form. */
    fun manual(
        name: String,
        host: String,
        port: String,
        fingerprint: String,
        secret: String,
    ): Parsed {
        val hosts = host.split(',', ' ').map { it.trim() }.filter { it.isNotEmpty() }
        if (hosts.isEmpty()) return Parsed.Bad("Enter the PC's address.")

        // A blank or non-numeric port falls back to 47821 instead of failing. Only a number
        // outside the range, such as 70000, is rejected.
        val portValue = port.trim().toIntOrNull() ?: 47821
        if (portValue !in 1..65535) return Parsed.Bad("The port is not valid.")

        val fp = CertPin.normalize(fingerprint)
            ?: return Parsed.Bad("The fingerprint must be 64 hex digits (the agent shows it next to the QR code).")

        if (secret.isBlank()) return Parsed.Bad("Enter the pairing code.")

        return Parsed.Ok(
            PairingInfo(
                name = name.ifBlank { hosts.first() },
                hosts = hosts,
                port = portValue,
                certSha256 = fp,
                secret = secret.trim(),
                agentId = fp.take(16),
            ),
        )
    }

    /**
     * Reads a `keeldeck:` link's query. A `d` parameter holds the whole object
     * as base64url JSON; otherwise the object is built from `host`
     * (comma-separated), `port`, `fp`, `secret`, `agent` and `name`.
     */
    private fun fromLink(link: String): JsonObject? {
        // A link without `?` gives an empty query and returns null, which `parse` reports as an
        // incomplete link.
        val query = link.substringAfter('?', "")
        if (query.isEmpty()) return null

        // Pairs with no `=` or an empty key are dropped. Only values are URL-decoded, and for a
        // repeated key `toMap` keeps the last value.
        val params = query.split('&')
            .mapNotNull { pair ->
                val eq = pair.indexOf('=').takeIf { it > 0 } ?: return@mapNotNull null
                pair.substring(0, eq) to
                    (runCatching { URLDecoder.decode(pair.substring(eq + 1), "UTF-8") }.getOrNull()
                        ?: return@mapNotNull null)
            }
            .toMap()

        // When `d` is present it overrides every other parameter.
        params["d"]?.let { d ->
            val b64 = d.replace('-', '+').replace('_', '/')
            val padded = if (b64.length % 4 != 0) b64 + "=".repeat(4 - b64.length % 4) else b64
            // Undecodable base64 returns null, which `parse` turns into the incomplete-link
            // message.
            val raw = runCatching { Base64.getDecoder().decode(padded) }.getOrNull()
                ?: return null
            return parseObject(String(raw, Charsets.UTF_8))
        }

        // At this step only `host` is required. The other fields are checked later by `parse`, and
        // link parameters never supply `expiresAt`.
        val host = params["host"] ?: return null
        return obj(
            "v" to 1,
            "name" to params["name"],
            "host" to host.split(',').map { it.trim() },
            "port" to params["port"]?.toIntOrNull(),
            "certSha256" to (params["fp"] ?: params["certSha256"]),
            "pairingSecret" to (params["secret"] ?: params["pairingSecret"]),
            "agentId" to (params["agent"] ?: params["agentId"]),
        )
    }

    /**
     * `host` takes precedence over `hosts`. An array keeps only its primitive elements, a
     * primitive becomes a single entry, and anything else falls back to `strList("hosts")`. The
     * result is trimmed and filtered, so [" a ", ""] becomes ["a"].
     */
    private fun hostList(o: JsonObject): List<String> {
        val one = o["host"] ?: o["hosts"]
        return when (one) {
            is JsonArray ->
                one.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            is JsonPrimitive ->
                one.contentOrNull?.let(::listOf).orEmpty()
            else -> o.strList("hosts")
        }.map { it.trim() }.filter { it.isNotEmpty() }
    }
}
