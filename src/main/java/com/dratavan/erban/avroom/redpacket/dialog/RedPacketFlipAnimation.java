/*
 * A view animation that spins its view about a vertical axis through its center, one full turn per
 * second, repeating until cleared. initialize records the center and creates the Camera, which
 * applyTransformation reuses on every frame.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴循环翻转的动画
 */
public class RedPacketFlipAnimation extends Animation {

    private Camera camera;

    /**
     * The rotation runs from 360 down to 0 degrees, so each turn goes in the negative direction.
     */
    private float fromDegrees = 360;
    private float toDegrees = 0;
    private float pivotX;
    private float pivotY;

    public RedPacketFlipAnimation() {
        setInterpolator(new LinearInterpolator());
        setDuration(1000);
        setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // This is integer division: a width of 101 gives a pivot of 50.
        this.pivotX = width / 2;
        this.pivotY = height / 2;
        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // A linear sweep: at interpolatedTime 0.25 the angle is 360 + (0 - 360) * 0.25 = 270.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        Matrix matrix = t.getMatrix();

        // save and restore stop each frame's rotation from adding onto the previous frame's
        // rotation.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the center to the origin before the rotation, and back after it, makes the view
        // turn about its middle instead of its left edge.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
