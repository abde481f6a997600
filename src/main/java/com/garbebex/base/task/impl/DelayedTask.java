package com.garbebex.base.task.impl;

import java.util.concurrent.Callable;

/**
 * A piece of work for the band, run once a link is up: after delay ms, and within timeout ms of
 * being handed over.
 */
public class DelayedTask<T> {

    private final Callable<T> biz;
    private final long delay;
    private final long timeout;

    public DelayedTask(Callable<T> biz, long delay, long timeout) {
        this.biz = biz;
        this.delay = delay;
        this.timeout = timeout;
    }

    public Callable<T> getBiz() {
        return biz;
    }

    public long getDelay() {
        return delay;
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "DelayedTask[delay=" + delay + ", timeout=" + timeout + "]";
    }
}
