/*
 * Holds the numeric groundwork for CAM16 colour appearance: the sRGB-to-XYZ and cone matrices, the
 * sRGB transfer curve, L*-to-Y conversion, and the viewing-condition terms. ViewingConditions.make
 * derives every term once from four inputs, and DEFAULT caches the result for standard sRGB
 * viewing.
 */
package app.ui.deck

import kotlin.math.PI
import kotlin.math.cbrt
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sqrt

/** The colour-science constants [HctColor] uses: sRGB linearisation and the CAM16 matrices. */
object ColorMatrices {
    @JvmField val rgbToXyz = arrayOf(
        floatArrayOf(0.41233895f, 0.35762064f, 0.18051042f),
        floatArrayOf(0.2126f, 0.7152f, 0.0722f),
        floatArrayOf(0.01932141f, 0.11916382f, 0.95034478f),
    )
    @JvmField val xyzToCone = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f),
    )
    @JvmField val coneToXyz = arrayOf(
        floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
        floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
        floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f),
    )

    /** An 8-bit sRGB channel as linear light, 0..100. */
    @JvmStatic
    fun linearize(channel: Int): Float {
        val n = channel / 255f
        // At or below 0.04045 the curve is linear, above it a 2.4 power. Channel 10 gives
        // 0.0392/12.92×100 ≈ 0.30; channel 128 gives ((0.502+0.055)/1.055)^2.4×100 ≈ 21.6.
        return if (n <= 0.04045f) n / 12.92f * 100f else ((n + 0.055f) / 1.055f).pow(2.4f) * 100f
    }

    /** Relative luminance Y (0..100) of the CIE lightness L*. */
    fun yFromLstar(lstar: Float): Float {
        val ft = (lstar + 16f) / 116f
        val ft3 = ft * ft * ft
        // L* 50 gives ft 0.569 and ft³ 0.184, above the cutoff, so Y ≈ 18.4.
        return (if (ft3 > 216f / 24389f) ft3 else (116f * ft - 16f) / (24389f / 27f)) * 100f
    }
}

/**
 * CAM16 viewing conditions. [DEFAULT] is sRGB viewing: a D65 white, a mid-grey background
 * (L* 50) and an average surround.
 */
class ViewingConditions(
    @JvmField val whitePointRgb: FloatArray,
    @JvmField val luminanceAdaptation: Float,
    @JvmField val nbb: Float,
    @JvmField val aw: Float,
    @JvmField val surroundExponent: Float,
    @JvmField val zExponent: Float,
    @JvmField val nc: Float,
    @JvmField val chromaticInduction: Float,
    @JvmField val backgroundRatio: Float,
    @JvmField val flFactor: Float,
) {
    companion object {
        /**
         * For DEFAULT, the adapting luminance is 200/π × 18.4/100 ≈ 11.7.
         */
        @JvmField val DEFAULT = make(
            floatArrayOf(95.047f, 100f, 108.883f),
            (200f / PI.toFloat()) * ColorMatrices.yFromLstar(50f) / 100f,
            50f,
            2f,
        )

        fun make(white: FloatArray, adaptingLuminance: Float, backgroundLstar: Float, surroundLevel: Float): ViewingConditions {
            val m = ColorMatrices.xyzToCone
            val rgbW = FloatArray(3) { m[it][0] * white[0] + m[it][1] * white[1] + m[it][2] * white[2] }
            // A surround of 0 to 2 maps f to 0.8 to 1.0, and c interpolates 0.525, 0.59, 0.69
            // across that span. Surround 2 gives f 1.0 and c 0.69.
            val f = 0.8f + surroundLevel / 10f
            val c = if (f >= 0.9f) 0.59f + (0.69f - 0.59f) * ((f - 0.9f) * 10f) else 0.525f + (0.59f - 0.525f) * ((f - 0.8f) * 10f)
            // For DEFAULT, exp((−11.7−42)/92) ≈ 0.558, so d ≈ 1 − 0.155 = 0.845.
            val d = (f * (1f - (1f / 3.6f) * exp((-adaptingLuminance - 42f) / 92f))).coerceIn(0f, 1f)
            val rgbD = FloatArray(3) { d * (100f / rgbW[it]) + 1f - d }
            val k = 1f / (5f * adaptingLuminance + 1f)
            val k4 = k * k * k * k
            val k4F = 1f - k4
            val fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * cbrt(5.0 * adaptingLuminance).toFloat()
            val bgRatio = ColorMatrices.yFromLstar(backgroundLstar) / white[1]
            val z = 1.48f + sqrt(bgRatio)
            val nbb = 0.725f / bgRatio.pow(0.2f)
            val rgbA = FloatArray(3) {
                val fac = (fl * rgbD[it] * rgbW[it] / 100f).pow(0.42f)
                400f * fac / (fac + 27.13f)
            }
            val aw = (2f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb
            // The slots receive, in order: rgbD, FL, nbb, aw, c, z and f. nbb goes in again as
            // chromaticInduction, followed by bgRatio and FL^0.25.
            return ViewingConditions(rgbD, fl, nbb, aw, c, z, f, nbb, bgRatio, fl.pow(0.25f))
        }
    }
}
