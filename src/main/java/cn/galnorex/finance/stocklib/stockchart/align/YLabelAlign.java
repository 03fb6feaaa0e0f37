/*
 * Lists the three alignment values LEFT, RIGHT and NAN; the enum holds no logic.
 */
package cn.galnorex.finance.stocklib.stockchart.align;

public enum YLabelAlign {
    LEFT, RIGHT, NAN
}
