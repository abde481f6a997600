/*
 * Declares a sedentary reminder screen that shows a whole SedentaryBean, or sets its index and
 * enabled state.
 */
package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.mvp.common.SedentaryBean;

public interface SedentaryView
{
    void showSedentary(SedentaryBean sedentaryBean);

    void setSedentaryIndex(int progress);

    void setSedentaryEnabled(boolean enabled);

    void hideSedentary();

}
