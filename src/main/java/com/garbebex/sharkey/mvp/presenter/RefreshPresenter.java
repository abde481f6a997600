/*
 * Runs the Trigger model's run method once on the shared background executor for each refreshData
 * call, with no result or view to report to.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.Trigger;

public class RefreshPresenter extends BasePresenter {

    private Trigger bizModel;

    public RefreshPresenter(Trigger model) {
        super();
        this.bizModel = model;
    }

    public void refreshData() {
        backgroundExecutor.execute(new Runnable() {
            public void run() {
                bizModel.run();
            }
        });
    }
}
