package `fun`.harshit.keeldeck.logic

/** Bounded exponential backoff with jitter: ~0.5s, 1s, 2s, … capped at 15s. */
object Backoff {
    fun delayMs(attempt: Int, rand: Double = Math.random()): Long {
        // Attempts above 5 are clamped, so the shift is at most 500 shl 5 = 16000ms.
        val base = 500L shl attempt.coerceIn(0, 5)                 // 0.5s * 2^attempt
        val capped = base.coerceAtMost(15_000L)
        // Jitter adds up to 25% past the cap, so the longest delay is 18750ms.
        val jitter = (capped * 0.25 * rand.coerceIn(0.0, 1.0)).toLong()
        return capped + jitter
    }
}
