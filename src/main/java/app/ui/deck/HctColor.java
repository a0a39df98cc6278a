/*
 * Converts colors between packed ARGB and a perceptual form holding hue, chroma, tone, a derived
 * brightness and a/b coordinates. fromArgb runs the forward chain: linearized RGB channels, then
 * XYZ through a matrix, cone responses, white-point adaptation, nonlinear compression, and finally
 * opponent signals that give hue, tone and chroma. toArgb runs the same chain backwards for the
 * given viewing conditions, and fromJch builds an instance without any conversion. Both factories
 * use ViewingConditions.DEFAULT, so a round trip matches only when toArgb receives those same
 * conditions.
 */
package app.ui.deck;

import android.graphics.Color;
import androidx.core.graphics.ColorUtils;

public final class HctColor {
    /**
     * Brightness is derived from tone as 1.7·tone/(0.007·tone + 1); tone 50 gives 85/1.35 ≈ 62.96.
     */
    public final float brightness;
    public final float chroma;
    public final float hue;
    /**
     * labA and labB are the log-compressed colorfulness projected on the hue angle, so their
     * length grows with chroma and their direction is the hue.
     */
    public final float labA;
    public final float labB;
    public final float tone;

    public HctColor(float hue, float chroma, float tone, float brightness, float labA, float labB) {
        this.hue = hue;
        this.chroma = chroma;
        this.tone = tone;
        this.brightness = brightness;
        this.labA = labA;
        this.labB = labB;
    }

