package com.garbebex.sharkey.mvp.view.sport;

import android.view.MotionEvent;

/**
 * A page of the motion screen that the host hands its flings to.
 */
public interface FlingView {

    /** Direction of a fling to the left (next day). */
    int FLING_LEFT = 1;
    /** Direction of a fling to the right (previous day). */
    int FLING_RIGHT = 2;

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    /**
     * @param direction FLING_LEFT or FLING_RIGHT
     */
    void onFlingDirection(int direction);
}
