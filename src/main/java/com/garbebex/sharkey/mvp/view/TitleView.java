package com.garbebex.sharkey.mvp.view;

/**
 * A title index setter, a text getter and show and hide calls.
 */
public interface TitleView
{
    void setTitleIndex(int index);

    String getTitleText();

    void showTitle();

    void hideTitle();
}
