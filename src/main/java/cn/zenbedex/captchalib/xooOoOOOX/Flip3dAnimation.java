/*
 * Spins a view one full turn about its vertical axis every second, at constant speed and without
 * end, using a Camera for the 3D rotation. initialize sets the timing and a pivot of half the
 * width on both axes, and applyTransformation turns each frame's progress into an angle.
 */
package cn.zenbedex.captchalib.xooOoOOOX;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
    private int centerX;
    private int centerY;
    private final Camera camera = new Camera();

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.centerX = width / 2;
        this.centerY = this.centerX;
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
        setRepeatCount(-1);
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        // save and restore stop each frame's rotation from adding to the previous frame's.
        this.camera.save();
        this.camera.rotateY(f * 360.0F);
        this.camera.getMatrix(matrix);
        // The matrix shifts to the pivot before rotating and shifts back after, so the turn
        // happens around that point rather than the top-left corner.
        matrix.preTranslate((float) (-this.centerX), (float) (-this.centerY));
        matrix.postTranslate((float) this.centerX, (float) this.centerY);
        this.camera.restore();
    }
}
