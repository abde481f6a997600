package com.garbebex.sharkey.mvp.view;

/**
 * finish shares its signature with Activity's own method, so an Activity meets it without extra
 * code.
 */
public interface FinishableView
{
    void setFinishTitle(String text);

    void setFinishIndex(int progress);

    void showFinish();

    void hideFinish();

    boolean isFromUserInfo();

    void refreshFinish();

    void showFinishError();

    void resetFinish();

    void finish();
}
