/*
 * Declares the loading, empty and error states a list-like screen switches between.
 */
package com.garbebex.sharkey.mvp.view;

public interface LoadingView
{
    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();

    void hideError();
}
