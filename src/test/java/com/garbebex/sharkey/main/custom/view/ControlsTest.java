/*
 * Exercises three custom controls on the test application context without an activity. SwitchView
 * reports taps to its listener but not programmatic state changes. NumberPicker clamps values to
 * its range and reports a scroll as one change. WDLoadMoreListView asks its listener for more only
 * once per load, and only while loading more is allowed.
 */
package com.garbebex.sharkey.main.custom.view;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.garbebex.sharkey.main.custom.view.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlsTest {

    /**
     * A single application context serves every view built in this class; none of these controls
     * needs an activity here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchFlipsOnTapAndTellsItsListenerButNotOnSetState() {
        SwitchView switchView = new SwitchView(context);
        final List<String> heard = new ArrayList<String>();
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                heard.add("on");
            }

            @Override
            public void onSwitchOff() {
                heard.add("off");
            }
        });
        // The sequence is traced as follows: a tap turns it on ("on"), a tap turns it off ("off"),
        // setState(true) turns it on silently, and a final tap turns it off ("off"), which gives
        // three reports.
        switchView.performClick();
        switchView.performClick();
        switchView.setState(true);
        switchView.performClick();
        assertEquals(java.util.Arrays.asList("on", "off", "off"), heard);
    }

    @Test
    public void numberPickerKeepsItsValueWithinMinAndMax() {
        NumberPicker picker = new NumberPicker(context);
        final List<int[]> changes = new ArrayList<int[]>();
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPicker p, int oldVal, int newVal) {
                changes.add(new int[]{oldVal, newVal});
            }
        });
        // The range is set first, 140 to 220, so the setValue calls below are clamped against it.
        picker.setMinValue(140);
        picker.setMaxValue(220);
        // 300 is lowered to the maximum of 220; the next call raises 20 to the minimum of 140.
        picker.setValue(300);
        assertEquals(220, picker.getValue());
        picker.setValue(20);
        assertEquals(140, picker.getValue());
        // Scrolling down one step from the minimum must not report a change.
        picker.scrollBy(-1);
        assertTrue(changes.isEmpty());
        // Three steps up from 140 give 143 and a single callback carrying old value 140 and new
        // value 143, not one callback per step.
        picker.scrollBy(3);
        assertEquals(143, picker.getValue());
        assertEquals(1, changes.size());
        assertEquals(140, changes.get(0)[0]);
        assertEquals(143, changes.get(0)[1]);
    }

    @Test
    public void loadMoreListAsksOnceUntilTheLoadEnds() {
        WDLoadMoreListView list = new WDLoadMoreListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[]{"a", "b"}));
        final int[] asked = {0};
        list.setOnloadListener(new WDLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        // Arguments are first visible 0, visible count 2, and total 2, so the last item is on
        // screen, which triggers a load request.
        list.onScroll(list, 0, 2, 2);
        // The same scroll while the first load is still running must not ask again.
        list.onScroll(list, 0, 2, 2);
        assertEquals(1, asked[0]);
        // Ending the load while loading more is disabled still gives no new request.
        list.setLoading(false);
        list.setCanLoadMore(false);
        list.onScroll(list, 0, 2, 2);
        assertEquals(1, asked[0]);
        list.setCanLoadMore(true);
        // Once loading more is allowed again and no load is running, the same scroll asks a second
        // time.
        list.onScroll(list, 0, 2, 2);
        assertEquals(2, asked[0]);
    }
}
