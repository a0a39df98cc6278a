/*
 * Handles the PC server's cast HTTP exchange: it builds the JSON body for the start request, turns
 * a start reply into a `CastTicket`, turns a status reply into a `CastStatus`, and maps failed
 * start status codes to `CastFailure` reasons. Parsing goes through the proto helpers and
 * `CertPin`. Any missing essential field yields null rather than a partial object.
 */
package `fun`.harshit.keeldeck.cast

import `fun`.harshit.keeldeck.net.CertPin
import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.int_
import `fun`.harshit.keeldeck.proto.long_
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.strList

object CastApi {
    /** Maps an HTTP error code from the "start" POST to a reason. */
    fun failure(httpCode: Int): CastFailure = when (httpCode) {
        401, 403 -> CastFailure.Refused
        503      -> CastFailure.PcOffline
        501, 404 -> CastFailure.NoHandshake
        429      -> CastFailure.TooMany
        400      -> CastFailure.BadWindow
        else     -> CastFailure.Other("The server answered $httpCode.")
    }

    /** { ok, ticket, port, lan, certSha256, session, expires_in } → ticket. Null if refused or incomplete. */
    fun parseStart(body: String): CastTicket? {
        val o = parseObject(body) ?: return null
        // Only an explicit false refuses; a reply with no ok field still goes on to the field
        // checks.
        if (o.bool("ok") == false) return null
        val ticket = o.str("ticket")?.takeIf { it.length >= 8 } ?: return null
        val port = o.int_("port")?.takeIf { it in 1..65535 } ?: return null
        // Fail closed on a missing or malformed pin (CertPin.normalize → null).
        val pin = CertPin.normalize(o.str("certSha256")) ?: return null
        // Blank entries are dropped first, so a list of only blanks counts as missing and rejects
        // the ticket.
        val lan = o.strList("lan").filter { it.isNotBlank() }.takeIf { it.isNotEmpty() } ?: return null
        // Session defaults to empty and expiry to 120 when absent.
        return CastTicket(ticket, o.str("session") ?: "", lan, port, pin, o.int_("expires_in") ?: 120)
    }

    /** { online, port, certSha256, windows, last_seen_ms, ... } → status, or null if `online` is missing. */
    fun parseStatus(body: String): CastStatus? {
        val o = parseObject(body) ?: return null
        val online = o.bool("online") ?: return null
        return CastStatus(
            online = online,
            lan = o.strList("lan"),
            port = o.int_("port"),
            certSha256 = CertPin.normalize(o.str("certSha256")),
            windows = CastProtocol.parseWindows(o),
            lastSeenMs = o.long_("last_seen_ms"),
            sameWifiHint = o.bool("same_public_ip"),
            device = o.str("device"),
        )
    }

    /**
     * The viewer-quality knobs ride the "start" POST. Null knobs are omitted so the PC's own
     * defaults govern.
     */
    fun startBody(windowId: String?, maxWidth: Int?, fps: Int?, quality: Int?): String {
        val parts = ArrayList<String>()
        // A blank id or the literal active sends no `windowId`, which leaves the choice to the PC.
        // Other ids keep only letters, digits, hyphen and underscore, so no quote or backslash
        // reaches the hand-built JSON.
        windowId?.takeIf { it.isNotBlank() && it != "active" }
            ?.let { parts.add("\"windowId\":\"" + it.filter { c -> c.isLetterOrDigit() || c == '-' || c == '_' } + "\"") }
        maxWidth?.let { parts.add("\"maxWidth\":$it") }
        fps?.let { parts.add("\"fps\":$it") }
        quality?.let { parts.add("\"quality\":$it") }
        return "{${parts.joinToString(",")}}"
    }
}
