/*
 * Declares a toggle row whose name, hint, title, index, value, checked state, colour, size,
 * visibility and lock can all be set, plus show, done, error, reset and refresh states.
 */
package com.garbebex.sharkey.mvp.view;

public interface ToggleView
{
    void setToggleName(String name);

    void setToggleHint(String hint);

    void setToggleTitle(String name);

    void setToggleIndex(int index);

    void setToggleValue(String value);

    /**
     * The checked state is separate from setToggleEnabled and setToggleLocked, which take their
     * own booleans.
     */
    void setToggleOn(boolean checked);

    void setToggleColor(int color);

    void setToggleEnabled(boolean enabled);

    void setToggleSize(int size);

    void showToggle();

    void setToggleVisible(boolean visible);

    void hideToggle();

    void setToggleLocked(boolean enabled);

    void showToggleDone();

    void showToggleError();

    void resetToggle();

    void refreshToggle();
}
