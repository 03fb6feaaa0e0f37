/*
 * Base for stock-chart screens that picks the night or day theme from the "theme" preference and
 * records the choice in mainTheme, where true means day. onContentView then hands that flag to the
 * onCreateTheme(boolean) hook, which subclasses override to style their views. It also holds a
 * listener that receives highlighted chart entries.
 */
package cn.galnorex.finance.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.galnorex.finance.R;
import cn.galnorex.finance.report.ReportActivity;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.them.theme.SharedPrefs;

public abstract class StockBaseActivity extends ReportActivity {

  public  onHighlightListener mOnHighlightListener;
     boolean mainTheme=false;
    @Override
    public boolean isDarkFont() {
        return false;
    }

    @Override
    public void onContentView() {

                // Passes the flag recorded by onCreateTheme() to subclasses, so it reflects the
                // theme actually applied.
                onCreateTheme(mainTheme);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onCreateTheme() {
        // AnueApplication writes true at every launch, so night is selected unless the preference
        // is changed afterwards.
        if (SharedPrefs.getBoolean("theme", false)) {
            setTheme(R.style.theme_night);
            mainTheme=false;
        } else {
            setTheme(R.style.theme_day);
            mainTheme=true;
        }

    }

    public void onCreateTheme(boolean Maintheme){}

    public void setonHighlightListener(onHighlightListener mOnHighlightListener){
        this.mOnHighlightListener=mOnHighlightListener;
    }

    public interface onHighlightListener {
        void onHighlightCallBack(Entry e);

    }

}
