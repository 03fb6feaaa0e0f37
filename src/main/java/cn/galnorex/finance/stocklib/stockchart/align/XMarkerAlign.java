/*
 * Lists the three alignment choices TOP, BOTTOM and AUTO, with no behavior attached.
 */
package cn.galnorex.finance.stocklib.stockchart.align;

public enum XMarkerAlign {
    TOP, BOTTOM, AUTO
}
