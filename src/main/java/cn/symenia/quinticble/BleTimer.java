/*
 * Runs one delayed callback on the main thread. start removes any pending run of the shared task
 * and posts it again after timeout ms, so repeated calls restart the countdown. cancel only
 * removes the pending run.
 */
package cn.symenia.quinticble;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的单次定时器，start 会重新计时
 */
final class BleTimer {
    interface TimeoutListener {
        void onTimeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimeoutListener listener;
    private int timeout;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            listener.onTimeout();
        }
    };

    BleTimer(int timeout, TimeoutListener listener) {
        this.timeout = timeout;
        this.listener = listener;
    }

    /**
     * 修改超时时间，下次 start 生效
     */
    public final void setTimeout(int timeout) {
        // A run that is already pending keeps its old delay.
        this.timeout = timeout;
    }

    public final void start() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, timeout);
    }

    public final void cancel() {
        handler.removeCallbacks(task);
    }
}
