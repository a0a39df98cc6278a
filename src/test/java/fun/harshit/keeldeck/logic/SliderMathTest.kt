/*
 * Tests SliderMath, which maps values to track fractions and back, and Backoff.delayMs.
 */
package `fun`.harshit.keeldeck.logic

import org.junit.Assert.assertEquals
import org.junit.Test

class SliderMathTest {
    @Test
    fun mapsASliderBetweenValueAndTrack() {
        assertEquals(0.4f, SliderMath.fractionOf(40.0, 0.0, 100.0))
        // Values past the range clamp to 1, and an empty range gives 0.
        assertEquals(1f, SliderMath.fractionOf(140.0, 0.0, 100.0))
        assertEquals(0f, SliderMath.fractionOf(5.0, 3.0, 3.0))
        // 0.43 of 0–100 is 43, which snaps to the nearest step of 5, giving 45. A fraction of 2
        // clamps to the maximum.
        assertEquals(45.0, SliderMath.valueAt(0.43f, 0.0, 100.0, 5.0), 1e-9)
        assertEquals(10.0, SliderMath.valueAt(2f, -10.0, 10.0, 3.0), 1e-9)
        assertEquals(3.0, SliderMath.valueAt(0.5f, 3.0, 3.0, 1.0), 1e-9)
        // Attempt 0 waits 500 ms, attempt 9 is capped at 15000, and a jitter of 1.0 adds a
        // quarter, giving 18750.
        assertEquals(listOf(500L, 15_000L, 18_750L), listOf(Backoff.delayMs(0, 0.0), Backoff.delayMs(9, 0.0), Backoff.delayMs(9, 1.0)))
    }
}
