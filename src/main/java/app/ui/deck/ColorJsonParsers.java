/*
 * Helpers that read optional numbers from org.json objects and turn hex color text such as
 * "#RRGGBB" or "#AARRGGBB" into a packed 32-bit int.
 */
package app.ui.deck;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class ColorJsonParsers {
    /**
     * optDouble returns the NaN fallback both for a missing key and for a value it cannot read as
     * a number, so both cases give null; a stored NaN also gives null.
     */
    public static Float optFloat(JSONObject json, String key) {
        double value = json.optDouble(key, Double.NaN);
        if (Double.isNaN(value)) {
            return null;
        }
        return Float.valueOf((float) value);
    }

    /**
     * Same logic as optFloat, so callers get identical results from either one.
     */
    public static final Float optFloatOrNull(JSONObject json, String key) {
        double value = json.optDouble(key, Double.NaN);
        if (Double.isNaN(value)) {
            return null;
        }
        return Float.valueOf((float) value);
    }

    public static Integer parseHexColor(String str) {
        // Null input returns null. Surrounding whitespace is trimmed before a single leading # is
        // removed.
        if (str != null && (str = StringsKt.trim((CharSequence) str).toString()) != null) {
            String hex = StringsKt.removePrefix(str, "#");
            // Only six or eight hex digits are accepted, so "#12ab" or "1234567" returns null.
            if (hex.length() != 6 && hex.length() != 8) {
                return null;
            }
            // Text that is not hex makes toLongOrNull return null, which falls through to the
            // final null. Parsing into a long lets eight-digit values above 7FFFFFFF fit before
            // the int cast keeps the low 32 bits.
            Long parsed = StringsKt.toLongOrNull(hex, 16);
            if (parsed != null) {
                long value = parsed.longValue();
                // RRGGBB gets a fully opaque alpha
                if (hex.length() == 6) {
                    // 4278190080 is 0xFF000000, so "#102030" becomes 0xFF102030. Eight-digit input
                    // keeps its own leading pair in the top byte.
                    value |= 4278190080L;
                }
                return Integer.valueOf((int) value);
            }
        }
        return null;
    }
}
