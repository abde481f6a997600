/*
 * Draws a grey track and a blue round-capped arc from the top, with two centered lines of text
 * inside. The fill comes from percent. setPercentage moves it with an animation and
 * setPercentNoAnim sets it directly; both first cancel any running animation, so only one source
 * writes percent at a time. Text sizes scale with the ring diameter on each draw.
 */
package com.garbebex.sharkey.main.custom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to a percentage (0 to 100), with a large text and a
 * small text in its middle. setPercentage animates the fill, setPercentNoAnim sets it at once.
 */
public class SleepPieView extends View {

    /**
     * In milliseconds.
     */
    private static final long ANIM_DURATION = 800;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private String showText = "";
    private String showTextSmall = "";
    private ValueAnimator animator;

    public SleepPieView(Context context) {
        this(context, null);
    }

    public SleepPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12 * density);
        trackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        // Copies the track's style and stroke width so both arcs line up. set() also copies the
        // grey color, so the color and cap must be changed after this line.
        arcPaint.set(trackPaint);
        arcPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
    }

    public void setShowText(String text) {
        // null becomes an empty string, so onDraw always has a string to draw.
        showText = text == null ? "" : text;
        invalidate();
    }

    public void setShowTextSmall(String text) {
        showTextSmall = text == null ? "" : text;
        invalidate();
    }

    public void setPercentage(int percentage) {
        if (animator != null) {
            animator.cancel();
        }
        // Each call animates from 0, not from the current fill, so repeated calls replay from
        // empty. The target is clamped: 150 animates to 100 and -5 animates to 0.
        animator = ValueAnimator.ofFloat(0, clamp(percentage));
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat produces boxed Float values, which are unboxed here on each animation
                // frame.
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setPercentNoAnim(int percentage) {
        if (animator != null) {
            animator.cancel();
        }
        percent = clamp(percentage);
        invalidate();
    }

    /**
     * @return the sweep of the filled arc in degrees
     */
    public float getSweepAngle() {
        // For example, 25 percent gives 90 degrees.
        return percent * 360f / 100f;
    }

    private static float clamp(int percentage) {
        return Math.max(0, Math.min(100, percentage));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = trackPaint.getStrokeWidth();
        // One stroke width is subtracted so the centered stroke stays inside the view, the same as
        // the track bounds.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        canvas.drawArc(oval, -90, getSweepAngle(), false, arcPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The large text is a sixth of the diameter, with its baseline at the center. The small
        // text is half that size and sits an eighth of the diameter lower. For example, with size
        // 300 they are 50 px at cy and 25 px at cy + 37.5.
        textPaint.setTextSize(size / 6);
        canvas.drawText(showText, cx, cy, textPaint);
        textPaint.setTextSize(size / 12);
        canvas.drawText(showTextSmall, cx, cy + size / 8, textPaint);
    }
}
