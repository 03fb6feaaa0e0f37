/*
 * Base Animation that turns a set of view-like transform fields into the Transformation's matrix
 * and alpha. initialize records the view size. Subclasses set the fields in applyTransformation
 * and then call applyCameraTransform. That method builds the 3D rotation with
 * android.graphics.Camera around the pivot, appends the scale and the translation, and copies
 * alpha.
 */
package cn.galnorex.finance.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Camera3DAnimation extends Animation {

    /**
     * One Camera is reused for every frame, so its state must be saved and restored around each
     * use.
     */
    private final Camera camera = new Camera();

    protected int width = 0;
    protected int height = 0;
    protected float alpha = 1f;
    protected float pivotX = 0f;
    protected float pivotY = 0f;
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    protected float rotationX = 0f;
    protected float rotationY = 0f;
    protected float rotationZ = 0f;
    protected float translationX = 0f;
    protected float translationY = 0f;
    protected float translationZ = 0f;
    protected float cameraX = 0f;
    protected float cameraY = 0f;
    protected float cameraZ = -8f;
    /**
     * A value of −1 means unset; alpha interpolation happens only when both ends are set to zero
     * or more.
     */
    private float fromAlpha = -1f;
    private float toAlpha = -1f;

    protected void applyCameraTransform(Transformation t) {
        Matrix matrix = t.getMatrix();

        float oneWidth = width;
        float oneHeight = height;
        float twoWidth = oneWidth * scaleX;
        float twoHeight = oneHeight * scaleY;
        float pivotX = this.pivotX;
        float pivotY = this.pivotY;

        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotationZ = this.rotationZ;

        // When all rotations are zero the Camera step is skipped, so the matrix keeps whatever it
        // already held and only scale and translation are appended.
        if (rotationX != 0f || rotationY != 0f || rotationZ != 0f) {
            Camera camera = this.camera;
            camera.save();
            // Camera.setLocation needs API 12, so on older devices cameraX, cameraY and cameraZ
            // have no effect.
            if (Build.VERSION.SDK_INT >= 12) {
                camera.setLocation(cameraX, cameraY, cameraZ);
            }
            if (translationZ != 0f) {
                camera.translate(0f, 0f, translationZ);
            }
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(matrix);
            camera.restore();
            // Shifting the pivot to the origin before the rotation and back afterwards makes the
            // rotation turn about (pivotX, pivotY) instead of the top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        // For example, width 100, scaleX 1.2 and pivotX 50 grow the width by 20 and shift it by
        // −10. This divides by width and height, so it relies on initialize having set them to
        // nonzero values.
        if (scaleX != 1f || scaleY != 1f) {
            matrix.postScale(scaleX, scaleY);
            // 保持中心点不变
            matrix.postTranslate((twoWidth - oneWidth) * -(pivotX / oneWidth),
                    (twoHeight - oneHeight) * -(pivotY / oneHeight));
        }

        matrix.postTranslate(translationX, translationY);
        t.setAlpha(alpha);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // For example, with fromAlpha 0 and toAlpha 1, time 0.3 gives alpha 0.3.
        if (fromAlpha >= 0 && toAlpha >= 0) {
            alpha = fromAlpha + ((toAlpha - fromAlpha) * interpolatedTime);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The size is kept for the subclasses' pivot and translation math and for
        // applyCameraTransform.
        this.width = width;
        this.height = height;
    }

}
