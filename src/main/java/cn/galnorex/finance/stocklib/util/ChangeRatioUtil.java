package cn.galnorex.finance.stocklib.util;

import android.text.TextUtils;

/**
 * Reads a quote's change ratio text ("+1.23%", "-0.50%", "--", or a status such as a suspension
 * notice that stands in place of the ratio).
 */
public class ChangeRatioUtil {
    /** True when the ratio is a status text, not a number (nor "--"): it is shown as it is. */
    public static boolean isSpecialRatio(String ratio) {
        if (TextUtils.isEmpty(ratio) || ratio.startsWith("--")) return false;
        try {
            Float.parseFloat(ratio.replace("%", "").replace("+", "").trim());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** True when there is no change to colour: the ratio is a status text. */
    public static boolean isEmptyRatio(String ratio) {
        return isSpecialRatio(ratio);
    }
}
