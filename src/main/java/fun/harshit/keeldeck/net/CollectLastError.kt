package `fun`.harshit.keeldeck.net

/* mirrors every non-null link error into the connection detail */
internal suspend fun DeckHub.collectLastError(link: DeckLink) {
    // Null errors are skipped, so the detail keeps showing the last real error.
    link.lastError.collect { err -> if (err != null) _detail.value = err }
}
