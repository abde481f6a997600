/*
 * Holds one boolean that decides the track color and the thumb position. The click listener set in
 * the constructor flips the state through setState and then reports the new value. setState on its
 * own reports nothing, so changes made in code are silent. onDraw reads the state and the enabled
 * flag on every pass.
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
 * An on/off switch: a rounded track (green when on, grey when off) with a white thumb at its
 * right or left end. A tap flips it and tells the listener; setState changes it silently.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void onSwitchOn();

        void onSwitchOff();
    }

    private static final int COLOR_ON = Color.rgb(0x4C, 0xD9, 0x64);
    private static final int COLOR_OFF = Color.rgb(0xCC, 0xCC, 0xCC);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip happens before the listener runs, so opened already holds the new value
                // when it is checked below.
                setState(!opened);
                // A listener is optional; without one the tap still flips and redraws.
                if (listener != null) {
                    if (opened) {
                        listener.onSwitchOn();
                    } else {
                        listener.onSwitchOff();
                    }
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setState(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52×32 dp; resolveSize gives way to exact or smaller parent specs.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height serves as both the track's corner radius and the thumb's radius.
        float radius = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb turns light grey while the view is disabled.
        paint.setColor(isEnabled() ? Color.WHITE : Color.LTGRAY);
        // The thumb center sits one radius in from the active end. For example, 52×32 px gives x
        // 36 when on and 16 when off.
        float cx = opened ? getWidth() - radius : radius;
        // The 3 px smaller radius leaves a band of track color around the thumb.
        canvas.drawCircle(cx, radius, radius - 3, paint);
    }
}
