/*
 * Lists the three alignment values LEFT, RIGHT and AUTO, with no attached behavior.
 */
package cn.galnorex.finance.stocklib.stockchart.align;

public enum YMarkerAlign {
    LEFT, RIGHT, AUTO
}
