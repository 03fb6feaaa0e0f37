/*
 * Test screen that shows one of sixteen trend cases on a TrendView: eight buttons set a kind from
 * 0 to 3 and a step from 0 to 3, and each click redraws. updateTrendView joins the two numbers
 * into a two-character key, sets the matching label on the text view and passes the kind plus a
 * fixed candle list to the trend view. The buildSeries methods each return a fresh list of two or
 * three hand-written candles, and series A serves more than one case. bindView uses both bound
 * view fields at once to draw the starting case.
 */
package cn.galnorex.finance.ui.test;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.AnueFragment;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.weight.trend.TrendView;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends AnueFragment {

    /**
     * Public because the binding class assigns it directly; it is null before binding and again
     * after unbind.
     */
    @BindView(R.id.TrendView)
    public TrendView mTrendView;
    @BindView(R.id.text1)
    public TextView text;

    /**
     * Both start at 0, so the first draw shows case 00; onClick only ever assigns values from 0 to
     * 3.
     */
    private int trendKind = 0, trendStep = 0;

    /**
     * 0 上转势
     * 1 下转势
     * 2 上延势
     * 3 下延势
     */

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_test;
    }

    @Override
    public void bindView(View view) {
        mTrendView.setDebug(true);
        // Draws case 00 from the initial kind and step before any button is pressed.
        updateTrendView();
    }


    /**
     * 更新显示视图
     */
    private void updateTrendView() {
        // Concatenating through an empty string gives a two-character key, e.g. kind 2 and step 2
        // give "22"; both values are single digits, so no two pairs share a key.
        String type = trendKind + "" + trendStep;

        // In every branch the first argument to setTrendAndData equals trendKind, and the second
        // is a new list from one builder; series A serves cases 00, 31 and 33.
        if (type.equals("00"))  //上转势(内,内)
        {
            text.setText("上转势(内,内)");
            mTrendView.setTrendAndData(0, buildSeriesA());
        } else if (type.equals("01")) //上转势(内,外)
        {
            text.setText("上转势(内,外)");
            mTrendView.setTrendAndData(0, buildSeriesB());
        } else if (type.equals("02")) //上转势(外,内)
        {
            text.setText("上转势(外,内)");
            mTrendView.setTrendAndData(0, buildSeriesC());
        } else if (type.equals("03")) //上转势(外,外)
        {
            text.setText("上转势(外,外)");
            mTrendView.setTrendAndData(0, buildSeriesD());
        } else if (type.equals("10")) //下转势(内,内)
        {
            text.setText("下转势(内,内)");
            mTrendView.setTrendAndData(1, buildSeriesE());
        } else if (type.equals("11")) //下转势(内,外)
        {
            text.setText("下转势(内,外)");
            mTrendView.setTrendAndData(1, buildSeriesF());
        } else if (type.equals("12")) //下转势(外,内)
        {
            text.setText("下转势(外,内)");
            mTrendView.setTrendAndData(1, buildSeriesG());
        } else if (type.equals("13")) //下转势(外,外)
        {
            text.setText("下转势(外,外)");
            mTrendView.setTrendAndData(1, buildSeriesH());
        } else if (type.equals("20")) //上延势(内,内)
        {
            text.setText("上延势(内,内)");
            mTrendView.setTrendAndData(2, buildSeriesI());
        } else if (type.equals("21")) //上延势(内,外)
        {
            // Cases 21 and 23 only change the label, leaving the trend view with its last data;
            // choosing kind 2 or 3 in onClick resets the step to 0 and disables the step-1 and
            // step-3 buttons, so the buttons alone do not reach these keys.
            text.setText("上延势(内,外)");
        } else if (type.equals("22")) //上延势(外,内)
        {
            text.setText("上延势(外,内)");
            mTrendView.setTrendAndData(2, buildSeriesJ());
        } else if (type.equals("23")) //上延势(外,外)
        {
            text.setText("上延势(外,外)");
        } else if (type.equals("30")) //下延势(内,内)
        {
            text.setText("下延势(内,内)");
            mTrendView.setTrendAndData(3, buildSeriesK());
        } else if (type.equals("31")) //下延势(内,外)
        {
            text.setText("下延势(内,外)");
            mTrendView.setTrendAndData(3, buildSeriesA());
        } else if (type.equals("32")) //下延势(外,内)
        {
            text.setText("下延势(外,内)");
            mTrendView.setTrendAndData(3, buildSeriesL());
        } else if (type.equals("33")) //下延势(外,外)
        {
            text.setText("下延势(外,外)");
            mTrendView.setTrendAndData(3, buildSeriesA());
        }
    }


    /**
     * 构建数据A
     */
    public List<Entry> buildSeriesA() {
        // Three candles: the middle one opens at 30.98, closes lower at 27.54 and has the widest
        // range, 22.10 to 60.53, while the outer two share open 33.33 and close 40.54.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(55.53f);
        entry.setLow(32.10f);
        entry.setOpen(33.33f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(60.53f);
        entry1.setLow(22.10f);
        entry1.setOpen(30.98f);
        entry1.setClose(27.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(45.53f);
        entry2.setLow(32.10f);
        entry2.setOpen(33.33f);
        entry2.setClose(40.54f);
        list.add(entry2);
        return list;
    }

    /**
     * 构建数据B
     */
    public List<Entry> buildSeriesB() {
        // Two candles, the first opening at 52.53 and closing at 40.54; buildSeriesD starts with
        // the same candle and differs only in the second.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(80.53f);
        entry.setLow(32.10f);
        entry.setOpen(52.53f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(40.54f);
        entry1.setLow(32.10f);
        entry1.setOpen(39.54f);
        entry1.setClose(33.10f);
        list.add(entry1);
        return list;
    }

    /**
     * 构建数据C
     */
    public List<Entry> buildSeriesC() {
        // Same first low and high as series A but opening at 52.53, so the first candle falls
        // instead of rising; the last candle rises from 35.54 to 49.54.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(55.53f);
        entry.setLow(32.10f);
        entry.setOpen(52.53f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(35.33f);
        entry1.setLow(22.10f);
        entry1.setOpen(30.98f);
        entry1.setClose(27.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(51.53f);
        entry2.setLow(32.10f);
        entry2.setOpen(35.54f);
        entry2.setClose(49.54f);
        list.add(entry2);
        return list;
    }

    /**
     * 构建数据D
     */
    public List<Entry> buildSeriesD() {
        // The second candle's high equals its open, 30.98, and its low equals its close, 22.10, so
        // it has no range outside its body.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(80.53f);
        entry.setLow(32.10f);
        entry.setOpen(52.53f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(30.98f);
        entry1.setLow(22.10f);
        entry1.setOpen(30.98f);
        entry1.setClose(22.10f);
        list.add(entry1);
        return list;
    }

    /**
     * 构建数据E
     */
    public List<Entry> buildSeriesE() {
        // Differs from series G only in the first candle's low, 20.10 here against 39.54 there.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(41.53f);
        entry.setLow(20.10f);
        entry.setOpen(33.33f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(45.53f);
        entry1.setLow(42.10f);
        entry1.setOpen(40.54f);
        entry1.setClose(44.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(44.53f);
        entry2.setLow(30.10f);
        entry2.setOpen(43.53f);
        entry2.setClose(40.54f);
        list.add(entry2);
        return list;
    }

    /**
     * 构建数据F
     */
    public List<Entry> buildSeriesF() {
        // Shares its last candle with series H; the first two differ from H in the first candle's
        // open and low and in the second candle's low.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(41.53f);
        entry.setLow(30.10f);
        entry.setOpen(39.33f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(44.53f);
        entry1.setLow(20.10f);
        entry1.setOpen(40.54f);
        entry1.setClose(44.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(45.53f);
        entry2.setLow(42.54f);
        entry2.setOpen(44.53f);
        entry2.setClose(43.54f);
        list.add(entry2);
        return list;
    }

    /**
     * 构建数据G
     */
    public List<Entry> buildSeriesG() {
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(41.53f);
        entry.setLow(39.54f);
        entry.setOpen(33.33f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(45.53f);
        entry1.setLow(42.10f);
        entry1.setOpen(40.54f);
        entry1.setClose(44.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(44.53f);
        entry2.setLow(30.10f);
        entry2.setOpen(43.53f);
        entry2.setClose(40.54f);
        list.add(entry2);
        return list;
    }

    /**
     * 构建数据H
     */
    public List<Entry> buildSeriesH() {
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(41.53f);
        entry.setLow(31.10f);
        entry.setOpen(32.33f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(44.53f);
        entry1.setLow(30.10f);
        entry1.setOpen(40.54f);
        entry1.setClose(44.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(45.53f);
        entry2.setLow(42.54f);
        entry2.setOpen(44.53f);
        entry2.setClose(43.54f);
        list.add(entry2);
        return list;
    }


    /**
     * 构建数据I
     */
    public List<Entry> buildSeriesI() {
        // Closes step up by 5 from 40.54 to 50.54 and highs by 5 from 45.53 to 55.53, with each
        // candle closing above its open.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(45.53f);
        entry.setLow(2.10f);
        entry.setOpen(39.33f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(50.53f);
        entry1.setLow(17.10f);
        entry1.setOpen(28.33f);
        entry1.setClose(45.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(55.53f);
        entry2.setLow(22.10f);
        entry2.setOpen(33.33f);
        entry2.setClose(50.54f);
        list.add(entry2);
        return list;
    }

    /**
     * 构建数据J
     */
    public List<Entry> buildSeriesJ() {
        // Three rising candles whose closes climb by 20, from 40.54 to 60.54 to 80.54; series L is
        // this list reversed with each open and close swapped.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(45.53f);
        entry.setLow(2.10f);
        entry.setOpen(13.33f);
        entry.setClose(40.54f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(65.53f);
        entry1.setLow(22.10f);
        entry1.setOpen(43.33f);
        entry1.setClose(60.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(85.53f);
        entry2.setLow(37.10f);
        entry2.setOpen(53.33f);
        entry2.setClose(80.54f);
        list.add(entry2);
        return list;
    }

    /**
     * 构建数据K
     */
    public List<Entry> buildSeriesK() {
        // Highs fall from 100.0 to 60.44 to 40.44, and the last close, 30.54, is the lowest of the
        // three closes.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(100.0f);
        entry.setLow(30.33f);
        entry.setOpen(60.0f);
        entry.setClose(33.44f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(60.44F);
        entry1.setLow(40.10f);
        entry1.setOpen(45.44f);
        entry1.setClose(33.54f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(40.44f);
        entry2.setLow(22.10f);
        entry2.setOpen(35.44f);
        entry2.setClose(30.54f);
        list.add(entry2);
        return list;
    }

    /**
     * 构建数据L
     */
    public List<Entry> buildSeriesL() {
        // Mirror of series J: its candles in reverse order with open and close exchanged, e.g. J's
        // last candle opens 53.33 and closes 80.54, and this first one opens 80.54 and closes
        // 53.33.
        List<Entry> list = new ArrayList<>();
        Entry entry = new Entry();
        entry.setHigh(85.53f);
        entry.setLow(37.10f);
        entry.setOpen(80.54f);
        entry.setClose(53.33f);
        list.add(entry);
        Entry entry1 = new Entry();
        entry1.setHigh(65.53f);
        entry1.setLow(22.10f);
        entry1.setOpen(60.54f);
        entry1.setClose(43.33f);
        list.add(entry1);
        Entry entry2 = new Entry();
        entry2.setHigh(45.53f);
        entry2.setLow(2.10f);
        entry2.setOpen(40.54f);
        entry2.setClose(13.33f);
        list.add(entry2);
        return list;
    }


    /**
     * 点击事件
     * */
    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8})
    public void onClick(View view) {
        // btn1 and btn2 change the kind but keep the step and re-enable the step-1 and step-3
        // buttons; btn3 and btn4 also reset the step to 0 and disable those two buttons; btn5 to
        // btn8 set the step from 0 to 3 and leave the kind alone.
        switch (view.getId()) {
            case R.id.btn1:
                trendKind = 0;
                findViewById(R.id.btn6).setEnabled(true);
                findViewById(R.id.btn8).setEnabled(true);
                break;
            case R.id.btn2:
                trendKind = 1;
                findViewById(R.id.btn6).setEnabled(true);
                findViewById(R.id.btn8).setEnabled(true);
                break;
            case R.id.btn3:
                trendKind = 2;
                trendStep = 0;
                findViewById(R.id.btn6).setEnabled(false);
                findViewById(R.id.btn8).setEnabled(false);
                break;
            case R.id.btn4:
                trendKind = 3;
                trendStep = 0;
                findViewById(R.id.btn6).setEnabled(false);
                findViewById(R.id.btn8).setEnabled(false);
                break;
            case R.id.btn5:
                trendStep = 0;
                break;
            case R.id.btn6:
                trendStep = 1;
                break;
            case R.id.btn7:
                trendStep = 2;
                break;
            case R.id.btn8:
                trendStep = 3;
                break;
        }
        // Redraws after every click routed here, even when neither value changed.
        updateTrendView();
    }
}
