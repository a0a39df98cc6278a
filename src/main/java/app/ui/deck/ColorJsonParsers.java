package app.ui.deck;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class ColorJsonParsers {
    /**
     * A missing key, a non-numeric value and a stored NaN all give null.
     */
    public static Float optFloat(JSONObject json, String key) {
        Double value = Double.valueOf(json.optDouble(key, Double.NaN));
        if (Double.isNaN(value.doubleValue())) {
            value = null;
        }
        if (value != null) {
            return Float.valueOf((float) value.doubleValue());
        }
        return null;
    }

    public static final Float optFloatOrNull(JSONObject json, String key) {
        Double value = Double.valueOf(json.optDouble(key, Double.NaN));
        if (Double.isNaN(value.doubleValue())) {
            value = null;
        }
        if (value != null) {
            return Float.valueOf((float) value.doubleValue());
        }
        return null;
    }

    /**
     * Trims, drops one leading "#", then needs exactly 6 or 8 hex digits; anything else gives
     * null. Example: " #ff8800" becomes 0xFFFF8800 as an int.
     */
    public static Integer parseHexColor(String str) {
        Long color;
        if (str != null && (str = StringsKt.trim((CharSequence) str).toString()) != null) {
            String hex = StringsKt.removePrefix(str, "#");
            if (hex.length() != 6 && hex.length() != 8) {
                return null;
            }
            Long parsed = StringsKt.toLongOrNull(hex, 16);
            if (parsed != null) {
                long value = parsed.longValue();
                // RRGGBB gets a fully opaque alpha
                if (hex.length() == 6) {
                    value |= 4278190080L;
                }
                color = Long.valueOf(value);
            } else {
                color = null;
            }
            if (color != null) {
                return Integer.valueOf((int) color.longValue());
            }
        }
        return null;
    }
}
