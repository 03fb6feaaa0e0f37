/*
 * Runs a tab animation on the main looper without the framework animator. start records the start
 * uptime and posts a runnable every 10 ms. Each tick turns elapsed time into a fraction, applies
 * the interpolator, notifies the update listener, and ends the run once the duration has passed.
 * Running, fraction and the listeners are plain fields shared by callers and ticks, and ticks
 * always run on the main thread.
 */
package cn.galnorex.finance.stocklib.weight.xtablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

class HandlerAnimator extends TabAnimator.AnimatorBase {
    /**
     * Static, so all instances share one main-looper handler; cancel removes only this instance's
     * frameRunnable.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];
    private long startTime;
    /**
     * Default length in milliseconds when setDuration is never called.
     */
    private int duration = 200;
    private Interpolator interpolator;
    private boolean running;
    private float fraction;
    private StateListener stateListener;
    private UpdateListener updateListener;
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            HandlerAnimator.this.tick();
        }
    };

    HandlerAnimator() {
    }

    private void tick() {
        if (this.running) {
            // Raw progress, for example 100 ms after start with duration 200 gives 0.5. Ticks come
            // at least 10 ms apart, so the last one can see elapsed time past the duration; the
            // raw value is held at 1.
            this.fraction = Math.min(1f, ((float) (SystemClock.uptimeMillis() - this.startTime)) / this.duration);
            if (this.interpolator != null) {
                this.fraction = this.interpolator.getInterpolation(this.fraction);
            }
            if (this.updateListener != null) {
                this.updateListener.onUpdate();
            }
            // Uptime is read again here, so the end test uses a slightly later clock than the
            // fraction. The update listener still fires on the final tick, before onEnd.
            if (SystemClock.uptimeMillis() >= this.startTime + this.duration) {
                this.running = false;
                if (this.stateListener != null) {
                    this.stateListener.onEnd();
                }
            }
        }
        // Checked again because onEnd, or a listener calling cancel, may have cleared running; in
        // that case no further frame is posted.
        if (this.running) {
            handler.postDelayed(this.frameRunnable, 10);
        }
    }

    @Override
    public void start() {
        // start while already running is ignored and does not reset the clock.
        if (!this.running) {
            // The default interpolator is set only when none was given, and it stays set for later
            // runs.
            if (this.interpolator == null) {
                this.interpolator = new AccelerateDecelerateInterpolator();
            }
            this.startTime = SystemClock.uptimeMillis();
            this.running = true;
            if (this.stateListener != null) {
                this.stateListener.onStart();
            }
            handler.postDelayed(this.frameRunnable, 10);
        }
    }

    @Override
    public void setFloatValues(float from, float to) {
        this.floatValues[0] = from;
        this.floatValues[1] = to;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setIntValues(int from, int to) {
        this.intValues[0] = from;
        this.intValues[1] = to;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void addStateListener(StateListener listener) {
        // Keeps a single listener: a later call replaces it, and null removes it.
        this.stateListener = listener;
    }

    @Override
    public void addUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public int getValue() {
        // Blends the two stored ints by the current interpolated fraction through ColorEvaluator.
        return ColorEvaluator.evaluate(this.intValues[0], this.intValues[1], getFraction());
    }

    @Override
    public void cancel() {
        // onCancel fires on every call, even when no run is active.
        this.running = false;
        handler.removeCallbacks(this.frameRunnable);
        if (this.stateListener != null) {
            this.stateListener.onCancel();
        }
    }

    @Override
    public float getFraction() {
        return this.fraction;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }
}
