package cn.galnorex.finance.stocklib.util;

import android.text.TextUtils;

/**
 * Reads a stock's change ratio as the server sends it: a signed percent ("+1.23", "-0.50%"),
 * "--" for no value, or a status text (e.g. suspended) in place of the number.
 */
public class ChangeRatioUtil {

    private static Float parse(String ratio) {
        String value = ratio.trim().replace("%", "");
        if (value.startsWith("+")) {
            value = value.substring(1);
        }
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A numeric ratio of zero: no change, shown in the neutral style. */
    public static boolean isEmptyRatio(String ratio) {
        if (TextUtils.isEmpty(ratio)) {
            return false;
        }
        Float value = parse(ratio);
        return value != null && value == 0f;
    }

    /** A ratio that is a status text, shown as it is instead of a percent. */
    public static boolean isSpecialRatio(String ratio) {
        return !TextUtils.isEmpty(ratio) && !ratio.startsWith("--") && parse(ratio) == null;
    }
}
