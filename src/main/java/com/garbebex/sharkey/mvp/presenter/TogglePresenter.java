/*
 * Maps clicks to LoadingView states by whether the Lifecycle model reports running. The primary
 * click shows loading when running and the empty state otherwise, and the secondary click hides
 * loading when running and shows the error otherwise. onCancel hides the error, and nothing runs
 * off the calling thread.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.Lifecycle;
import com.garbebex.sharkey.mvp.view.LoadingView;

public class TogglePresenter extends BasePresenter {

    private Lifecycle bizModel;
    private LoadingView view;

    public TogglePresenter(Lifecycle model, LoadingView loadingView) {
        this.bizModel = model;
        this.view = loadingView;
    }

    public void onPrimaryClick() {
        if (bizModel.isRunning()) {
            view.showLoading();
        } else {
            view.showEmpty();
        }
    }

    public void onSecondaryClick() {

        if (bizModel.isRunning()) {
            view.hideLoading();
        } else {
            view.showError();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void onCancel() {
        view.hideError();
    }
}
