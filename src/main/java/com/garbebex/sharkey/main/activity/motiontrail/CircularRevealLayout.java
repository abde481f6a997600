/*
 * Clips one chosen child to a circle around (centerX, centerY) and draws the other children
 * unchanged. Callers set the centre, both radii and the child, then start the animator from
 * getAnimator. The animator drives setRevealRadius through the "revealRadius" property, each step
 * triggers a redraw, and drawChild clips the chosen child to the current radius.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that shows one of its children through a circle around a centre point; the animator
 * grows or shrinks the circle from the start radius to the end radius.
 */
public class CircularRevealLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private float centerX;
    private float centerY;
    private float startRadius;
    private float endRadius;
    /**
     * -1 means no reveal has started, and drawChild draws the child unclipped while the radius is
     * below zero.
     */
    private float revealRadius = -1;
    private View childRevealView;

    public CircularRevealLayout(Context context) {
        this(context, null);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    public void setEndRadius(float endRadius) {
        this.endRadius = endRadius;
    }

    public void setChildRevealView(View childRevealView) {
        this.childRevealView = childRevealView;
    }

    /**
     * Used by the animator.
     */
    public void setRevealRadius(float revealRadius) {
        this.revealRadius = revealRadius;
        // invalidate causes the redraw that applies the new radius on each animation frame.
        invalidate();
    }

    public float getRevealRadius() {
        return revealRadius;
    }

    public Animator getAnimator() {
        // The property name must match setRevealRadius and getRevealRadius, which ObjectAnimator
        // finds by name. The radii are read now, so setters called later do not change this
        // animator. For example, start 0 and end 500 grows the circle over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "revealRadius", startRadius, endRadius);
        animator.setDuration(400);
        return animator;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != childRevealView || revealRadius < 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // save and restoreToCount confine the clip to this child, so siblings drawn after it are
        // not clipped.
        int save = canvas.save();
        clipPath.reset();
        // The path is rebuilt on every draw from the current radius.
        clipPath.addCircle(centerX, centerY, revealRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return result;
    }
}
