/*
 * LinearLayout that animates its own horizontal scroll with a Scroller: startScrollTo starts the
 * animation, and each draw pass calls computeScroll, which moves scrollX and asks for another draw
 * until the Scroller finishes. DelSlideListView uses it to slide rows open and closed.
 */
package com.garbebex.sharkey.main.custom.view.deleteSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinerLayout extends LinearLayout{

    private Scroller scroller;
    private boolean pressable = true;

    public ScrollLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
    }

    /**
     * The view keeps the scrollX the last computeScroll applied, while getCurrX then reports the
     * final x.
     */
    public void abortScroll(){
        if (!scroller.isFinished()) scroller.abortAnimation();

    }

    @Override
    public void setPressed(boolean pressed) {
        // With pressable false, the pressed state is always set to false, whatever the caller
        // asks.
        if (pressable) super.setPressed(pressed);
        else super.setPressed(this.pressable);
    }
    public void setPressable(boolean pressable) {
        this.pressable = pressable;
    }
    @Override
    public void computeScroll() {
        // postInvalidate leads to another draw and so another computeScroll; the loop ends once
        // computeScrollOffset returns false.
        if(scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public int getCurrX(){
        return scroller.getCurrX();
    }
    /**
     * Scrolls from the current scrollX to toX over 50 ms. computeScroll then applies it.
     */
    public void startScrollTo(int toX){
        scroller.startScroll(getScrollX(),0,toX - getScrollX(),0,50);
        invalidate();
    }
}
