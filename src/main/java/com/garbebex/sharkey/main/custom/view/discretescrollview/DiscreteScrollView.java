/*
 * Creates its own layout manager in the constructor and turns that manager's callbacks into the
 * two public listener interfaces. Scroll start and scroll end report the current position and its
 * holder. Going idle or settling also reports the current item, and progress values pass straight
 * through. Flings become item-by-item moves, and the remaining setters forward to the layout
 * manager.
 */
package com.garbebex.sharkey.main.custom.view.discretescrollview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ItemTransformer;

/**
 * A horizontal list that always settles with one item at its center. It tells its listeners
 * when a scroll starts and ends, how far it has gone, and which item is current once it settles.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface OnScrollStateChangedListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float position);
    }

    /**
     * Assigned once in the constructor. Every forwarding method uses this field, so a layout
     * manager set later through setLayoutManager would not receive those calls.
     */
    private DiscreteScrollLayoutManager layoutManager;
    private OnItemChangedListener<ViewHolder> itemChangedListener;
    private OnScrollStateChangedListener<ViewHolder> scrollStateChangedListener;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new DiscreteScrollLayoutManager(context);
        layoutManager.setScrollListener(new DiscreteScrollLayoutManager.DiscreteScrollListener() {
            @Override
            public void onScrollStart() {
                if (scrollStateChangedListener != null) {
                    // Read when the callback fires, so it is the item that was current as the
                    // scroll began.
                    int current = layoutManager.getCurrentPosition();
                    scrollStateChangedListener.onScrollStart(getViewHolder(current), current);
                }
            }

            @Override
            public void onScrollProgress(float progress) {
                if (scrollStateChangedListener != null) {
                    scrollStateChangedListener.onScroll(progress);
                }
            }

            @Override
            public void onBoundaryChanged(boolean reachedEdge) {
            }

            @Override
            public void onScrollIdle() {
                // onScrollEnd is sent before the item-changed listener, so scroll-state listeners
                // learn of the end first.
                int current = layoutManager.getCurrentPosition();
                if (scrollStateChangedListener != null) {
                    scrollStateChangedListener.onScrollEnd(getViewHolder(current), current);
                }
                notifyCurrentItemChanged();
            }

            @Override
            public void onSettled() {
                // Both idle and settled notify the item listener, so it can be called more than
                // once for the same position.
                notifyCurrentItemChanged();
            }
        });
        setLayoutManager(layoutManager);
    }

    private ViewHolder getViewHolder(int position) {
        // A negative position gives null. findViewHolderForAdapterPosition also returns null for
        // items that are not laid out, so listeners must accept a null holder.
        return position < 0 ? null : findViewHolderForAdapterPosition(position);
    }

    private void notifyCurrentItemChanged() {
        int current = layoutManager.getCurrentPosition();
        // Skips negative positions, so the item listener never receives -1.
        if (itemChangedListener != null && current >= 0) {
            itemChangedListener.onCurrentItemChanged(getViewHolder(current), current);
        }
    }

    /**
     * A fling moves one item in its direction.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!layoutManager.isScrollEnabled()) {
            return false;
        }
        // Only the horizontal velocity is passed on, and the vertical one is ignored. Returning
        // true without calling super prevents RecyclerView's own fling.
        layoutManager.scrollByItems(velocityX);
        return true;
    }

    /**
     * Makes the item at position the current one, without animation, and tells the item
     * listener once it is laid out.
     */
    public void scrollToItem(final int position) {
        layoutManager.scrollToPosition(position);
        // Posting runs the notification later on the UI thread, so it reads the position the
        // layout manager holds then, not during this call.
        post(new Runnable() {
            @Override
            public void run() {
                notifyCurrentItemChanged();
            }
        });
    }

    public void setItemTransformer(ItemTransformer transformer) {
        layoutManager.setItemTransformer(transformer);
    }

    public void setItemTransitionTimeMillis(int millis) {
        layoutManager.setScrollDuration(millis);
    }

    public void setScrollEnabled(boolean enabled) {
        layoutManager.setScrollEnabled(enabled);
    }

    @SuppressWarnings("unchecked")
    public void setCurrentItemChangeListener(OnItemChangedListener<? extends ViewHolder> listener) {
        // The cast is unchecked; holders come from this view's adapter, so the listener's holder
        // type must match the adapter's.
        this.itemChangedListener = (OnItemChangedListener<ViewHolder>) listener;
    }

    @SuppressWarnings("unchecked")
    public void setScrollStateChangeListener(OnScrollStateChangedListener<? extends ViewHolder> listener) {
        this.scrollStateChangedListener = (OnScrollStateChangedListener<ViewHolder>) listener;
    }
}
