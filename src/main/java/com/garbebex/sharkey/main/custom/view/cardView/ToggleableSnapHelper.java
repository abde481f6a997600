/*
 * PagerSnapHelper whose snapping can be turned off through a public flag, which CardScaleHelper
 * sets while its list is idle at either end; while set, the snap distance is zero and the list
 * stays where it stopped.
 */
package com.garbebex.sharkey.main.custom.view.cardView;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

/**
 * 可启用/禁用的SnapHelper，用于控制RecyclerView的对齐方式
 */
public class ToggleableSnapHelper extends PagerSnapHelper {
    public boolean snapDisabled = false; // 控制是否启用对齐

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // 如果禁用对齐，返回0偏移
        return snapDisabled ? new int[]{0, 0} : super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
