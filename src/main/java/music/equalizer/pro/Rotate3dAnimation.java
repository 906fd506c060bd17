/*
 * Rotates a view in 3D about one chosen axis while moving it along the depth axis, pivoting on the
 * point (centerX, centerY). The framework calls initialize first, which creates the Camera. It
 * then calls applyTransformation once per frame. Each frame builds a fresh matrix from the Camera
 * and passes the interpolated time to an optional listener.
 */
package music.equalizer.pro;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;

    private Rotate3DView.RotatePivot pivot = Rotate3DView.RotatePivot.xPivot;

    public Rotate3dAnimation(Rotate3DView.RotatePivot rotatePivot, float fromDegrees, float toDegrees, float centerX, float centerY,
        float depthZ, boolean reverse) {
        this.pivot = rotatePivot;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        final float fromDegrees = this.fromDegrees;
        // The angle is linear in the interpolated time: from 0 to 90 at time 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore bracket the translate and rotate, so each frame starts from an
        // untouched Camera instead of adding to the previous frame.
        camera.save();
        // With reverse, the depth grows from 0 to depthZ over the run; otherwise it shrinks from
        // depthZ to 0. With depthZ 300 at time 0.5, both give 150.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
        }

        switch (pivot) {
        case xPivot:
            camera.rotateX(degrees);
            break;
        case yPivot:
            camera.rotateY(degrees);
            break;
        case zPivot:
            camera.rotateZ(degrees);
            break;
        }
        camera.getMatrix(matrix);
        camera.restore();

        // The Camera turns about the origin, so the matrix first moves the pivot to the origin and
        // afterwards moves it back.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        if (animationProcessingListener != null) {
            animationProcessingListener.onAnimationProcessing(interpolatedTime);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Created here, not in the constructor; applyTransformation depends on initialize having
        // run first.
        camera = new Camera();
    }

    private AnimationProcessingListener animationProcessingListener;

    public void setAnimationProcessingListener(AnimationProcessingListener animationProcessingListener) {
        this.animationProcessingListener = animationProcessingListener;
    }

    public interface AnimationProcessingListener {
        void onAnimationProcessing(float value);
    }
}
