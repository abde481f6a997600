/*
 * Checks that the TaskExecutor from HandlerExecutor.getInstance() posts work to the main looper
 * rather than running it inline. The job records whether it ran on the main looper, and it only
 * runs once the test idles Robolectric's paused main looper.
 */
package com.garbebex.sharkey.mvp.task;

import android.os.Looper;

import com.garbebex.sharkey.mvp.task.handler.HandlerExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskExecutorTest {

    @Test
    public void executeRunsThePresentersJobOnTheMainThread() {
        final AtomicBoolean ranOnMain = new AtomicBoolean();
        TaskExecutor uiExecutor = HandlerExecutor.getInstance();
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ranOnMain.set(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // Nothing has run yet, because execute only queues the job; idling the main looper below
        // drains the queue and runs it.
        assertFalse(ranOnMain.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ranOnMain.get());
    }
}
