/*
 * Disconnects after ms milliseconds; cancellation during the delay skips the disconnect.
 */
package `fun`.harshit.keeldeck.net

import kotlinx.coroutines.delay

internal suspend fun DeckHub.disconnectAfterDelay(ms: Long) {
    delay(ms); disconnect()
}
