/*
 * Follows a horizontally scrolling RecyclerView and scales the centered item and its two neighbors
 * vertically by how far the scroll has moved from the centered item. The scroll listener adds each
 * dx to scrollOffset, syncPositionToOffset turns that offset into currentPosition, and
 * updateScales reads both, so they must run in that order. The page width is read inside a
 * runnable posted by attachToRecyclerView; until it runs, pageWidth is 0 and both sync and scaling
 * do nothing. The shared ToggleableSnapHelper is told to stop snapping when the list rests at its
 * first or last page.
 */
package com.garbebex.sharkey.main.custom.view.cardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garbebex.sharkey.main.utils.DimensionUtils;

/**
 * 卡片缩放辅助类，用于实现中间项与两侧项的缩放效果
 */
public class CardScaleHelper {
    private Context context; // 上下文
    private RecyclerView recyclerView; // 关联的RecyclerView
    private ToggleableSnapHelper snapHelper = new ToggleableSnapHelper(); // 可切换的对齐辅助类
    private int currentPosition; // 当前居中项的位置
    /**
     * Built only from the summed onScrolled dx values and the resets in initialize and
     * setCurrentPosition; it is never read back from the RecyclerView.
     */
    private int scrollOffset; // 滚动偏移量
    private int itemWidth; // 单个项宽度
    private int recyclerWidth; // RecyclerView宽度
    private int pageWidth; // 每个位置对应的滚动距离
    /**
     * At rest the clamped distance is 0.0001, so the centered item scales to about 1.0 and its
     * neighbors to about this value.
     */
    private float minScale = .657f; // 最小缩放比例
    /**
     * With itemSpacing, this gives the same width formula as CardSpacingHelper.setItemWidth;
     * pageWidth matches the laid-out item width only while both classes hold the same two values.
     */
    private int edgePadding = 6; // 边缘内边距(dp)
    private int itemSpacing = 20; // 项间距(dp)

    public CardScaleHelper() {}

    /**
     * 附加到RecyclerView上
     */
    public void attachToRecyclerView(RecyclerView ry) {
        recyclerView = ry;
        context = ry.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle at offset 0 or at the last item's offset turns snapping off; with 5
                    // items and pageWidth 924 the last offset is 3696. Any other idle offset, and
                    // every non-idle state, turns snapping back on.
                    snapHelper.snapDisabled = scrollOffset == 0 || scrollOffset == offsetForPosition(recyclerView.getAdapter().getItemCount() - 1);
                } else {
                    snapHelper.snapDisabled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is synced before scaling because updateScales measures distance
                // from currentPosition.
                scrollOffset += dx;
                syncPositionToOffset();
                updateScales();
            }
        });
        initialize();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * 初始化尺寸信息
     */
    private void initialize() {
        // Posting defers the width reads to a later message on the UI thread, so setEdgePadding or
        // setItemSpacing calls made before it runs are still used here.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerWidth = recyclerView.getWidth();
                itemWidth = recyclerWidth - DimensionUtils.dpToPx(context, (edgePadding + itemSpacing) * 2);
                // One page of scroll is one item. For
                // example, a 1080 px view at density 3 gives 1080 - 156 = 924 px per page.
                pageWidth = itemWidth;
                // Discards any dx summed while pageWidth was still 0, which could not be mapped to
                // pages.
                scrollOffset = offsetForPosition(currentPosition);
                recyclerView.scrollToPosition(currentPosition); // 滚动到当前位置
                updateScales(); // 更新缩放比例
            }
        });
    }

    /**
     * Needs attachToRecyclerView first. Called before the posted runnable runs, pageWidth is still
     * 0, so scrollOffset becomes 0 and the runnable later recomputes it from the new
     * currentPosition.
     */
    public void setCurrentPosition(int pos) {
        currentPosition = pos;
        scrollOffset = offsetForPosition(currentPosition);
        recyclerView.scrollToPosition(currentPosition); // 滚动到指定位置
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 根据位置计算偏移量
     */
    private int offsetForPosition(int position) {
        // Position 3 with pageWidth 924 gives 2772.
        return pageWidth * position;
    }

    /**
     * 同步位置与偏移量
     */
    private void syncPositionToOffset() {
        // pageWidth stays 0 until the posted runnable runs, and this check keeps the division
        // below from running before that.
        if (pageWidth > 0) {
            boolean pageChanged = false;
            // The position moves only once the offset is a full page or more from the current
            // page's offset. With pageWidth 924 and currentPosition 1, an offset of 1848 gives 2;
            // going back from 2, an offset of 1000 keeps 2, and 924 gives 1.
            if (Math.abs(scrollOffset - currentPosition * pageWidth) >= pageWidth) {
                pageChanged = true;
            }
            if (pageChanged) {
                int oldPosition = currentPosition;
                currentPosition = scrollOffset / pageWidth;
            }
        }
    }

    /**
     * 更新各项缩放比例
     */
    private void updateScales() {
        // Before the sizes are known (first layout) the division below would give NaN.
        if (pageWidth <= 0) return;
        // Fraction of a page the offset has moved from currentPosition's offset, direction dropped
        // by abs. With pageWidth 924, currentPosition 1 and offset 1386 it is 0.5, so with
        // minScale 0.657 the center and both neighbors all get 0.8285.
        float dis = (float) Math.max(Math.abs(scrollOffset - currentPosition * pageWidth) * 1.0 / pageWidth, 0.0001);
        View leftView = null;
        if (currentPosition > 0) {
            // findViewByPosition returns null for a position with no attached view, which the null
            // checks below skip.
            leftView = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
        }
        View currentView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        View rightView = null;
        if (currentPosition < recyclerView.getAdapter().getItemCount() - 1) {
            rightView = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
        }
        if (leftView != null) {
            leftView.setScaleY(minScale + (1.0f - minScale) * dis);
        }
        if (currentView != null) {
            currentView.setScaleY(1.0f - (1.0f - minScale) * dis);
        }
        if (rightView != null) {
            rightView.setScaleY(minScale + (1.0f - minScale) * dis);
        }
    }

    /**
     * 设置最小缩放比例
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /**
     * 设置边缘内边距
     */
    public void setEdgePadding(int paddingDpSize) {
        // Read only in the runnable posted by attachToRecyclerView; a change after it has run
        // leaves pageWidth as it was.
        this.edgePadding = paddingDpSize;
    }

    /**
     * 设置项间距
     */
    public void setItemSpacing(int itemSpacingDpSize) {
        this.itemSpacing = itemSpacingDpSize;
    }
}
