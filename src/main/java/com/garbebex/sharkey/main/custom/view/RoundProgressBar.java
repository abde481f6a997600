/*
 * Draws a ring with a fixed stroke: a grey full circle, then a green arc over it at 3.6 degrees
 * per percent, with the number in the center. setProgress clamps the value and redraws. onDraw
 * rebuilds the oval from the current size on every pass.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring filled clockwise from the top to its progress (0 to 100), with the
 * progress in percent in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // 10 dp, converted to pixels with the screen density.
        ringPaint.setStrokeWidth(10 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 160 dp square; resolveSize keeps that unless the parent gives an exact size
        // or a smaller at-most limit.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The stroke is centered on the oval's edge, so half of it lies outside; subtracting one
        // stroke width keeps the ring inside the view. For example, 480×400 px with a 30 px stroke
        // gives size 370, left 55 and top 15.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        ringPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        // -90 degrees starts at the top; progress 75 sweeps 270 degrees clockwise.
        canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
        textPaint.setTextSize(size / 5);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centers the glyphs vertically on the middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