    /**
     * Forward conversion of an ARGB int under the default viewing conditions; the alpha channel is
     * ignored.
     */
    public static HctColor fromArgb(int argb) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float redLinear = ColorMatrices.linearize(Color.red(argb));
        float greenLinear = ColorMatrices.linearize(Color.green(argb));
        float blueLinear = ColorMatrices.linearize(Color.blue(argb));
        // Linear RGB to XYZ
        float[][] rgbToXyz = ColorMatrices.rgbToXyz;
        float[] xRow = rgbToXyz[0];
        // Each XYZ component is the dot product of one matrix row with the three linear channels.
        float xPartial = xRow[1] * greenLinear + xRow[0] * redLinear;
        float x = xRow[2] * blueLinear + xPartial;
        float[] yRow = rgbToXyz[1];
        float yPartial = yRow[1] * greenLinear + yRow[0] * redLinear;
        float y = yRow[2] * blueLinear + yPartial;
        float[] zRow = rgbToXyz[2];
        float zPartial = greenLinear * zRow[1] + redLinear * zRow[0];
        float z = blueLinear * zRow[2] + zPartial;
        // XYZ to cone responses
        float[][] xyzToCone = ColorMatrices.xyzToCone;
        float[] redRow = xyzToCone[0];
        float redPartial = redRow[1] * y + redRow[0] * x;
        float redCone = redRow[2] * z + redPartial;
        float[] greenRow = xyzToCone[1];
        float greenPartial = greenRow[1] * y + greenRow[0] * x;
        float greenCone = greenRow[2] * z + greenPartial;
        float[] blueRow = xyzToCone[2];
        float bluePartial = y * blueRow[1] + x * blueRow[0];
        float blueCone = z * blueRow[2] + bluePartial;
        // Each cone response is scaled by the white point's factor for its channel before
        // compression.
        float[] whitePoint = conditions.whitePointRgb;
        float redAdapted = whitePoint[0] * redCone;
        float greenAdapted = whitePoint[1] * greenCone;
        float blueAdapted = whitePoint[2] * blueCone;
        float redAbs = Math.abs(redAdapted);
        float luminanceAdaptation = conditions.luminanceAdaptation;
        // Each adapted channel is compressed by raising |value|·luminanceAdaptation/100 to 0.42,
        // then mapping f to 400·f/(f + 27.13) with the original sign restored; this saturates
        // toward 400, and f = 27.13 yields 200.
        float redFactor = (float) Math.pow(redAbs * luminanceAdaptation / 100.0, 0.42);
        float greenFactor = (float) Math.pow(Math.abs(greenAdapted) * luminanceAdaptation / 100.0, 0.42);
        float blueFactor = (float) Math.pow(Math.abs(blueAdapted) * luminanceAdaptation / 100.0, 0.42);
        float redResponse = Math.signum(redAdapted) * 400.0F * redFactor / (redFactor + 27.13F);
        float greenResponse = Math.signum(greenAdapted) * 400.0F * greenFactor / (greenFactor + 27.13F);
        float blueResponse = Math.signum(blueAdapted) * 400.0F * blueFactor / (blueFactor + 27.13F);
        double blueResponseDouble = blueResponse;
        // Opponent axes are a = (11r − 12g + b)/11 and b = (r + g − 2b)/9; the achromatic signal
        // weights red 40, green 20 and blue 1 over 20, and denominator feeds the chroma term.
        float opponentA = (float) (greenResponse * -12.0 + redResponse * 11.0 + blueResponseDouble) / 11.0F;
        float opponentB = (float) (redResponse + greenResponse - blueResponseDouble * 2.0) / 9.0F;
        float greenScaled = greenResponse * 20.0F;
        float denominator = (21.0F * blueResponse + (redResponse * 20.0F + greenScaled)) / 20.0F;
        float achromatic = (redResponse * 40.0F + greenScaled + blueResponse) / 20.0F;
        // atan2 gives −180..180 degrees, so negative hues wrap by adding 360; −90 becomes 270.
        float hue = (float) Math.atan2(opponentB, opponentA) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        float scaledAchromatic = achromatic * conditions.nbb;
        float aw = conditions.aw;
        // Tone is the achromatic signal relative to the white's aw, raised to the product of the z
        // and surround exponents and scaled by 100, so a signal equal to aw gives tone 100.
        float tone = (float) Math.pow(scaledAchromatic / aw, conditions.zExponent * conditions.surroundExponent) * 100.0F;
        // Color strength multiplies a hue eccentricity, (cos(h + 2) + 3.8)/4, by the viewing
        // constants and by the opponent magnitude divided by denominator + 0.305.
        float colorStrength = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * conditions.nc * conditions.chromaticInduction * (float) Math.sqrt(opponentB * opponentB + opponentA * opponentA) / (denominator + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.backgroundRatio), 0.73) * (float) Math.pow(colorStrength, 0.9);
        // Chroma scales alpha by the square root of tone/100, so tone 0 gives chroma 0 whatever
        // the hue.
        float chroma = alpha * (float) Math.sqrt(tone / 100.0);
        float colorfulness = conditions.flFactor * chroma;
        // Colorfulness is log-compressed as 43.86·ln(1 + 0.0228·M) before being split into a and
        // b.
        float mStar = (float) Math.log(colorfulness * 0.0228F + 1.0F) * 43.85965F;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new HctColor(hue, chroma, tone, 1.7F * tone / (0.007F * tone + 1.0F), aStar, bStar);
    }

    /**
     * Builds an instance directly and derives brightness and a/b as fromArgb does; the parameter
     * order is tone, chroma, hue, unlike the constructor's.
     */
    public static HctColor fromJch(float tone, float chroma, float hue) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float colorfulness = conditions.flFactor * chroma;
        float mStar = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new HctColor(hue, chroma, tone, 1.7F * tone / (0.007F * tone + 1.0F), aStar, bStar);
    }

    /**
     * Inverts the forward chain for the given conditions and packs the result through
     * ColorUtils.XYZToColor.
     */
    public int toArgb(ViewingConditions conditions) {
        float chroma = this.chroma;
        float tone = this.tone;
        double toneDouble;
        float alphaBase;
        // Zero chroma or zero tone skips the division and sets alpha to 0, which zeroes gamma and
        // both opponents and yields a neutral gray.
        if (chroma != 0.0 && (toneDouble = tone) != 0.0) {
            alphaBase = chroma / (float) Math.sqrt(toneDouble / 100.0);
        } else {
            alphaBase = 0.0F;
        }
        // Undoes alpha = k·strength^0.9 by dividing out k and raising the quotient to 1/0.9.
        float colorStrength = (float) Math.pow(alphaBase / Math.pow(1.64 - Math.pow(0.29, conditions.backgroundRatio), 0.73), 1.1111111111111112);
        double hueRadians = hue * 3.1415927F / 180.0F;
        float eccentricity = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // Recovers the achromatic signal by raising tone/100 to 1/(surround·z) and scaling it by
        // aw.
        float achromaticRatio = (float) Math.pow(tone / 100.0, 1.0 / conditions.surroundExponent / conditions.zExponent);
        float achromatic = conditions.aw * achromaticRatio;
        float hueFactor = eccentricity * 3846.1538F * conditions.nc * conditions.chromaticInduction;
        float scaledAchromatic = achromatic / conditions.nbb;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // gamma is the opponent magnitude solved from the chroma relation; a and b are its
        // projections on the hue angle.
        float gamma = (0.305F + scaledAchromatic) * 23.0F * colorStrength / (colorStrength * 108.0F * hueSin + (11.0F * colorStrength * hueCos + hueFactor * 23.0F));
        float opponentA = hueCos * gamma;
        float opponentB = gamma * hueSin;
        float achromaticTerm = scaledAchromatic * 460.0F;
        // Opponent signals back to post-adaptation cone responses
        float redResponse = (288.0F * opponentB + (451.0F * opponentA + achromaticTerm)) / 1403.0F;
        float greenResponse = (achromaticTerm - 891.0F * opponentA - 261.0F * opponentB) / 1403.0F;
        float blueResponse = (achromaticTerm - opponentA * 220.0F - opponentB * 6300.0F) / 1403.0F;
        // Each response is uncompressed by solving 400·f/(f + 27.13) for f; a magnitude above 400
        // gives a negative quotient, which max clamps to 0.
        float redBase = (float) Math.max(0.0, Math.abs(redResponse) * 27.13 / (400.0 - Math.abs(redResponse)));
        float redSign = Math.signum(redResponse);
        float scale = 100.0F / conditions.luminanceAdaptation;
        // The exponent 2.381 is 1/0.42, which inverts the forward compression. Dividing by
        // the luminance adaptation undoes the forward scale.
        float redCone = redSign * scale * (float) Math.pow(redBase, 2.380952380952381);
        float greenBase = (float) Math.max(0.0, Math.abs(greenResponse) * 27.13 / (400.0 - Math.abs(greenResponse)));
        float greenCone = Math.signum(greenResponse) * scale * (float) Math.pow(greenBase, 2.380952380952381);
        float blueBase = (float) Math.max(0.0, Math.abs(blueResponse) * 27.13 / (400.0 - Math.abs(blueResponse)));
        float blueCone = Math.signum(blueResponse) * scale * (float) Math.pow(blueBase, 2.380952380952381);
        float[] whitePoint = conditions.whitePointRgb;
        // Dividing by the white-point factors reverses the adaptation scaling used in fromArgb.
        float redUnadapted = redCone / whitePoint[0];
        float greenUnadapted = greenCone / whitePoint[1];
        float blueUnadapted = blueCone / whitePoint[2];
        // The last row's dot product is computed inline as the Z argument of XYZToColor.
        float[][] coneToXyz = ColorMatrices.coneToXyz;
        float[] xRow = coneToXyz[0];
        float xPartial = xRow[1] * greenUnadapted + xRow[0] * redUnadapted;
        float x = xRow[2] * blueUnadapted + xPartial;
        float[] yRow = coneToXyz[1];
        float yPartial = yRow[1] * greenUnadapted + yRow[0] * redUnadapted;
        float y = yRow[2] * blueUnadapted + yPartial;
        float[] zRow = coneToXyz[2];
        float zPartial = greenUnadapted * zRow[1] + redUnadapted * zRow[0];
        return ColorUtils.XYZToColor(x, y, blueUnadapted * zRow[2] + zPartial);
    }
}
