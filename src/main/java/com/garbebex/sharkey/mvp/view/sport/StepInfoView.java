package com.garbebex.sharkey.mvp.view.sport;


/**
 * The step details under the step pie.
 */
public interface StepInfoView {

    void showWalkInfo(String walkNum, String walkKm, String walkKcal);

    void showRunInfo(String runNum, String runKm, String runKcal);

    void showWalkAndRunTitles();

    void showWalkTitleOnly();

    void hideTitles();
}
