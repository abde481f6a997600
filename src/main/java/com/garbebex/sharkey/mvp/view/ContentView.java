package com.garbebex.sharkey.mvp.view;

public interface ContentView
{
    void setContentTitle(String text);

    /**
     * Min, max, average and step are all passed as Strings.
     */
    void setContentValues(String min, String max, String avg, String step);

    void setContentIndex(int value);

    void showContent();

    void hideContent();

    void showContentDone();

    void showContentError();

    void refreshContent();
}
