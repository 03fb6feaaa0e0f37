/*
 * Compact volume text: below 10 thousand as is, then in 万 (1e4) or 亿 (1e8) with two decimals.
 */
package cn.galnorex.finance.stocklib.stockchart.util;

import java.text.DecimalFormat;

public final class VolumeFormatter {
    private VolumeFormatter() {
    }

    public static String format(float volume) {
        DecimalFormat format = new DecimalFormat("0.00");
        float abs = Math.abs(volume);
        if (abs >= 1e8f) return format.format(volume / 1e8f) + "亿";
        if (abs >= 1e4f) return format.format(volume / 1e4f) + "万";
        return new DecimalFormat("0").format(volume);
    }

    public static String format(String volume) {
        try {
            return format(Float.parseFloat(volume));
        } catch (Exception e) {
            return volume;
        }
    }
}
