/*
 * Checks that ActivityStack tracks screens built on BaseActivity: created screens are contained
 * and the last created is current. finishAll finishes every tracked screen and drops it from the
 * stack, and destroying a screen removes it too.
 */
package com.garbebex.sharkey.main.base;

import android.app.Application;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

    /**
     * Empty subclasses, so any tracking the test sees comes from BaseActivity alone.
     */
    public static class FirstActivity extends BaseActivity {
    }

    public static class SecondActivity extends BaseActivity {
    }

    @Test
    public void openScreensAreKeptAndFinishAllClosesThemAll() {
        // Only create() runs, and the stack is expected to hold the screen already.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).create().get();
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).create().get();
        ActivityStack stack = ActivityStack.getInstance();
        assertTrue(stack.contains(FirstActivity.class));
        // SecondActivity was created last, so it is current and FirstActivity is not.
        assertTrue(stack.checkCurrentActivity(SecondActivity.class));
        assertFalse(stack.checkCurrentActivity(FirstActivity.class));

        stack.finishAll();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(stack.contains(FirstActivity.class));
        assertFalse(stack.contains(SecondActivity.class));
    }

    @Test
    public void aDestroyedScreenLeavesTheStack() {
        org.robolectric.android.controller.ActivityController<FirstActivity> controller =
                Robolectric.buildActivity(FirstActivity.class).create();
        assertTrue(ActivityStack.getInstance().contains(FirstActivity.class));
        // destroy() is expected to take the screen off the stack.
        controller.destroy();
        assertFalse(ActivityStack.getInstance().contains(FirstActivity.class));
    }
}
