/*
 * Lays out custom chart views at fixed sizes and checks the numbers they derive. Column heights
 * scale linearly with their value and are kept between 0 and 100. A pie's sweep angle is its
 * percentage of 360 degrees, capped at 360. A histogram's scale top is the larger of the highest
 * day and the aim, raised to a whole multiple of the unit.
 */
package com.garbebex.sharkey.main.custom.view;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartViewsTest {

    /**
     * Measures with EXACTLY specs and then lays out, as the framework would, so that
     * size-dependent getters see a real 700 by 400 or similar area.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void columnHeightsFollowTheirValuesWithinTheChart() {
        ColumnChartView chart = new ColumnChartView(RuntimeEnvironment.getApplication());
        chart.setList(Arrays.asList(0f, 40f, 80f, 100f, 160f, -5f));
        layout(chart, 700, 400);
        // Value 100 fills the column, so its height is used as the reference instead of a pixel
        // count that depends on padding.
        float full = chart.getColumnHeight(3);
        assertEquals(0f, chart.getColumnHeight(0), 0.01f);
        // 40 gives 0.4 of the full height, and 80 gives 0.8, so height is the value divided by 100
        // times the full height.
        assertEquals(full * 0.4f, chart.getColumnHeight(1), 0.01f);
        assertEquals(full * 0.8f, chart.getColumnHeight(2), 0.01f);
        // above 100 and below 0 are kept within the chart
        assertEquals(full, chart.getColumnHeight(4), 0.01f);
        // -5 is raised to 0, just as 160 is lowered to the full height.
        assertEquals(0f, chart.getColumnHeight(5), 0.01f);
    }

    @Test
    public void pieFillsItsPercentageOfTheRing() {
        SleepPieView pie = new SleepPieView(RuntimeEnvironment.getApplication());
        pie.setPercentNoAnim(25);
        // 25 percent of 360 degrees gives 90 degrees.
        assertEquals(90f, pie.getSweepAngle(), 0.01f);
        pie.setPercentNoAnim(150);
        // 150 percent would be 540 degrees; it is capped at a full ring of 360.
        assertEquals(360f, pie.getSweepAngle(), 0.01f);
    }

    @Test
    public void histogramScaleCoversTheHighestDayAndTheAimInWholeUnits() {
        HistogtamView histogram = new HistogtamView(RuntimeEnvironment.getApplication());
        LinkedHashMap<Date, HistogramBean> days = new LinkedHashMap<Date, HistogramBean>();
        days.put(new Date(0), new HistogramBean(4500));
        days.put(new Date(86400000L), new HistogramBean(9100));
        histogram.setHistogtamBeans(days);
        histogram.setUnit(2000);
        histogram.setAim(8000);
        // The highest day is 9100 and the aim is 8000, so 9100 is raised to the next multiple of
        // 2000, which is 10000.
        assertEquals(10000, histogram.getScaleMax());
        histogram.setAim(12000);
        // The aim of 12000 is now above 9100 and already a multiple of 2000, so it is the top as
        // it stands.
        assertEquals(12000, histogram.getScaleMax());
    }
}
