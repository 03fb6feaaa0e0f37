/*
 * Gives the tab code one animator API whose work is done by an AnimatorBase back end, either the
 * framework ValueAnimator or a Handler-timed loop. Callers set values, duration and interpolator,
 * attach listeners, then call start and read getValue or getFraction from update callbacks.
 * Back-end listener callbacks take no arguments, so the add methods wrap the caller's listener in
 * an adapter that passes this TabAnimator back. One listener object can therefore serve several
 * animators and tell them apart.
 */
package cn.galnorex.finance.stocklib.weight.xtablayout;

import android.view.animation.Interpolator;

class TabAnimator {

    /**
     * The contract each back end fulfils; getValue reports the int result for the current fraction
     * after setIntValues has been called.
     */
    abstract static class AnimatorBase {
        interface StateListener {
            void onStart();

            void onEnd();

            void onCancel();
        }

        interface UpdateListener {
            void onUpdate();
        }

        abstract void start();

        abstract void setFloatValues(float from, float to);

        abstract void setDuration(int duration);

        abstract void setIntValues(int from, int to);

        abstract void setInterpolator(Interpolator interpolator);

        abstract void addStateListener(StateListener stateListener);

        abstract void addUpdateListener(UpdateListener updateListener);

        abstract boolean isRunning();

        abstract int getValue();

        abstract void cancel();

        abstract float getFraction();

        abstract long getDuration();
    }

    interface AnimatorStateListener {
        void onStart(TabAnimator tabAnimator);

        void onEnd(TabAnimator tabAnimator);

        void onCancel(TabAnimator tabAnimator);
    }

    interface AnimatorUpdateListener {
        void onUpdate(TabAnimator tabAnimator);
    }

    /**
     * Lets callers obtain an animator without choosing a back end themselves.
     */
    interface AnimatorFactory {
        TabAnimator create();
    }

    /**
     * No-op state listener; subclass it to override only the callbacks you need.
     */
    static class EmptyStateListener implements AnimatorStateListener {
        EmptyStateListener() {
        }

        @Override
        public void onStart(TabAnimator animator) {
        }

        @Override
        public void onEnd(TabAnimator animator) {
        }

        @Override
        public void onCancel(TabAnimator animator) {
        }
    }

    /**
     * Fixed at construction; every public method forwards to it, so repeated start calls, listener
     * replacement and threading follow the back end's rules.
     */
    private final AnimatorBase animator;

    TabAnimator(AnimatorBase animator) {
        this.animator = animator;
    }

    public void start() {
        this.animator.start();
    }

    public void setFloatValues(float from, float to) {
        this.animator.setFloatValues(from, to);
    }

    public void setDuration(int duration) {
        this.animator.setDuration(duration);
    }

    public void setIntValues(int from, int to) {
        this.animator.setIntValues(from, to);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.animator.setInterpolator(interpolator);
    }

    public void addStateListener(final AnimatorStateListener listener) {
        // A null listener is passed on as null instead of being wrapped, and the back end decides
        // what null means.
        AnimatorBase.StateListener wrapped = null;
        if (listener != null) {
            wrapped = new AnimatorBase.StateListener() {
                @Override
                public void onStart() {
                    // TabAnimator.this is passed rather than the back end, so listeners receive
                    // the same object they registered on.
                    listener.onStart(TabAnimator.this);
                }

                @Override
                public void onEnd() {
                    listener.onEnd(TabAnimator.this);
                }

                @Override
                public void onCancel() {
                    listener.onCancel(TabAnimator.this);
                }
            };
        }
        this.animator.addStateListener(wrapped);
    }

    public void addUpdateListener(final AnimatorUpdateListener listener) {
        AnimatorBase.UpdateListener wrapped = null;
        if (listener != null) {
            wrapped = new AnimatorBase.UpdateListener() {
                @Override
                public void onUpdate() {
                    listener.onUpdate(TabAnimator.this);
                }
            };
        }
        this.animator.addUpdateListener(wrapped);
    }

    public boolean isRunning() {
        return this.animator.isRunning();
    }

    public int getValue() {
        return this.animator.getValue();
    }

    public void cancel() {
        this.animator.cancel();
    }

    public float getFraction() {
        return this.animator.getFraction();
    }

    public long getDuration() {
        return this.animator.getDuration();
    }
}
