/*
 * Flattens a multi-day minute-quote response into one list of chart Entry objects, and copies
 * fresh values into an existing EntrySet. Days are walked in reversed order and each day's rows
 * are reversed. A day with fewer than 241 rows also gets zero-close placeholder entries, so that
 * it fills 241 slots. The whole list is reversed at the end. The static fields are scratch state
 * that each build overwrites.
 */
package cn.galnorex.finance.stocklib.util;

import android.text.TextUtils;

import cn.galnorex.finance.stocklib.bean.MinuteChartModel;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MinuteChartBuilder {

    /**
     * Static scratch for the day, raw row and split parts being parsed; it is shared by all calls.
     */
    private static String currentRow = null;
    private static String currentDate = null;
    private static String[] currentParts = null;
    private static List<String> rowList = null;
    private static List<MinuteChartModel.DataBeanX.DataBean> dataList = null;

    /**
     * Each row string is space separated: time, close, then an optional volume. Returns null for a
     * null model or when any exception occurs. The model's day list and each day's row list are
     * reversed in place, and entrySet's last index is set from selectIndex.
     */
    public static List<Entry> buildMinuteEntries(MinuteChartModel stockChartMinuteModel, EntrySet entrySet, int selectIndex) {

        if (stockChartMinuteModel == null) {
            return null;
        }
        List<Entry> entryList = null;
        try {
            entryList = new ArrayList<>();
            dataList = stockChartMinuteModel.getData().getData();
            String preClose = stockChartMinuteModel.getData().getPre_close();

            Collections.reverse(dataList);

            int maxRowSize = 0;
            for (int x = 0; x < dataList.size(); x++) {
                currentDate = dataList.get(x).getDate();
                rowList = dataList.get(x).getData();

                Collections.reverse(rowList);

                // pad a day with fewer than 241 minute rows with empty entries
                if (rowList.size() < 241) {
                    // rowList does not change inside this loop, so exactly 241 - size placeholders
                    // are added; for example, 200 rows get 41 placeholders.
                    for (int y = 0; y < 241 - rowList.size(); y++) {
                        // When the day has at most 120 real rows, the placeholder at y == 120 gets
                        // mi "1", the same marker that days with real rows put on their midpoint
                        // row.
                        if (y == 120 && rowList.size() <= 120) {

                            Entry entry = new Entry();
                            entry.setMi("1");
                            entry.setClose(0f);
                            entry.setXLabel(currentDate);
                            entry.setDate(currentDate);
                            entry.setVolume(0f);
                            entry.setPreClose(Float.parseFloat(stockChartMinuteModel.getData().getPre_close()));
                            entryList.add(entry);
                        } else {
                            Entry entry = new Entry();
                            entry.setClose(0f);
                            entry.setVolume(0f);
                            entry.setMi("");
                            entry.setXLabel(currentDate);
                            entry.setDate(currentDate);
                            entry.setPreClose(Float.parseFloat(stockChartMinuteModel.getData().getPre_close()));
                            entryList.add(entry);
                        }
                    }

                    // Records the last real-row index of the most recent padded day; days with 241
                    // or more rows leave it unchanged.
                    maxRowSize = rowList.size() - 1;
                }
                for (int k = 0; k < rowList.size(); k++) {

                    currentRow = rowList.get(k);
                    currentParts = currentRow.split(" ");
                    Entry entry = new Entry();
                    entry.setClose(Float.parseFloat(currentParts[1]));
                    entry.setXLabel(currentDate);
                    entry.setDate(currentDate);
                    // Volume is optional; a row with only time and price gets volume 0.
                    if(currentParts.length>= 3){
                        entry.setVolume(Float.parseFloat(currentParts[2]));
                    }else {
                        entry.setVolume(0f);
                    }
                    entry.setPreClose(Float.parseFloat(stockChartMinuteModel.getData().getPre_close()));
                    entry.setTime(currentParts[0]);
                    // Every row of every day is compared with the response's single pre_close; for
                    // example, close 10.2 against 10 gives radio 2.0 and zde 0.2.
                    float radio = calcPercentChange(preClose, "" + Float.parseFloat(currentParts[1]));
                    float zde = Float.parseFloat(currentParts[1]) - Float.parseFloat(preClose);
                    entry.setRadio(radio);
                    entry.setZde(zde);

                    // A full 241-row day marks index 120. A shorter day with at least 120 rows
                    // marks index size - 120; for example, 150 rows mark index 30.
                    if (rowList.size() == 241 && k == (rowList.size() - 1) / 2) {
                        entry.setMi("1");
                    } else if (rowList.size() >= 120 && k == rowList.size() - 120 && rowList.size() != 241) {
                        entry.setMi("1");
                    }

                    entryList.add(entry);
                }
            }

            // With no padded day, the last index is selectIndex - 1. Otherwise it is maxRowSize +
            // selectIndex; for example, 99 real rows and selectIndex 5 give 98 + 5 = 103.
            if (maxRowSize == 0) {
                entrySet.setLaseIndex(selectIndex - 1);
            } else {
                entrySet.setLaseIndex(maxRowSize + selectIndex);
            }

            Collections.reverse(entryList);
        } catch (Exception e) {
            e.printStackTrace();
            entryList = null;
        }
        return entryList;
    }

    /**
     * Percent change of close against preClose; returns 0 when either string is empty or preClose
     * is 0.
     */
    private static float calcPercentChange(String preClose, String close) {
        if (!TextUtils.isEmpty(close) && !TextUtils.isEmpty(preClose)
                && Float.parseFloat(preClose) != 0) {
            return (Float.parseFloat(close) - Float.parseFloat(preClose)) / Float.parseFloat(preClose) * 100;
        } else {
            return 0;
        }
    }

    /**
     * Copies the values position by position into the set's existing Entry objects, stopping at
     * the end of the shorter list. The chart keeps its own instances, and any extra new entries
     * are dropped. Exceptions are printed and swallowed.
     */
    public static void updateEntries(List<Entry> stockEntry, EntrySet entrySet) {
        try {

            List<Entry> entries = entrySet.getEntryList();
            for (int i = 0; i < stockEntry.size() && entries.size() > i; i++) {
                entries.get(i).setClose(stockEntry.get(i).getClose());
                entries.get(i).setTime(stockEntry.get(i).getTime());
                entries.get(i).setMi(stockEntry.get(i).getMi());
                entries.get(i).setXLabel(stockEntry.get(i).getXLabel());
                entries.get(i).setDate(stockEntry.get(i).getDate());
                entries.get(i).setPreClose(stockEntry.get(i).getPreClose());
                entries.get(i).setVolume(stockEntry.get(i).getVolume());
                entries.get(i).setRadio(stockEntry.get(i).getRadio());
                entries.get(i).setZde(stockEntry.get(i).getZde());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
