/*
 * Turns each link phase into a connection state: Open resets the receive clock and starts the
 * handshake, while Closed also fails waiters and clears pending work.
 */
package `fun`.harshit.keeldeck.net

/* link phase -> connection state + (re)auth */
internal suspend fun DeckHub.collectPhases(link: DeckLink) {
    link.phase.collect { p ->
        when (p) {
            LinkPhase.Open -> {
                lastRx = now()
                _conn.value = ConnState.Authenticating
                handshake()
            }
            // Rejected stays set here; only an Open phase replaces it.
            LinkPhase.Connecting -> if (_conn.value != ConnState.Rejected) {
                _conn.value = ConnState.Connecting
            }
            LinkPhase.Closed -> {
                // a rejection stays visible; anything else reads as offline
                if (_conn.value != ConnState.Rejected) _conn.value = ConnState.Offline
                failWaiting()
                _pending.value = emptySet()
            }
        }
    }
}
