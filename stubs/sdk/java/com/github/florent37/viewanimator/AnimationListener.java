/*
 * Stand-in for the ViewAnimator library (com.github.florent37:viewanimator), which cannot be had
 * here: only the members the app calls, done with Android's own animators.
 */
package com.github.florent37.viewanimator;

import android.view.View;

public class AnimationListener {

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }

    public interface Update<V extends View> {
        void update(V view, float value);
    }
}
