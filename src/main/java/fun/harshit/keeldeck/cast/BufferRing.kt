/*
 * Cycles an index through size slots, so with size 3, 2 wraps to 0.
 */
package `fun`.harshit.keeldeck.cast

object BufferRing {
    fun next(shown: Int, size: Int = 3) = (shown + 1) % size
}
