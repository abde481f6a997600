package com.garbebex.sharkey.mvp.view.sport;

/**
 * The step pie of one day, with the arrows to the days before and after.
 */
public interface StepView {

    void showStepInfo(String stepNumTxt, String kcalTxt, String kmTxt, String stepPercentTxt, String qualityTxt);

    void showBehindDateButton();

    void hideBehindDateButton();

    void showForegoingDateButton();

    void hideForegoingDateButton();

    boolean isForegoingDateShown();

    boolean isBehindDateShown();

    void updatePieProgress(int progress);
}
