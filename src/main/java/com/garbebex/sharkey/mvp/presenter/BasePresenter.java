/*
 * Base for the presenters, holding two executors that are static and so shared by every instance:
 * uiExecutor for posting view work and backgroundExecutor for blocking work. The first constructor
 * call fills each from its singleton and later calls reuse them. The lifecycle hooks are empty,
 * for subclasses to override.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.util.executor.BackgroundExecutor;
import com.garbebex.sharkey.util.executor.Executor;
import com.garbebex.sharkey.mvp.task.TaskExecutor;
import com.garbebex.sharkey.mvp.task.handler.HandlerExecutor;

public abstract class BasePresenter {

    protected static TaskExecutor uiExecutor;
    protected static Executor backgroundExecutor;

    public BasePresenter() {
        if (uiExecutor == null) {
            uiExecutor = HandlerExecutor.getInstance();
        }

        if (backgroundExecutor == null) {
            backgroundExecutor = BackgroundExecutor.getInstance();
        }
    }

    public TaskExecutor getUiExecutor() {
        return uiExecutor;
    }

    /*
     * on failure.
     */
    public void onFailure() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void init() {
    }

    public void release() {
    }
}
