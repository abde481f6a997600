/*
 * The sport screen: pies per day, walk and run totals and details, arrows in both directions, the
 * date, progress and a scroll lock. getPieInfos lets the presenter read the page's pie data.
 */
package com.garbebex.sharkey.mvp.view.motion;

import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import java.util.List;

/**
 * The sport screen with its day pages.
 */
public interface SportView {

    void showLoadingDialog(int string_id);

    void refreshPies();

    void reloadPies();

    void addPieInfo(int pos);

    void disableScroll();

    void enableScroll();

    void showWalkAndRunTotals(String goal, String totalKM, String calorie);

    void showWalkInfo(String walk_steps, String walk_km, String walk_calorie);

    void showRunInfo(String run_steps, String run_km, String run_calorie);

    void hideRunInfo();

    void hideAllInfo();

    void hideLeftArrow();

    void showLeftArrow();

    void hideRightArrow();

    void showRightArrow();

    /**
     * Overloaded with the next method: the date as a string resource id or as ready text.
     */
    void setDate(int strId);

    void setDate(String dateStr);

    List<SportInfo> getPieInfos();

    void showProgress();

    void hideProgress();
}
