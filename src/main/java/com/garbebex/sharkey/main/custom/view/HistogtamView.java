package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Step columns for the days of a map, in its order, each labelled with its day of the month. The
 * scale runs to the larger of the aim and the highest day, rounded up to whole units; a grid line
 * is drawn at each unit and the aim is a coloured line. A horizontal fling tells the listener.
 */
public class HistogtamView extends View {

    private final Paint columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint aimPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
    private final GestureDetector gestureDetector;
    private LinkedHashMap<Date, HistogramBean> beans = new LinkedHashMap<Date, HistogramBean>();
    private int unit = 2000;
    private int aim;
    private HistogramFilingListener filingListener;

    public HistogtamView(Context context) {
        this(context, null);
    }

    public HistogtamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        gridPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        aimPaint.setColor(Color.rgb(0xFA, 0xA3, 0x46));
        aimPaint.setStrokeWidth(3);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (filingListener == null || e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (e2.getX() < e1.getX()) {
                    filingListener.onFilingLeft();
                } else {
                    filingListener.onFilingRight();
                }
                return true;
            }
        });
    }

    public void setHistogtamBeans(LinkedHashMap<Date, HistogramBean> beans) {
        this.beans = beans == null ? new LinkedHashMap<Date, HistogramBean>() : beans;
        invalidate();
    }

    /**
     * Steps between two grid lines.
     */
    public void setUnit(int unit) {
        this.unit = Math.max(1, unit);
        invalidate();
    }

    /**
     * The day's step goal, drawn as a line.
     */
    public void setAim(int aim) {
        this.aim = aim;
        invalidate();
    }

    public void setOnHisFiling(HistogramFilingListener listener) {
        this.filingListener = listener;
    }

    /**
     * @return the steps at the top of the scale: the larger of the aim and the highest day,
     *         rounded up to whole units, at least one unit
     */
    public int getScaleMax() {
        int max = aim;
        for (HistogramBean bean : beans.values()) {
            if (bean != null) {
                max = Math.max(max, bean.getStep());
            }
        }
        return Math.max(1, (max + unit - 1) / unit) * unit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float labelRow = textPaint.getTextSize() * 1.6f;
        float chartHeight = getHeight() - labelRow;
        int scaleMax = getScaleMax();
        for (int steps = unit; steps <= scaleMax; steps += unit) {
            float y = chartHeight - chartHeight * steps / scaleMax;
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        int count = beans.size();
        if (count > 0) {
            float slot = getWidth() / (float) count;
            int i = 0;
            for (Map.Entry<Date, HistogramBean> entry : beans.entrySet()) {
                float cx = slot * i + slot / 2;
                int step = entry.getValue() == null ? 0 : Math.max(0, entry.getValue().getStep());
                float top = chartHeight - chartHeight * step / scaleMax;
                canvas.drawRect(cx - slot / 4, top, cx + slot / 4, chartHeight, columnPaint);
                canvas.drawText(dayFormat.format(entry.getKey()), cx, getHeight() - textPaint.descent(), textPaint);
                i++;
            }
        }
        if (aim > 0) {
            float y = chartHeight - chartHeight * aim / scaleMax;
            canvas.drawLine(0, y, getWidth(), y, aimPaint);
        }
    }
}
