package com.garbebex.sharkey.mvp.view;

/**
 * The checked state and enablement are set through separate calls.
 */
public interface SwitchView2
{
    void setChecked(boolean checked);

    void showSwitchOn();

    void showSwitchOff();

    void enableSwitch();

    void disableSwitch();
}
