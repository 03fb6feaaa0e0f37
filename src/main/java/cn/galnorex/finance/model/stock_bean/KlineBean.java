/*
 * Parses candlestick JSON into a stock name and an array of Kline rows. The constructor calls
 * fromJson, which walks from JsonTbl.data down to a nested table. In that table the first cell is
 * the name and the second is an object holding head and data. Each data row becomes a Value and is
 * copied into a new Kline by createT, which matches header names to Kline field names. Reflection
 * failures are printed and leave data null.
 */
package cn.galnorex.finance.model.stock_bean;

import cn.galnorex.finance.util.JsonPathParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class KlineBean extends IStockJson{
    public String name;
    /**
     * Null when fromJson returned early for lack of rows or a reflection exception was caught.
     */
    Kline[] data;

    /**
     * Field names must match the header strings exactly, because createT looks them up by name.
     * Every field is a String because createT stores raw string values.
     */
    public static class Kline {
        /**
         * 时间
         */
        public String ShiJian;
        /**
         * 开盘价（元）
         */
        public String KaiPanJia;
        /**
         * 最高价（元）
         */
        public String ZuiGaoJia;
        /**
         * 最低价（元）
         */
        public String ZuiDiJia;
        /**
         * 收盘价（元）
         */
        public String ShouPanJia;

        /**
         * 成交量
         */
        public String ChengJiaoLiang;

        /**
         * 成交额
         */
        public String ChengJiaoE;

        /**
         * 成交笔数
         */
        public String ChengJiaoBiShu;

        /**
         * 上涨家数
         */
        public String ShangZhangJiaShu;

        /**
         * 下跌家数
         */
        public String XiaDieJiaShu;

        /**
         * 持仓
         */
        public String ChiCang;

        /**
         * 增仓
         */
        public String ZengCang;

        /**
         * 结算价
         */
        public String JieSuanJia;

        @Override
        public String toString() {
            return "Kline{" +
                    "ShiJian='" + ShiJian + '\'' +
                    ", KaiPanJia='" + KaiPanJia + '\'' +
                    ", ZuiGaoJia='" + ZuiGaoJia + '\'' +
                    ", ZuiDiJia='" + ZuiDiJia + '\'' +
                    ", ShouPanJia='" + ShouPanJia + '\'' +
                    ", ChengJiaoLiang='" + ChengJiaoLiang + '\'' +
                    ", ChengJiaoE='" + ChengJiaoE + '\'' +
                    ", ChengJiaoBiShu='" + ChengJiaoBiShu + '\'' +
                    ", ShangZhangJiaShu='" + ShangZhangJiaShu + '\'' +
                    ", XiaDieJiaShu='" + XiaDieJiaShu + '\'' +
                    ", ChiCang='" + ChiCang + '\'' +
                    ", ZengCang='" + ZengCang + '\'' +
                    ", JieSuanJia='" + JieSuanJia + '\'' +
                    '}';
        }
    }

    /**
     * Only the two reflection exceptions are caught. A missing key such as head or data throws
     * NullPointerException out of the constructor.
     */
    public KlineBean(String json) {
        try {
            data = fromJson(json);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Kline[] fromJson(String json) throws NoSuchFieldException, IllegalAccessException {
        /**
         * 根据 JsonPath 获取 JsonElement
         */
        JsonArray jsonArray = JsonPathParser.getJsonByPath(json, "JsonTbl", "data");
        // Each empty level returns null early, and the constructor stores that null in data.
        if (jsonArray.size() == 0) {
            return null;
        }
        JsonArray array = jsonArray.get(0).getAsJsonArray();
        if (array.size() == 0) return null;
        JsonObject objStkData = array.get(0).getAsJsonObject();
        JsonArray stkData = objStkData.get("data").getAsJsonArray();
        // stkData has no size check, so an empty array here throws IndexOutOfBoundsException
        // instead of returning null.
        JsonArray stkData1 = stkData.get(0).getAsJsonArray();
        if (stkData1.size() < 1) return null;
        // name is set before the size-two check, so a row holding only a name still records it
        // while data stays null.
        name = stkData1.get(0).getAsString();
        if (stkData1.size() < 2) return null;
        JsonObject kline = stkData1.get(1).getAsJsonObject();

        // head is turned back into JSON text so that Head can parse it with Gson.
        Head head = new Head(kline.get("head").toString());
        JsonArray klineData = kline.get("data").getAsJsonArray();
        Kline[] klines = new Kline[klineData.size()];
        for (int i = 0; i < klineData.size(); i++) {
            // Each row is turned back into JSON text and parsed into a String array. For example,
            // row ["x","10.5"] under head ["ShiJian","KaiPanJia"] sets those two fields and leaves
            // the others null.
            Value value = new Value(klineData.get(i).toString());
            klines[i] = createT(head, new Kline(), value);
        }
        return klines;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when data is null.
        return "KlineBean{" +
                "name='" + name + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
