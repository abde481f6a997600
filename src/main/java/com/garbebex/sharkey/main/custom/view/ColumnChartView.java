/*
 * Draws one column per value in list, spaced evenly across the width, with one text row reserved
 * at the bottom for labels and one at the top for texts over the tallest columns. textList
 * supplies the texts under the columns and stepList those just above each column's top; either may
 * be shorter than list. getColumnHeight turns a value into pixels, and the aim line uses the same
 * scale.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A week of columns. Heights are given on a scale of 0 to 100, where 100 fills the chart area;
 * each column may carry a value text above it and a label (the day) below it, and the aim is a
 * dashed line at its height on the same scale.
 */
public class ColumnChartView extends View {

    private static final float FULL_SCALE = 100f;

    private final Paint columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint aimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> list = new ArrayList<Float>();
    private List<String> textList = new ArrayList<String>();
    private List<String> stepList = new ArrayList<String>();
    /**
     * -1, the default, means no aim line; any value from 0 draws one.
     */
    private int aimHeight = -1;

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity, so text size and stroke width also follow the user's font scale.
        float density = getResources().getDisplayMetrics().scaledDensity;
        columnPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        aimPaint.setColor(Color.rgb(0xFA, 0xA3, 0x46));
        aimPaint.setStrokeWidth(2 * density);
    }

    /**
     * Kept by reference, so changes made to the list later appear on the next redraw.
     */
    public void setList(List<Float> list) {
        this.list = list;
        invalidate();
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
        invalidate();
    }

    public void setStepList(List<String> stepList) {
        this.stepList = stepList;
        invalidate();
    }

    public void setAimHeight(int aimHeight) {
        this.aimHeight = aimHeight;
        invalidate();
    }

    private float textRow() {
        // One text row is 1.6 times the text size; 11 sp at scaled density 2 gives 22 * 1.6 = 35.2
        // px.
        return textPaint.getTextSize() * 1.6f;
    }

    /**
     * @return the pixel height of the column at index, its value taken within 0 and 100
     */
    public float getColumnHeight(int index) {
        float value = Math.max(0f, Math.min(FULL_SCALE, list.get(index)));
        // The drawable height is the view height less two text rows; for a 300 px view with 35.2
        // px rows, a value of 50 gives 0.5 * 229.6 = 114.8 px, and 150 is clamped to 100 and fills
        // all 229.6.
        return value / FULL_SCALE * (getHeight() - 2 * textRow());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = list.size();
        if (count == 0) {
            return;
        }
        float slot = getWidth() / (float) count;
        float bottom = getHeight() - textRow();
        // Each column is half its slot wide and centred in it; 7 values on a 700 px view give 100
        // px slots and 50 px columns.
        float columnWidth = slot / 2;
        for (int i = 0; i < count; i++) {
            float cx = slot * i + slot / 2;
            float top = bottom - getColumnHeight(i);
            canvas.drawRect(cx - columnWidth / 2, top, cx + columnWidth / 2, bottom, columnPaint);
            if (i < stepList.size()) {
                // Its baseline sits one descent above the column top, so the text rests just above
                // the bar.
                canvas.drawText(stepList.get(i), cx, top - textPaint.descent(), textPaint);
            }
            if (i < textList.size()) {
                canvas.drawText(textList.get(i), cx, getHeight() - textPaint.descent(), textPaint);
            }
        }
        if (aimHeight >= 0) {
            // Only the upper end is clamped here, since a negative aimHeight never reaches this
            // line.
            float y = bottom - Math.min(FULL_SCALE, aimHeight) / FULL_SCALE * (getHeight() - 2 * textRow());
            // Dashes are 10 px long every 20 px, the last one cut at the right edge.
            for (float x = 0; x < getWidth(); x += 20) {
                canvas.drawLine(x, y, Math.min(x + 10, getWidth()), y, aimPaint);
            }
        }
    }
}
