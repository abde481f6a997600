/*
 * Reports the StateMachine model's state to a StepView, always calling onStepStart first. After
 * that it calls onStepNext when the model is inactive, otherwise onStepBack when finished and
 * onStepDone when not. Only in the active case is the model reset after reporting, and everything
 * runs on the caller's thread.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.StateMachine;
import com.garbebex.sharkey.mvp.view.StepView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatusPresenter extends BasePresenter {

    private StateMachine bizModel;

    private StepView view;

    private static final Logger logger = LoggerFactory.getLogger(StatusPresenter.class.getSimpleName());

    public StatusPresenter(StepView stepView, StateMachine model) {
        this.bizModel = model;
        this.view = stepView;
    }

    public void checkAndUpdateStatus() {

        view.onStepStart();

        if (!bizModel.isActive()) {
            view.onStepNext();
        } else {
            if (bizModel.isFinished()) {
                view.onStepBack();
            } else {
                view.onStepDone();
            }

            // reset once the state has been reported.
            bizModel.reset();
        }
    }
}
