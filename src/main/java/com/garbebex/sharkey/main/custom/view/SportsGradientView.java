/*
 * Draws a full-width rounded grey track, then, for a positive fraction, a rounded bar from the
 * left edge. The gradient spans the whole width, not just the filled part, so a half-filled bar
 * shows only the colors from orange to the middle of the gradient.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled from the left to a fraction (0 to 1) with a gradient from orange to
 * green, over a grey track.
 */
public class SportsGradientView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percentage;

    public SportsGradientView(Context context) {
        this(context, null);
    }

    public SportsGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    public void setPercentage(float percentage) {
        this.percentage = Math.max(0f, Math.min(1f, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius makes both ends semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fraction is clamped to 0 or more, so this skips the fill only at exactly zero.
        if (percentage <= 0) {
            return;
        }
        float right = getWidth() * percentage;
        // The shader is rebuilt on each draw so it follows the current width.
        fillPaint.setShader(new LinearGradient(0, 0, getWidth(), 0,
                Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0x4C, 0xAF, 0x50), Shader.TileMode.CLAMP));
        // For example, width 300 at 0.4 gives a fill ending at x 120.
        rect.set(0, 0, right, getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
