package `fun`.harshit.keeldeck.net

/* mirrors every non-null link error into the connection detail */
internal suspend fun DeckHub.collectLastError(link: DeckLink) {
    // Null errors are skipped, so the detail keeps showing the last real error. A rejection keeps
    // the agent's reason: the socket errors that follow it must not hide it.
    link.lastError.collect { err -> if (err != null && _conn.value != ConnState.Rejected) _detail.value = err }
}
