package cn.galnorex.finance.weight.empty;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnorex.finance.R;

/**
 * Placeholder over a list: an icon and a message, shown when there is nothing (showEmpty) or the
 * load failed (showError), and hidden while there is content (hide, hideEmpty, showContent).
 */
public class EmptyView extends FrameLayout {

    private ImageView ivIcon;
    private TextView tvMessage;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        ivIcon = new ImageView(context);
        ivIcon.setImageResource(R.mipmap.ic_default);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        box.addView(ivIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        box.addView(tvMessage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until the screen reports an empty or failed load.
        setVisibility(GONE);
    }

    public void showEmpty() {
        showEmpty(R.string.empty_data);
    }

    public void showEmpty(@StringRes int message) {
        show(message);
    }

    public void showError(@StringRes int message) {
        show(message);
    }

    private void show(@StringRes int message) {
        tvMessage.setText(message);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideEmpty() {
        hide();
    }

    public void showContent() {
        hide();
    }

    public TextView getMessageView() {
        return tvMessage;
    }
}
