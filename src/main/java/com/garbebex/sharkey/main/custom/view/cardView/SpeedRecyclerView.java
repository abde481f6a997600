/*
 * RecyclerView that caps each fling velocity component at 8000 in either direction before passing
 * it to the normal fling.
 */
package com.garbebex.sharkey.main.custom.view.cardView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SpeedRecyclerView extends RecyclerView {
    private final static int MAX_FLING_VELOCITY = 8000; // 8000

    public SpeedRecyclerView(Context context) {
        super(context);
    }
    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
    }

    /**
     * 12000 becomes 8000, -12000 becomes -8000, and 5000 or 0 passes through unchanged.
     */
    private int clampVelocity(int velocity){
        if(velocity>0){
            return Math.min(velocity,MAX_FLING_VELOCITY);
        }else {
            return Math.max(velocity,-MAX_FLING_VELOCITY);
        }
    }
}
