/*
 * Image view that shows one of two drawables. It uses its normal source image, or a selected image
 * taken from its SelectorImageView styleable. The selected image is shown while the view is
 * pressed or selected.
 */
package cn.galnorex.finance.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.galnorex.finance.R;

/**
 * @类描述: 图标选中与未选中的效果
 */
public class SelectorImageView extends android.support.v7.widget.AppCompatImageView {

    private Drawable selectedDrawable;//被选中
    private Drawable normalDrawable;//未选中

    public SelectorImageView(Context context) {
        this(context, null);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectorImageView);
        // Reads the first attribute of the SelectorImageView styleable as the selected image.
        selectedDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        // Captured after the super constructor, so it is the image set by the layout's source
        // attribute.
        normalDrawable = getDrawable();

        // Starts in the unselected state, which shows the normal image.
        setSelected(false);//设置为未选中状态
    }

    @Override
    public void setPressed(boolean pressed) {

        super.setPressed(pressed);
        // Pressing shows the selected image. Releasing goes back to whichever image matches the
        // selected state.
        setImageDrawable(isPressed() ? selectedDrawable : (isSelected() ? selectedDrawable : normalDrawable));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setImageDrawable(isSelected() ? selectedDrawable : normalDrawable);
    }

}
