/*
 * Sizes each card to the parent width minus 2 × (edgePadding + itemSpacing) dp and gives only the
 * first and last card an outer margin of that same sum, so an end card spans from that inset to
 * the same inset on the far side, centered in the parent. setItemWidth reads the parent's current
 * width, and applyItemSpacing has to run for every bind because the margins depend on position.
 */
package com.garbebex.sharkey.main.custom.view.cardView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.utils.DimensionUtils;

public class CardSpacingHelper {
    private int edgePadding = 6; // dp
    private int itemSpacing = 20; // dp

    public CardSpacingHelper() {}

    public void setItemWidth(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // A 1080 px parent at density 2 gives 1080 - 104 = 976 px.
        lp.width = parent.getWidth() - DimensionUtils.dpToPx(itemView.getContext(), (edgePadding + itemSpacing) * 2);
        itemView.setLayoutParams(lp);
    }

    public void applyItemSpacing(View itemView, int position, int itemCount) {
        // dp 转 px
        int edgePaddingPx = DimensionUtils.dpToPx(itemView.getContext(), edgePadding);
        int itemSpacingPx = DimensionUtils.dpToPx(itemView.getContext(), itemSpacing);
        // 设置item的padding（通常用于卡片内边距）
        itemView.setPadding(edgePaddingPx, 0, edgePaddingPx, 0);
        // 只对第一个和最后一个item设置边距
        int leftMargin = (position == 0) ? edgePaddingPx + itemSpacingPx : 0;
        int rightMargin = (position == itemCount - 1) ? edgePaddingPx + itemSpacingPx : 0;
        applyMargins(itemView, leftMargin, 0, rightMargin, 0);
    }

    private void applyMargins(View itemView, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Setting layout params requests a new layout, so it is skipped when the margins already
        // match.
        if (lp.leftMargin != l || lp.topMargin != t || lp.rightMargin != r || lp.bottomMargin != b) {
            lp.setMargins(l, t, r, b);
            itemView.setLayoutParams(lp);
        }
    }

    public void setEdgePadding(int edgePadding) {
        this.edgePadding = edgePadding;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }
}
