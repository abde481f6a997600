/*
 * A TextView styled as a red rounded badge that places itself over a target view. setTargetView
 * adds it straight into the target's parent when that parent is already a FrameLayout; otherwise
 * it swaps the target for a new FrameLayout holding the target and the badge. setBadgeGravity and
 * setBadgeMargin then adjust its FrameLayout parameters.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red label laid over another view, at the gravity and margins given.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding and corner radius are given in dp and scaled by density; at density 2 the side
        // padding is 10 px and the radius 16 px.
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setPadding((int) (5 * density), (int) (1 * density), (int) (5 * density), (int) (1 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackgroundDrawable(background);
        // FrameLayout parameters are set up front because setBadgeGravity and setBadgeMargin cast
        // to that type.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    /**
     * Puts the target into a frame in its place in its parent, and the badge over it.
     */
    public void setTargetView(View target) {
        // Detaches from any earlier target first, so calling this again moves the badge rather
        // than adding it twice.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that is not yet in a layout gets no badge.
        if (parent == null) {
            return;
        }
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // The frame takes the target's index and layout parameters, so it fills exactly the slot
        // the target had in the parent.
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins((int) (left * density), (int) (top * density), (int) (right * density),
                (int) (bottom * density));
        setLayoutParams(params);
    }
}
