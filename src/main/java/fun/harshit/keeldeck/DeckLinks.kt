package `fun`.harshit.keeldeck

import android.content.Intent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Routes inbound `keeldeck://` deep links to a symbolic navigation target.
 *
 * Recognised forms:
 *   keeldeck://macros                → "macros"
 *   keeldeck://profiles              → "profiles"
 *   keeldeck://cast                  → "cast"
 *   keeldeck://deck                  → "deck"
 *   keeldeck://settings              → "settings"
 *   keeldeck://devices               → "devices"
 *   keeldeck://scripts               → "scripts"
 *   keeldeck://pair?...              → "pair"; the whole link is stashed
 *                                       in [pendingPair]
 *   keeldeck://script/<name>         → "script:<name>" ("scripts" without a name)
 *   keeldeck://profile/<n>           → "profile:<n>" ("profiles" without a name)
 *   keeldeck://macro/<n>             → "macro:<n>" ("macros" without a name)
 *
 * Any other host requests "deck".
 */
object DeckLinks {

    /** Scheme for our own deep links. */
    const val SCHEME = "keeldeck"

    /**
     * Requested navigation target, or null; cleared by [consume].
     */
    private val _request = MutableStateFlow<String?>(null)
    /**
     * A read-only view; only handle and consume change the value.
     */
    val request: StateFlow<String?> = _request

    /** Holds the last keeldeck://pair link that arrived. */
    @Volatile
    var pendingPair: String? = null

    /**
     * Clears only the request; pendingPair is kept.
     */
    fun consume() { _request.value = null }

    /**
     * Inspects the intent and, when it carries a keeldeck:// link, requests
     * the matching target. A keeldeck://pair link is also stashed in
     * [pendingPair].
     */
    fun handle(intent: Intent?) {
        val data = intent?.data ?: return
        // The scheme match ignores case. Other schemes leave the request unchanged.
        if (!data.scheme.equals(SCHEME, ignoreCase = true)) return

        val host = data.host.orEmpty().lowercase()
        val firstSegment = data.pathSegments.firstOrNull().orEmpty()

        when (host) {
            "pair" -> {
                // This is stashed before the request is set, so a collector that sees "pair"
                // already finds the link.
                pendingPair = data.toString()
                _request.value = "pair"
            }
            "macros", "profiles", "cast", "deck", "settings", "devices", "scripts" -> {
                _request.value = host
            }
            "script", "profile", "macro" -> {
                _request.value = if (firstSegment.isNotEmpty()) "$host:$firstSegment"
                else when (host) {
                    "profile" -> "profiles"
                    else -> host + "s"
                }
            }
            else -> {
                // Unknown host falls back to the deck.
                _request.value = "deck"
            }
        }
    }
}
