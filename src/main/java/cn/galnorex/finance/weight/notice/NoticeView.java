package cn.galnorex.finance.weight.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.galnorex.finance.R;

/**
 * The "no network" banner at the top of a screen: shown while the network is disabled, hidden
 * otherwise. Without a text from the layout it shows the network-error message.
 */
public class NoticeView extends TextView {

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.text_network_error);
        }
        setGravity(Gravity.CENTER);
        // Hidden until the network is reported disabled.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showNotice() {
        show();
    }

    public void hideNotice() {
        hide();
    }
}
