package `fun`.harshit.keeldeck.cast

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * A single-slot LATEST-WINS handoff between a producer and a consumer. The producer
 * never waits and never grows a queue: if the previous value was never consumed it is
 * dropped and counted.
 */
class LatestSlot<T> {
    private val ref = AtomicReference<T?>(null)
    private val _dropped = AtomicLong()
    private val _offered = AtomicLong()

    /** Replaces any unconsumed value; returns true when that value was DROPPED. */
    fun offer(v: T): Boolean {
        _offered.incrementAndGet()
        // The swap is atomic, so every offered value is either taken once or counted dropped once.
        val old = ref.getAndSet(v)
        if (old != null) _dropped.incrementAndGet()
        return old != null
    }

    /**
     * Null means nothing new arrived since the last take.
     */
    fun take(): T? = ref.getAndSet(null)

    /**
     * Discarding a value here is not counted as a drop.
     */
    fun clear() = ref.set(null)

    val offered: Long get() = _offered.get()
    val dropped: Long get() = _dropped.get()
}
