package `fun`.harshit.keeldeck.logic

import kotlin.math.roundToLong

/** Maps a slider key between its value range and the 0..1 track. */
object SliderMath {
    /** Where [value] sits on the track, clamped to 0..1; 0 when the range is empty. */
    fun fractionOf(value: Double, min: Double, max: Double): Float =
        if (max <= min) 0f else ((value - min) / (max - min)).toFloat().coerceIn(0f, 1f)

    /** The value at [fraction] of the track, snapped to [step] from [min] and kept in range. */
    fun valueAt(fraction: Float, min: Double, max: Double, step: Double): Double {
        if (max <= min) return min
        val raw = min + (max - min) * fraction.coerceIn(0f, 1f)
        val snapped = if (step > 0) min + ((raw - min) / step).roundToLong() * step else raw
        return snapped.coerceIn(min, max)
    }
}
