/*
 * Stores one stock's quote as display text plus float copies parsed lazily from that text. Its id
 * matches the owning StockBean's id, which is how StockBean.getPrice loads it. The float fields
 * use -1 to mean not parsed yet.
 */
package cn.galnorex.finance.model.bean.stock;

import android.text.TextUtils;

public class StockPrice {

    public Long id;

    //代码价格
    public String value = "--";

    //代码涨跌幅
    public String range = "--";

    /**
     * -1 marks a value not parsed yet; a real parsed -1 looks the same and is parsed again on each
     * read.
     */
    public float valueF = -1;
    public float rangeF = -1;

    public int intsuspended;

    public long time;

    public long saveTime;

    public StockPrice() {

    }

    public StockPrice(Long id, String value, String range, float valueF,
                      float rangeF, int intsuspended, long time, long saveTime) {
        this.id = id;
        this.value = value;
        this.range = range;
        this.valueF = valueF;
        this.rangeF = rangeF;
        this.intsuspended = intsuspended;
        this.time = time;
        this.saveTime = saveTime;
    }

    public StockPrice(Long id, String value, String range, int intsuspended,long time,long saveTime) {
        this.id = id;
        this.value = value;
        this.range = range;
        // Field initializers have already set valueF and rangeF to -1, so these calls parse the
        // value and range just assigned, e.g. "12.5" becomes 12.5f.
        this.valueF = getValueF();
        this.rangeF = getRangeF();
        this.intsuspended = intsuspended;
        this.time = time;
        this.saveTime = saveTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        // Empty or null text shows as "--"; getRange makes no such substitution.
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public int getIntsuspended() {
        return intsuspended;
    }

    public void setIntsuspended(int intsuspended) {
        this.intsuspended = intsuspended;
    }

    public float getValueF() {
        if (valueF == -1) {
            // Empty text or anything starting with "--" becomes 0. Other text must be a plain
            // number, or Float.valueOf throws NumberFormatException, e.g. for "1.2%".
            if (TextUtils.isEmpty(value) ||value.startsWith("--"))
                valueF = 0;
            else
                valueF = Float.valueOf(value);
        }
        return valueF;
    }

    public void setValueF(float valueF) {
        this.valueF = valueF;
    }

    public float getRangeF() {
        // Same parsing rule as getValueF, applied to range.
        if (rangeF == -1)
            if (TextUtils.isEmpty(range) ||range.startsWith("--"))
                rangeF = 0;
            else
                rangeF = Float.valueOf(range);
        return rangeF;
    }

    public void setRangeF(float rangeF) {
        this.rangeF = rangeF;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public String toString() {
        return "StockPrice{" +
                "id=" + id +
                ", value='" + value + '\'' +
                ", range='" + range + '\'' +
                ", valueF=" + valueF +
                ", rangeF=" + rangeF +
                ", intsuspended=" + intsuspended +
                ", time=" + time +
                ", saveTime=" + saveTime +
                '}';
    }
}
