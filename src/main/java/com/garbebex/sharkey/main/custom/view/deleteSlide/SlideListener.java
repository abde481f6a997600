/*
 * Callback with a single method that receives an integer target x as toX.
 */
package com.garbebex.sharkey.main.custom.view.deleteSlide;

public interface SlideListener{
    void onSlideTo(int toX);
}
