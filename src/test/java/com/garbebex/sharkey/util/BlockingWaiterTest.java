/*
 * Checks that BlockingWaiter hands a result from one thread to a thread waiting on it, and how a
 * timeout and an early signal behave.
 */
package com.garbebex.sharkey.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BlockingWaiterTest {

    @Test
    public void signalFromAnotherThreadEndsTheWaitWithItsResult() {
        final BlockingWaiter<Boolean> waiter = new BlockingWaiter<Boolean>("test");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is set before the signal, so the waiter already holds it when await
                // returns.
                waiter.setResult(true);
                waiter.signal();
            }
        }).start();
        assertTrue(waiter.await(5000L));
        assertTrue(waiter.isSuccess());
    }

    @Test
    public void waitWithoutSignalTimesOutAndConsumedSignalIsGone() {
        BlockingWaiter<Boolean> waiter = new BlockingWaiter<Boolean>("test");
        assertFalse(waiter.waitFor(50L));
        // A signal sent while nobody waits is kept: the next await returns true at once and clears
        // the signaled flag.
        waiter.signal();
        assertTrue(waiter.await(50L));
        assertFalse(waiter.isSignaled());
    }
}
