/*
 * Draws three rows: the value before, the selected value between two divider lines, and the value
 * after. It turns drags and taps into value changes. Every change passes through setValue, which
 * clamps to min and max. setMinValue and setMaxValue push the other bound along when they cross,
 * then re-clamp the current value. Only scrollBy, used by the touch handling, notifies the
 * listener, and only when the clamped value really changed. Row height is the laid-out height
 * divided by three, or is taken from the text size before layout.
 */
package com.garbebex.sharkey.main.custom.view.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of values from min to max showing the value before, the selected value between two
 * divider lines, and the value after. Dragging by a row, or tapping the row above or below,
 * moves the value one step; the value always stays within min and max.
 */
public class NumberPicker extends View {

    public interface OnValueChangedListener {
        void onValueChanged(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * Used for the height; drawing and touch handling assume exactly these three rows: above,
     * selected and below.
     */
    private static final int ROWS = 3;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private OnValueChangedListener listener;
    /**
     * Y of the last whole-row step in a drag, not necessarily the first touch; it moves with each
     * step taken.
     */
    private float downY;
    /**
     * Set once a drag has moved the value, so lifting the finger is not also taken as a tap.
     */
    private boolean dragged;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(2);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Example: with max 5, setMinValue(8) raises max to 8 too, and the value is then clamped
        // to 8.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(value);
    }

    /**
     * Selects the value, brought within min and max, without telling the listener.
     */
    public void setValue(int value) {
        // Example: with min 0 and max 9, 12 becomes 9 and -3 becomes 0.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /**
     * Texts shown in place of the values, index 0 for the min value.
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setTextColorResource(int colorRes) {
        textColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setSelectedTextColorResource(int colorRes) {
        selectedTextColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setDividerColorResource(int colorRes) {
        dividerPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    public void setTextSize(int dimenRes) {
        textPaint.setTextSize(getResources().getDimension(dimenRes));
        requestLayout();
        invalidate();
    }

    /**
     * Moves the value by steps, kept within min and max, and tells the listener when it changed.
     */
    public void scrollBy(int steps) {
        int old = value;
        setValue(value + steps);
        if (value != old && listener != null) {
            listener.onValueChanged(this, old, value);
        }
    }

    private String textOf(int v) {
        if (displayedValues != null) {
            // Index 0 is minValue; a value past the array's end shows an empty text instead of
            // failing.
            int index = v - minValue;
            return index >= 0 && index < displayedValues.length ? displayedValues[index] : "";
        }
        return String.valueOf(v);
    }

    private float rowHeight() {
        // Before layout the height is 0, so the row falls back to 2.5 times the text size, the
        // same figure onMeasure uses.
        return getHeight() > 0 ? getHeight() / (float) ROWS : textPaint.getTextSize() * 2.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a square three rows on each side, within what the parent allows. Example: text
        // size 40 px gives 100 px rows and 300x300.
        int row = (int) (textPaint.getTextSize() * 2.5f);
        setMeasuredDimension(resolveSize(row * 3, widthMeasureSpec), resolveSize(row * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float cx = getWidth() / 2f;
        // Centres the text in a row: ascent is negative, so (row - ascent - descent) / 2 puts the
        // middle of the glyphs at row / 2.
        float baseline = (row - textPaint.ascent() - textPaint.descent()) / 2;
        for (int i = -1; i <= 1; i++) {
            int v = value + i;
            // At the ends, the row above min or below max is left blank.
            if (v < minValue || v > maxValue) {
                continue;
            }
            textPaint.setColor(i == 0 ? selectedTextColor : textColor);
            canvas.drawText(textOf(v), cx, (i + 1) * row + baseline, textPaint);
        }
        canvas.drawLine(0, row, getWidth(), row, dividerPaint);
        canvas.drawLine(0, 2 * row, getWidth(), 2 * row, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = false;
                // Keeps a scrolling parent from taking over the gesture that starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up gives positive steps. Example: row 40, downY 100 and finger at 15
                // give 85 / 40 = 2 (truncated). The value rises by 2 and downY becomes 20, keeping
                // the 5 px remainder for the next move.
                int steps = (int) ((downY - event.getY()) / row);
                if (steps != 0) {
                    scrollBy(steps);
                    downY -= steps * row;
                    dragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap on the top row steps down to the value shown there, and a tap on the
                    // bottom row steps up. The middle row does nothing.
                    if (event.getY() < row) {
                        scrollBy(-1);
                    } else if (event.getY() > 2 * row) {
                        scrollBy(1);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
