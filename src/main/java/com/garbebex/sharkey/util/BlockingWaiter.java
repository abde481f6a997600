package com.garbebex.sharkey.util;

/**
 * Lets one thread wait, up to a time limit, for another to signal it and hand over a result.
 * A signal stays until a wait consumes it or reset clears it.
 */
public class BlockingWaiter<T> {
    private final String name;
    private boolean signaled;
    private boolean success;
    private volatile T result;

    public BlockingWaiter(String name) {
        this.name = name;
    }

    public synchronized void signal() {
        signaled = true;
        notifyAll();
    }

    public synchronized boolean isSignaled() {
        return signaled;
    }

    /**
     * Waits until signalled or until the time is up, then consumes the signal.
     *
     * @return true when signalled in time
     */
    public synchronized boolean await(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            long left = timeoutMillis;
            while (!signaled && left > 0) {
                wait(left);
                left = end - System.currentTimeMillis();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        boolean ok = signaled;
        signaled = false;
        return ok;
    }

    public boolean waitFor(long timeoutMillis) {
        return await(timeoutMillis);
    }

    public synchronized void reset(boolean signaled) {
        this.signaled = signaled;
    }

    /** Sets the result; a Boolean result also sets success. */
    public void setResult(T result) {
        this.result = result;
        if (result instanceof Boolean) {
            this.success = (Boolean) result;
        }
    }

    public T getResult() {
        return result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "BlockingWaiter[" + name + "]";
    }
}
