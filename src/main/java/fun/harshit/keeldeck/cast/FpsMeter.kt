package `fun`.harshit.keeldeck.cast

/** Rolling received-frames-per-second over the last [windowMs] of arrivals. */
class FpsMeter(private val windowMs: Long = 2000L) {
    private val stamps = ArrayDeque<Long>()

    @Synchronized
    fun tick(nowMs: Long) {
        stamps.addLast(nowMs)
        trim(nowMs)
    }

    /** Frames/sec in the window; 0 until at least two frames have arrived. */
    @Synchronized
    fun fps(nowMs: Long): Int {
        trim(nowMs)
        if (stamps.size < 2) return 0
        // Frames sharing one timestamp would give a zero span; the floor of 1 ms avoids dividing
        // by zero.
        val spanMs = (stamps.last() - stamps.first()).coerceAtLeast(1L)
        // Counts intervals, not frames: 5 stamps across 400 ms give 4 * 1000 / 400 = 10 fps.
        return Math.round((stamps.size - 1) * 1000.0 / spanMs).toInt()
    }

    @Synchronized
    fun reset() = stamps.clear()

    private fun trim(now: Long) {
        while (!stamps.isEmpty() && now - stamps.first() > windowMs) stamps.removeFirst()
    }
}
