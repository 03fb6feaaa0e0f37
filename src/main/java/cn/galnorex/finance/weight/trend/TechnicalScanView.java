/*
 * Draws a sweep animation: a bitmap stripe moves left to right across the view, clipped to rounded
 * corners, and leaves a translucent tinted fill behind it. startScan drives a one-second
 * ViewAnimator whose update callback turns progress into scanX and requests a redraw. onDraw reads
 * scanX and the scanning flag to paint the fill and the stripe. The start and stop callbacks
 * toggle scanning, so nothing is painted outside a running scan. The stop callback also notifies
 * the ScanListener, and stopScan cancels the current animator.
 */
package cn.galnorex.finance.weight.trend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.ScreenAdapter;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class TechnicalScanView extends View {

    public interface ScanListener {
        void onScanEnd();
    }

    private ViewAnimator animator;

    /**
     * Pixels of travel per unit of animator progress. Progress runs from 0 to 1000, so a step of
     * width/1000 brings the stripe to the right edge at the end.
     */
    private float scanStep = 0;
    /**
     * Horizontal centre of the stripe in view pixels, written by the animator callback and read by
     * onDraw.
     */
    private float scanX = 0;
    private Bitmap scanBitmap;
    private Paint paint;
    private final Matrix matrix = new Matrix();
    private Rect bitmapBounds;
    private float cornerRadius;
    private RectF clipRect;
    /**
     * True only between the animator's start and stop callbacks; while it is false, onDraw paints
     * only the clip.
     */
    private boolean scanning = false;

    public TechnicalScanView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TechnicalScanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TechnicalScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TechnicalScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    /**
     * Builds the fill paint once and decodes the stripe bitmap on every call; each constructor
     * path runs this, and the update callback reads the bitmap's width.
     */
    private void initPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.technical_scan));
            paint.setStrokeWidth(ScreenAdapter.dpToPx(getContext(), 2));
            cornerRadius = ScreenAdapter.dpToPx(getContext(), 8);
        }

        scanBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_scan);
        bitmapBounds = new Rect(0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void startScan(ScanListener listener) {
        // scanStep is fixed by the first call that sees a non-zero width; before layout the width
        // is 0, so it stays 0 and is retried on the next call. Example: a width of 1080 px gives
        // 1.08 px per step, so progress 500 puts the stripe at 540 px.
        if (scanStep == 0) {
            scanStep = getWidth() / 1000f;
        }
        animator = ViewAnimator.animate(this)
                .custom(new AnimationListener.Update() {
                    @Override
                    public void update(View target, float progress) {
                        matrix.reset();
                        scanX = scanStep * progress;
                        // Shifts the bitmap left by half its width so that its centre sits on
                        // scanX.
                        matrix.setTranslate(scanX - scanBitmap.getWidth() / 2, 0);
                        invalidate();
                    }
                }, 0f, 1000f)
                .duration(1000)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        scanning = true;
                        scanX = 0;
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        scanning = false;
                        invalidate();
                        // The listener runs from the animator's stop callback, after the final
                        // redraw is requested.
                        listener.onScanEnd();
                    }
                })
                .start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();
        // Clips all drawing to the view bounds with 8 dp rounded corners, so the fill and the
        // stripe follow the rounded edge.
        path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);

        clipRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        if (scanBitmap != null && scanning) {
            // Alpha 26 of 255 (about 10 %) tints the area swept so far, from the left edge to
            // scanX; alpha goes back to full before the stripe is drawn.
            paint.setAlpha(26);
            canvas.drawRect(new RectF(0, 0, scanX, canvas.getHeight()), paint);
            paint.setAlpha(255);
            matrix.setTranslate(scanX - scanBitmap.getWidth() / 2, 0);
            // postScale runs after the translation and stretches the bitmap to the canvas height;
            // the x translation stays as set because the x factor is 1.
            matrix.postScale(1.0f, ((float) canvas.getHeight()) / scanBitmap.getHeight());
            RectF rectF = new RectF(0, 0, 0, 0);
            matrix.mapRect(clipRect);
            canvas.drawBitmap(scanBitmap, matrix, paint);
        }
    }

}
