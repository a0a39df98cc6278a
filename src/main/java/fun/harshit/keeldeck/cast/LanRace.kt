package `fun`.harshit.keeldeck.cast

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Builds the list of addresses to race: the server's addresses followed by the
 * discovered ones, trimmed and deduplicated. Blank entries drop out.
 */
object LanRace {
    /**
     * Server addresses come first and keep their place when an address repeats.
     */
    fun candidates(fromServer: List<String>, discovered: List<String>): List<String> =
        (fromServer + discovered)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()

    /**
     * "Fastest to answer wins": start [attempt] for every address, return as soon as one
     * yields a non-null result, cancel the rest, and run [onLoser] on every OTHER attempt's
     * result already delivered. Returns null if nothing answered within [timeoutMs].
     */
    suspend fun <T> firstToAnswer(
        addresses: List<String>,
        timeoutMs: Long,
        onLoser: (T) -> Unit = {},
        attempt: suspend (address: String) -> T?,
    ): Pair<String, T>? {
        val addrs = addresses.distinct().filter { it.isNotBlank() }
        if (addrs.isEmpty()) return null
        return coroutineScope {
            val results = Channel<Pair<String, T?>>(capacity = Channel.UNLIMITED)
            val jobs = addrs.map { addr ->
                launch {
                    // Cancellation is rethrown so losers really stop; any other failure counts as
                    // no answer.
                    val r = try { attempt(addr) } catch (e: CancellationException) { throw e } catch (_: Throwable) { null }
                    // The channel is unlimited, so this send never suspends or fails.
                    results.trySend(addr to r)
                }
            }
            val winner = withTimeoutOrNull(timeoutMs) {
                var remaining = addrs.size
                // Stops once every address has answered, so all-null results return before the
                // timeout.
                while (remaining-- > 0) {
                    val (addr, r) = results.receive()
                    if (r != null) return@withTimeoutOrNull addr to r
                }
                null
            }
            jobs.forEach { it.cancel() }
            jobs.forEach { it.join() }
            while (true) {
                val (_, r) = results.tryReceive().getOrNull() ?: break
                // Compared by identity, so a loser whose result equals the winner's still reaches
                // onLoser.
                if (r != null && r !== winner?.second) onLoser(r)
            }
            winner
        }
    }
}
