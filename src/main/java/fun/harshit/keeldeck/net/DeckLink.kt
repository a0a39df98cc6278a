package `fun`.harshit.keeldeck.net

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The transport edge of the hub.
 *
 * Contract:
 *  - [phase] is a StateFlow so a collector that starts AFTER an earlier
 *    transition still observes the current phase.
 */
interface DeckLink {
    val phase: StateFlow<LinkPhase>
    /**
     * Unlike phase, a collector that starts late isn't guaranteed earlier frames.
     */
    val frames: SharedFlow<String>
    /**
     * As a StateFlow, an error equal to the current one isn't re-emitted.
     */
    val lastError: StateFlow<String?>

    fun start()
    fun stop()

    /** Drop the current peer attempt and connect fresh right now. */
    fun reconnect()

    fun send(frame: String): Boolean
}
