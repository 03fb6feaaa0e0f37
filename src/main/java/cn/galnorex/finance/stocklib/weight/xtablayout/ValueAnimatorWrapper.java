/*
 * Adapts the framework ValueAnimator to the AnimatorBase contract. It forwards each setter and
 * query directly and turns the framework's listener callbacks into the argument-free StateListener
 * and UpdateListener calls.
 */
package cn.galnorex.finance.stocklib.weight.xtablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class ValueAnimatorWrapper extends TabAnimator.AnimatorBase {
    /**
     * One ValueAnimator for the wrapper's whole life, so values, duration, interpolator and
     * listeners carry over between runs.
     */
    final ValueAnimator animator = new ValueAnimator();

    ValueAnimatorWrapper() {
    }

    @Override
    public void start() {
        this.animator.start();
    }

    @Override
    public void setFloatValues(float from, float to) {
        this.animator.setFloatValues(from, to);
    }

    @Override
    public void setDuration(int duration) {
        // ValueAnimator takes a long; a negative duration makes it throw IllegalArgumentException.
        this.animator.setDuration(duration);
    }

    @Override
    public void setIntValues(int from, int to) {
        this.animator.setIntValues(from, to);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.animator.setInterpolator(interpolator);
    }

    @Override
    public void addStateListener(final StateListener listener) {
        // Each call adds another listener, and earlier ones stay registered. On cancel the
        // framework calls onAnimationCancel and then onAnimationEnd, so the listener sees onCancel
        // followed by onEnd.
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onCancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                listener.onStart();
            }
        });
    }

    @Override
    public void addUpdateListener(final UpdateListener listener) {
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onUpdate();
            }
        });
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public int getValue() {
        // Valid only after setIntValues: after setFloatValues the animated value is a Float, and
        // this cast throws ClassCastException.
        return ((Integer) this.animator.getAnimatedValue()).intValue();
    }

    @Override
    public void cancel() {
        this.animator.cancel();
    }

    @Override
    public float getFraction() {
        // The fraction after the interpolator has been applied, taken from the most recent frame.
        return this.animator.getAnimatedFraction();
    }

    @Override
    public long getDuration() {
        return this.animator.getDuration();
    }
}
