/*
 * A row that slides its content left to uncover action views. onMeasure makes the first child as
 * wide as the row and lets the others take their own width. onLayout places all children side by
 * side, so the actions start just past the row's right edge. Touch handling scrolls the contents
 * between 0 and the actions' total width. On release, setOpen snaps to one end and tells the
 * listener only when the open state changes. downX, downScrollX and dragging carry one gesture's
 * state between the intercept and touch handlers.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child fills the row and whose other children (the delete action) lie to
 * its right, out of sight. Dragging the row to the left shows them; on release the row opens when
 * dragged past half of the actions' width and closes otherwise. The listener hears each opening
 * and closing.
 */
public class SlideDeleteView extends ViewGroup {

    public interface OnSlideDeleteViewListener {
        void onOpen(SlideDeleteView slideView);

        void onClose(SlideDeleteView slideView);
    }

    /**
     * The sideways distance in pixels a finger must move before the row takes the gesture away
     * from its children.
     */
    private final int touchSlop;
    private OnSlideDeleteViewListener listener;
    private boolean open;
    private float downX;
    private int downScrollX;
    private boolean dragging;

    public SlideDeleteView(Context context) {
        this(context, null);
    }

    public SlideDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDeleteViewListener(OnSlideDeleteViewListener listener) {
        this.listener = listener;
    }

    public void setOpen(boolean open) {
        // Scrolls even when the state is unchanged, so a half-dragged row still snaps to an end.
        scrollTo(open ? getActionsWidth() : 0, 0);
        // The listener hears only real changes; releasing an already open row past the midpoint
        // calls no onOpen.
        if (this.open != open) {
            this.open = open;
            if (listener != null) {
                if (open) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }

    private int getActionsWidth() {
        int width = 0;
        // Sums every child after the first. With only one child the width is 0 and the row cannot
        // move.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child gets exactly the row width. The others are measured UNSPECIFIED, so
            // each takes the width it asks for.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Heights follow each child's own layout height against the parent's spec, with no
            // padding.
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // resolveSize keeps the tallest child's height unless the parent's spec forces another.
        // For example, children 48 and 60 tall under an AT_MOST 100 spec give 60.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is stretched to the row's height, and left edges add up. A 1080-wide
            // content followed by 200- and 150-wide actions sit at 0, 1080 and 1280.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The scroll at touch-down is kept so that dragging an already open row continues
                // from its open position.
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts. Once it exceeds the slop the gesture is
                // intercepted, and the rest of it goes straight to onTouchEvent.
                dragging = Math.abs(ev.getX() - downX) > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = getScrollX();
                // Claiming the down event keeps later moves coming here when no child takes the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left increases the scroll. A closed row dragged from x=500 to
                // x=380 gives 120.
                int x = (int) (downScrollX + downX - event.getX());
                // Clamped between closed (0) and fully open (the actions' width). With actions 350
                // wide, 420 becomes 350 and -30 becomes 0.
                scrollTo(Math.max(0, Math.min(getActionsWidth(), x)), 0);
                // Once the row moves, the parent list can no longer take over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel counts as a release. With actions 350 wide, half is 175 by integer
                // division, so a release at 176 opens the row and one at 175 closes it.
                setOpen(getActionsWidth() > 0 && getScrollX() > getActionsWidth() / 2);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
