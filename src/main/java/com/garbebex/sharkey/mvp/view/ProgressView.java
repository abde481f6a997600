package com.garbebex.sharkey.mvp.view;

public interface ProgressView
{
    void setTitle(String title);

    void setRange(int current, int total);

    /**
     * The arguments come in this order: width, height, arc degree, rect height.
     */
    void setBounds(int width, int height, int arcDegree, int rectHeight);

    void showLoading(int progress);

    void showProgress();

    int getProgress();

    int getMax();

    String getStartText();

    String getEndText();

    void hideProgress();

    String getOldPassword();
}
