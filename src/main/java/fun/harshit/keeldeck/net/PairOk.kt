package `fun`.harshit.keeldeck.net

/** Suspends until the connection is Online or Rejected and returns that state. */
private fun isOnlineOrRejected(s: ConnState) = s == ConnState.Online || s == ConnState.Rejected

/**
 * Rejected also ends the wait, so a refused pairing doesn't suspend forever.
 */
internal suspend fun DeckHub.pairOk() = _conn.first(::isOnlineOrRejected)
