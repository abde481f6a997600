/*
 * Checks that a BaseFragment subclass added to a BaseActivity's content container gets its
 * hostActivity set in time to build its view from it in createContentView. It also checks that the
 * fragment's view is exactly the view that hook returned, and that initOnActivityCreated runs
 * after the hook.
 */
package com.garbebex.sharkey.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    public static class ContentFragment extends BaseFragment {
        /**
         * Records each hook call in order, so the test can check that content creation comes
         * before the activity-created hook.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            calls.add("content");
            // The view is built from hostActivity, so this hook depends on the host being set
            // before BaseFragment calls it.
            return new TextView(hostActivity);
        }

        @Override
        public void initOnActivityCreated(Bundle bundle) {
            calls.add("activityCreated");
        }
    }

    @Test
    public void fragmentViewComesFromTheContentHookWithTheHostSet() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ContentFragment fragment = new ContentFragment();
        // commitNow runs the transaction synchronously, so both hooks have already run when the
        // assertions below execute.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(activity, fragment.hostActivity);
        assertEquals(java.util.Arrays.asList("content", "activityCreated"), fragment.calls);
        // Comparing the exact class shows that getView returns the hook's TextView itself and not
        // a container holding it.
        assertEquals(TextView.class, fragment.getView().getClass());
    }
}
