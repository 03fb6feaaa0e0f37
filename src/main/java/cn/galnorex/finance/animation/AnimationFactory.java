/*
 * Builds flip animations that turn a view over like a card. create picks a subclass by type. Once
 * the view size is known, initialize sets the pivot edge and camera distance. On every frame,
 * applyTransformation fills the rotation, translation and alpha fields of Camera3DAnimation and
 * then calls applyCameraTransform. Types 1 and 2 rotate about the X axis and all other nonzero
 * types about the Y axis. With reverse false the view turns away and disappears, and with reverse
 * true it turns back into place and appears.
 */
package cn.galnorex.finance.animation;

import android.support.annotation.NonNull;
import android.view.animation.Transformation;

/**
 * The constructor is private, so instances come only from create; type and reverse stay fixed for
 * the animation's life.
 */
public class AnimationFactory extends Camera3DAnimation {

    protected final int type;
    protected final boolean reverse;

    private AnimationFactory(int type, boolean reverse, long duration) {
        this.type = type;
        this.reverse = reverse;
        setDuration(duration);
    }

    @NonNull
    public static AnimationFactory create(int type, boolean reverse, long duration) {
        // Type 0 gives null instead of an animation. Every value other than 0, 1 and 2, negatives
        // included, falls through to FlipYAnimation.
        switch (type) {
            case 0:
                return null;
            case 1:
            case 2:
                return new FlipXAnimation(type, reverse, duration);
            default:
                return new FlipYAnimation(type, reverse, duration);
        }
    }

    public static AnimationFactory createAnimation(int type, boolean reverse, long duration) {
        return create(type, reverse, duration);
    }

    private static class FlipXAnimation extends AnimationFactory {

        public FlipXAnimation(int type, boolean reverse, long duration) {
            super(type, reverse, duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Progress runs 0 to 1 when going out and −1 to 0 when coming back. For example,
            // reversed at time 0.25 it is −0.75, giving rotationX −135° and translationY 0.75 ×
            // height. Type 2 mirrors the direction.
            float rotation = reverse ? interpolatedTime - 1f : interpolatedTime;
            if (type == 2) rotation *= -1f;
            rotationX = rotation * 180f;
            translationY = -rotation * height;

            // alpha is assigned after super, so the snap below always overrides any interpolated
            // alpha from the base class.
            super.applyTransformation(interpolatedTime, t);

            // Alpha switches at the midpoint, where the face is edge-on at 90°, so the mirrored
            // back face is never drawn.
            if (reverse) alpha = interpolatedTime <= 0.5f ? 0f : 1f;
            else alpha = interpolatedTime <= 0.5f ? 1f : 0f;

            applyCameraTransform(t);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            pivotX = width * 0.5f;
            // Type 1 forward and type 2 reversed hinge on the bottom edge (height), while the
            // other two cases hinge on the top edge (0).
            pivotY = reverse == (type == 1) ? 0 : height;
            // Camera distance scales with the view, so a view 400 px tall gets cameraZ −6.
            cameraZ = -height * 0.0150f;
        }
    }

    private static class FlipYAnimation extends AnimationFactory {

        public FlipYAnimation(int type, boolean reverse, long duration) {
            super(type, reverse, duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float rotation = reverse ? interpolatedTime - 1f : interpolatedTime;
            // Same sign scheme as the X flip, except that rotationY is negated, so type 4 turns
            // the opposite way from type 3.
            if (type == 4) rotation *= -1f;
            rotationY = -rotation * 180f;
            translationX = -rotation * width;

            super.applyTransformation(interpolatedTime, t);

            if (reverse) alpha = interpolatedTime <= 0.5f ? 0f : 1f;
            else alpha = interpolatedTime <= 0.5f ? 1f : 0f;
            applyCameraTransform(t);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Type 3 forward and any other type reversed hinge on the right edge (width), while
            // the other two cases hinge on the left edge (0).
            pivotX = reverse == (type == 3) ? 0 : width;
            pivotY = height * 0.5f;
            cameraZ = -width * 0.0150f;
        }
    }

}
