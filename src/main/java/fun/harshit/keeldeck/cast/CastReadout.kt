package `fun`.harshit.keeldeck.cast

import java.util.Locale

/**
 * The live-stats overlay's pure math — unit-testable, no View, no network.
 *
 * Latency is an estimate: `rtt/2 + decode`. Treat it as a trend indicator,
 * never a promise.
 */
object CastReadout {
    /** The latency estimate, or null while no round-trip time is known. */
    fun latencyMs(rttMs: Long?, decodeMs: Long): Long? =
        rttMs?.let { it / 2 + decodeMs }

    /** The overlay line, joined with " · ". */
    fun text(fps: Int, rttMs: Long?, kbps: Int?): String = buildList {
        add("$fps fps")
        // Sub-millisecond round trips read as "1 ms" rather than "0 ms".
        rttMs?.let { add("${it.coerceAtLeast(1L)} ms") }
        // Zero or negative rates are omitted; Locale.US keeps a dot, e.g. 2500 reads "2.5 Mbit/s".
        kbps?.takeIf { it > 0 }?.let {
            add(
                if (it >= 1000) "%.1f Mbit/s".format(Locale.US, it / 1000.0)
                else "$it kbit/s"
            )
        }
    }.joinToString(" · ")
}
