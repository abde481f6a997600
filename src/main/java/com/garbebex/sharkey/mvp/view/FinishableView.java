package com.garbebex.sharkey.mvp.view;

/**
 * finish and isFinishing share signatures with Activity's own methods, so an Activity meets them
 * without extra code.
 */
public interface FinishableView
{
    void setFinishTitle(String text);

    void setFinishIndex(int progress);

    void showFinish();

    void hideFinish();

    boolean isFinishing();

    void refreshFinish();

    void showFinishError();

    void resetFinish();

    void finish();
}
