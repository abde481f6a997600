/*
 * Draws a battery icon by hand: an outlined body, a filled cap on the right and an inner bar whose
 * length follows the stored power. setPower clamps the value and asks for a redraw; onDraw derives
 * every size from the view's current width and height.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the band's charge in percent: green, or red at 20 and below.
 */
public class BatteryView extends View {

    private static final int LOW_POWER = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Clamped to 0..100, so 130 draws a full bar and -5 an empty one.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 28 by 14 dp; resolveSize lets an exact or smaller parent limit override
        // it.
        setMeasuredDimension(resolveSize((int) (28 * density), widthMeasureSpec),
                resolveSize((int) (14 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a tenth of the height but at least 2 px, and the cap is the right tenth of the
        // width; for a 56 by 28 px view that gives stroke 2.8, cap 5.6 and body right edge 50.4.
        float stroke = Math.max(2, getHeight() / 10f);
        float capWidth = getWidth() / 10f;
        float bodyRight = getWidth() - capWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        paint.setColor(power <= LOW_POWER ? Color.RED : Color.rgb(0x4C, 0xAF, 0x50));
        // The bar starts 1.5 strokes inside the body and at 100 ends 1.5 strokes inside its right
        // edge; with the numbers above and power 50 it spans 4.2 to 4.2 + (44.8 - 2.8) * 0.5 =
        // 25.2.
        float inner = bodyRight - 2 * stroke;
        canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + (inner - stroke) * power / 100f,
                getHeight() - stroke * 1.5f, paint);
    }
}
