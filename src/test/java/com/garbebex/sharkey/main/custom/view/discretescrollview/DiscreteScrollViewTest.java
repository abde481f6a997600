/*
 * Puts a DiscreteScrollView with ten fixed-size items in a 600 by 300 activity layout and asks it
 * to scroll to item 6 before its first layout. After measuring, laying out and idling the main
 * looper, the change listener's last report must be 6. The child under the view's centre must be
 * the one bound as "item 6".
 */
package com.garbebex.sharkey.main.custom.view.discretescrollview;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscreteScrollViewTest {

    @Test
    public void scrollToItemMakesItCurrentAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiscreteScrollView scrollView = new DiscreteScrollView(activity);
        scrollView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Items are a fixed 200 by 100, so the 600-wide view holds three across and its
                // centre, x 300, falls inside a single item.
                view.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                // Ten items leave neighbours on both sides of item 6.
                return 10;
            }
        });
        final List<Integer> current = new ArrayList<Integer>();
        scrollView.setCurrentItemChangeListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder holder, int adapterPosition) {
                current.add(adapterPosition);
            }
        });
        // The view is attached to the activity first, so it has a window when scrolling and layout
        // run.
        activity.setContentView(scrollView, new ViewGroup.LayoutParams(600, 300));
        // The scroll is requested before any layout has happened; the explicit measure, layout and
        // looper idle below let it take effect.
        scrollView.scrollToItem(6);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 600, 300);
        // Idling runs the work the view posted to the main thread, including the listener call.
        ShadowLooper.idleMainLooper();
        // Only the last report is checked, so any reports made while layout settles do not affect
        // the test.
        assertEquals(Integer.valueOf(6), current.get(current.size() - 1));
        // the item at the center of the view is item 6
        View center = scrollView.findChildViewUnder(300, 150);
        assertEquals("item 6", ((TextView) center).getText().toString());
    }
}
