/*
 * Converts a daily K-line response into chart Entry objects, each holding the raw prices and a
 * second price set scaled by a running adjustment factor. The rows are reversed, and each row's
 * change is measured against the next row's close, or against pre_close for the final row. Rights
 * rows and column 8 can replace the factor for the rows that follow. The factor reached is cached
 * in the caller's map under queryTime plus symbol, and the output list is reversed back at the
 * end.
 */
package cn.galnorex.finance.stocklib.util;

import android.text.TextUtils;

import cn.galnorex.finance.stocklib.bean.KChartModel;
import cn.galnorex.finance.stocklib.bean.StockRightModel;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KChartEntryBuilder {

    /**
     * Static, so its value persists between calls; it is read again from the map at the start of
     * each non-empty build.
     */
    private static Double adjustFactor;

    /**
     * Row columns by index: 0 epoch seconds, 1 open, 2 close, 3 high, 4 low, 5 volume, 6 turnover
     * rate, 7 value, 8 factor or "[[]]", 9 rights rows. Returns null for a null model. The model's
     * k_data list is reversed in place and left that way.
     */
    public static List<Entry> buildKLineEntries(String stockSymbol, KChartModel stockChartDailyModel, String queryTime, Map<String,Double> adjustFactorMap, boolean adjust) {
        List<Entry> data = null;

        if(stockChartDailyModel == null){
            return null;
        }
        stockChartDailyModel.getData().getStatus();
        String pre_close = stockChartDailyModel.getData().getPre_close();
        List<List<?>> k_data = stockChartDailyModel.getData().getK_data();

        data = new ArrayList<Entry>();
        // Null rows return null, whereas an empty row list returns an empty list.
        if (k_data == null) {
            return null;
        }
        //reverse KData List
        Collections.reverse(k_data);

        if (k_data.size() > 0) {
            // the adjustment factor is cached per query time and symbol
            adjustFactor = adjustFactorMap.get(queryTime + stockSymbol);
            // When the cache has no entry or adjust is true, the method clears every cached key,
            // not just this one, and restarts from factor 1.
            if (adjustFactor == null || adjust) {
                adjustFactorMap.clear();
                adjustFactor = 1d;
            }

            // left_adjust is the running factor. It scales the current row's prices and may be
            // replaced partway through the row; the new value then applies to every later row.
            double left_adjust = adjustFactor;
            for (int i = 0; i < k_data.size(); i++) {
                //日期装换
                String date = k_data.get(i).get(0).toString();
                String dateStr = DateFormatUtil.formatDate(date);
                String time = DateFormatUtil.formatTime(date);
                String open = k_data.get(i).get(1).toString();
                String close = k_data.get(i).get(2).toString();
                String high = k_data.get(i).get(3).toString();
                String low = k_data.get(i).get(4).toString();
                String volume = k_data.get(i).get(5).toString();
                String turnover_rate = k_data.get(i).get(6).toString();
                String value = k_data.get(i).get(7).toString();

                // Each *New price is the raw value times the factor; for example, open 10.00 with
                // factor 0.5 gives 5.0. Concatenating "" turns the double into its string form.
                String openNew = Float.parseFloat(k_data.get(i).get(1).toString())*left_adjust+"";
                String closeNew = Float.parseFloat(k_data.get(i).get(2).toString())*left_adjust+"";
                String highNew = Float.parseFloat(k_data.get(i).get(3).toString())*left_adjust+"";
                String lowNew = Float.parseFloat(k_data.get(i).get(4).toString())*left_adjust+"";

                // radio is the percent change and zde the absolute change of the raw close against
                // the neighbouring close. For example, close 10.5 after 10.0 gives radio 5.0 and
                // zde 0.5. The final row has no neighbour and uses pre_close instead.
                float radio = 0;
                float zde = 0;
                if (i == k_data.size() - 1) {
                    radio = calcPercentChangeChecked(pre_close, close);
                    zde = Float.parseFloat(close) - Float.parseFloat(pre_close);

                } else {
                    radio = calcPercentChangeChecked(k_data.get(i + 1).get(2).toString(), close);
                    zde = Float.parseFloat(close) - Float.parseFloat(k_data.get(i + 1).get(2).toString());
                }
                // The neighbour close is scaled by the same factor as closeNew, so radioNew
                // matches radio up to rounding and zdeNew equals zde times the factor.
                float radioNew = 0;
                float zdeNew = 0;
                if (i == k_data.size() - 1) {
                    radioNew=calcPercentChange(Float.parseFloat(pre_close)*left_adjust+"", closeNew);
                    zdeNew = Float.parseFloat(closeNew) - (float) (Float.parseFloat(pre_close)*left_adjust);

                } else {
                    radioNew = calcPercentChange(Float.parseFloat(k_data.get(i + 1).get(2).toString())*left_adjust+"", closeNew);
                    zdeNew =  Float.parseFloat(closeNew) - (float) (Float.parseFloat(k_data.get(i + 1).get(2).toString())*left_adjust);
                }
                // Rights rows in column 9 are processed only when column 8 is neither "1" nor
                // "[[]]". They are re-serialised with Gson and wrapped as {"data": ...} so that
                // StockRightModel can parse them.
                if(!"1".equals(k_data.get(i).get(8).toString()) && !"[[]]".equals(k_data.get(i).get(8).toString())) {
                    StockRightModel stockRightModel = JsonUtil.fromJson("{\"data\":" + JsonUtil.toJson(k_data.get(i).get(9)) + "}", StockRightModel.class);
                    List<List<String>> k_data_right = stockRightModel.getData();
                    // An empty rights list, or an empty first rights row, skips the whole rights
                    // step.
                    if (stockRightModel.getData().size() != 0 && stockRightModel.getData().get(0).size() != 0) {
                        // fold the rights rows into adjusted high/low/open and update the factor
                        Collections.reverse(k_data_right);
                        // Rights-row columns used are 0 open, 2 high, 3 low and 4 factor. lowRight
                        // is seeded with the first row's scaled low; highRight starts at 0, so it
                        // only works as a maximum while prices are positive.
                        float lowRight = (float) (Float.parseFloat(k_data_right.get(0).get(3).toString())*left_adjust);
                        float highRight = 0;
                        for (int j = 0; j < k_data_right.size(); j++) {
                            if(lowRight > Float.parseFloat(k_data_right.get(j).get(3).toString())*left_adjust)
                                lowRight = (float) (Float.parseFloat(k_data_right.get(j).get(3).toString())*left_adjust);
                            if(highRight < Float.parseFloat(k_data_right.get(j).get(2).toString())*left_adjust)
                                highRight = (float) (Float.parseFloat(k_data_right.get(j).get(2).toString())*left_adjust);
                            // Only the last rights row after reversal supplies the open. highNew
                            // and lowNew end as the extreme scaled high and low across all the
                            // rights rows.
                            openNew = j == k_data_right.size() - 1
                                    ? "" + Float.parseFloat(k_data_right.get(j).get(0).toString())*left_adjust : openNew;
                            highNew = "" + highRight;
                            lowNew = "" + lowRight;
                            // A non-empty factor other than 1 replaces left_adjust at once, so the
                            // rights rows after it in this loop are scaled by the new factor.
                            if(!TextUtils.isEmpty(k_data_right.get(j).get(4))
                                    && Float.parseFloat(k_data_right.get(j).get(4).toString()) != 1) {
                                left_adjust = Double.parseDouble(stockRightModel.getData().get(j).get(4).toString());
                            }
                        }
                    }
                }
                // A numeric column 8 other than 1 then overrides any factor taken from the rights
                // rows. The values already computed for this row stay unchanged; only later rows
                // use the new factor.
                if (!"[[]]".equals(k_data.get(i).get(8).toString())
                        && Float.parseFloat(k_data.get(i).get(8).toString()) != 1) {
                    left_adjust = Double.parseDouble(k_data.get(i).get(8).toString());
                }
                // The map ends up holding the factor left after the last row, which the next call
                // reads back for the same key unless adjust is true.
                adjustFactorMap.put(queryTime + stockSymbol, left_adjust);


                // Raw prices go to the plain setters and scaled prices to the *New setters; both
                // the date and the x label get the formatted day string.
                Entry entry = new Entry();
                entry.setXLabel(dateStr);
                entry.setDate(dateStr);
                entry.setOpen(Float.parseFloat(open));
                entry.setClose(Float.parseFloat(close));
                entry.setHigh(Float.parseFloat(high));
                entry.setLow(Float.parseFloat(low));
                entry.setRadio(radio);
                entry.setZde(zde);
                entry.setTime(time);
                entry.setValue(value);
                entry.setTurnoverRate(turnover_rate);
                entry.setOriginalTime(date);
                entry.setVolume(Float.parseFloat(volume));

                entry.setCloseNew(Float.parseFloat(closeNew));
                entry.setHighNew(Float.parseFloat(highNew));
                entry.setLowNew(Float.parseFloat(lowNew));
                entry.setOpenNew(Float.parseFloat(openNew));
                entry.setRadioNew(radioNew);
                entry.setZdeNew(zdeNew);
                data.add(entry);
            }

        }
        // Reversing again restores the order in which the response listed the rows.
        Collections.reverse(data);

        return data;
    }

    /**
     * Percent change from base ma_price5 to openPrice; returns 0 when either string is empty or
     * the base is 0, which avoids division by zero. For example, base 20 and value 19 give -5.0.
     */
    private static float calcPercentChangeChecked(String ma_price5, String openPrice) {
        if (!TextUtils.isEmpty(openPrice)
                && !TextUtils.isEmpty(ma_price5)
                && Float.parseFloat(ma_price5) != 0) {
            return (Float.parseFloat(openPrice) - Float.parseFloat(ma_price5)) / Float.parseFloat(ma_price5) * 100;
        } else {
            return 0;
        }
    }

    /**
     * Same formula and guards as calcPercentChangeChecked; this one is used for the adjusted
     * prices.
     */
    private static float calcPercentChange(String ma_price5, String openPrice) {
        if (!TextUtils.isEmpty(openPrice) && !TextUtils.isEmpty(ma_price5)
                && Float.parseFloat(ma_price5) != 0) {
            return (Float.parseFloat(openPrice) - Float.parseFloat(ma_price5)) / Float.parseFloat(ma_price5) * 100;
        } else {
            return 0;
        }
    }

}
