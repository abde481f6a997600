/*
 * Lays out equal-width items in one horizontal row centered on currentPosition; a drag moves at
 * most one item away from it, and the row then settles onto an item. totalScroll is the pixel
 * offset from the centered state, bounded by computeRemainingDistance inside scrollHorizontallyBy;
 * when scrolling goes idle, trySettle either finishes the move to the neighbor (from 60% of an
 * item) or scrolls back, by setting pendingScroll and starting a SettleSmoothScroller that travels
 * exactly that far. Width and height come from adapter item 0 on the first layout and are used for
 * every item. An optional ItemTransformer gets each child's distance from center, and
 * DiscreteScrollListener hears start, progress, boundary, idle and settle events.
 */
package com.garbebex.sharkey.main.custom.view.discretescrollview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ItemTransformer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class DiscreteScrollLayoutManager extends RecyclerView.LayoutManager {
    private static final int NO_POSITION = -1;
    private static final String EXTRA_POSITION = "extra_position";
    private static final int DEFAULT_SCROLL_DURATION = 150;

    @Retention(RetentionPolicy.SOURCE)
    private @interface ScrollDirection {
    }

    private static final int FORWARD = 1;
    private static final int BACKWARD = -1;

    private ItemTransformer itemTransformer;
    private DiscreteScrollListener scrollListener;
    private int currentPosition;
    /**
     * Target of smoothScrollToPosition, adopted as currentPosition when scrolling goes idle or the
     * state is saved.
     */
    private int pendingPosition;
    /**
     * Pixel offset of the row from the state where currentPosition is centered; positive after
     * moving toward later items. Drags keep it within ±itemSize.
     */
    private int totalScroll;
    /**
     * Distance still to travel in a settle or programmatic scroll; while it is non-zero it alone
     * sets how far scrollHorizontallyBy may move, and each scrolled amount counts it down.
     */
    private int pendingScroll;
    /**
     * itemSize and itemWidth both hold the decorated width of item 0.
     */
    private int itemSize;
    private int itemWidth;
    private int halfItemWidth;
    private int halfItemHeight;
    private int centerX;
    private int centerY;
    private boolean scrollEnabled = true;
    private int scrollDuration;
    private Context context;
    /**
     * Keyed by adapter position; holds views only while fillLayout runs.
     */
    private SparseArray<View> viewCache;
    /**
     * Last state recorded by onScrollStateChanged, used to spot the move out of idle.
     */
    private int scrollState;

    public DiscreteScrollLayoutManager(Context context) {
        this.context = context;
        scrollDuration = DEFAULT_SCROLL_DURATION;
        pendingPosition = NO_POSITION;
        currentPosition = NO_POSITION;
        viewCache = new SparseArray<>();
        setAutoMeasureEnabled(true);
    }

    /**
     * 视图布局核心方法
     * 作用：负责将子项（Item）布局到 RecyclerView 的正确位置
     * 调用时机：
     * 1. 首次初始化布局时
     * 2. Adapter 数据变化需要重新布局时
     * 3. 触发 requestLayout() 时
     * 参数说明：
     * @param recycler 用于回收和复用视图的工具类
     * @param state 包含 RecyclerView 的当前状态（如数据变化、拖动状态等）
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter clears all views and positions, so the next layout with items counts as
        // a first layout again.
        if (state.getItemCount() == 0) {
            /**无数据情况处理*/
            removeAndRecycleAllViews(recycler);
            pendingPosition = NO_POSITION;
            currentPosition = NO_POSITION;
            pendingScroll = 0;
            totalScroll = 0;
            return;
        }

        // Item 0 is measured first because every item rect below uses its size.
        boolean firstLayout = getChildCount() == 0;

        if(firstLayout) {
            layoutFirstView(recycler);
        }

        measureCenter();
        // Scrapping first leaves no attached children, so fillLayout's cache starts empty and
        // every visible item is taken from the recycler and laid out fresh.
        detachAndScrapAttachedViews(recycler);
        fillLayout(recycler);
        updateTransformations();

        if(firstLayout){
            // onSettled fires only after a first layout, not on later relayouts.
            notifySettled();
        }
    }

    /**首次布局处理*/
    private void layoutFirstView(RecyclerView.Recycler recycler){
        View item = recycler.getViewForPosition(0);
        addView(item);
        measureChildWithMargins(item, 0, 0);
        itemSize = itemWidth = getDecoratedMeasuredWidth(item);
        halfItemWidth = itemWidth/2;
        halfItemHeight = getDecoratedMeasuredHeight(item)/2;
        detachAndScrapView(item, recycler);
    }

    private void measureCenter(){
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    private void fillLayout(RecyclerView.Recycler recycler){
        detachViewsToCache();
        // Every rect is derived from centerX - totalScroll. With width 1080, itemWidth 300 and
        // totalScroll 0, the current item spans 390..690, the loop before places 90..390 and
        // -210..90, and the loop after places 690..990 and 990..1290; each loop stops once its
        // edge passes the view bounds or the adapter ends.
        int left = centerX  - totalScroll;
        int top = centerY - halfItemHeight;
        int right = centerX  - totalScroll;
        int bottom = centerY + halfItemHeight;
        layoutItem(recycler, currentPosition, left -halfItemWidth, top, right + halfItemWidth, bottom);

        //Fill before
        int start = (left - halfItemWidth) ;
        for (int i = currentPosition - 1; i >= 0 && start > 0; i--) {
            layoutItem(recycler, i, start - itemWidth, top, start, bottom);
            start -= itemWidth;
        }

        //Fill after
        int end = (right +  halfItemWidth);
        for (int i = currentPosition + 1; i < getItemCount() && end < getWidth(); i++) {
            layoutItem(recycler, i, end, top, end + itemWidth, bottom);
            end += itemWidth;
        }
        recycleCache(recycler);
    }

    private void layoutItem(RecyclerView.Recycler recycler, int position,
                            int left, int top, int right, int bottom) {
        // A cached view is reattached without a new layout and keeps the place
        // offsetChildrenHorizontal moved it to; only views not yet on screen get the computed
        // rect.
        View view = viewCache.get(position);
        if (view == null) {
            View item = recycler.getViewForPosition(position);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            layoutDecoratedWithMargins(item, left, top, right, bottom);
        } else {
            attachView(view);
            viewCache.remove(position);
        }
    }

    private void detachViewsToCache() {
        viewCache.clear();

        // Views are detached rather than removed so fillLayout can attach them again as they are;
        // any still cached after the fill are recycled.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int pos = getPosition(view);
            viewCache.put(pos, view);
        }

        for (int i = 0; i < viewCache.size(); i++) {
            View v = viewCache.valueAt(i);
            detachView(v);
        }
    }

    private void recycleCache(RecyclerView.Recycler recycler){
        for (int i = 0; i < viewCache.size(); i++) {
            View view = viewCache.valueAt(i);
            recycler.recycleView(view);
        }
        viewCache.clear();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        // With no current item, any insertion makes item 0 current; an insertion at or before the
        // current item shifts it, so current 3 plus 2 items at 1 gives 5.
        if (currentPosition == NO_POSITION) {
            currentPosition = 0;
        } else if(currentPosition >= positionStart){
            currentPosition += itemCount;
        }
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        if (getItemCount() == 0) {
            currentPosition = NO_POSITION;
        } else if (currentPosition >= positionStart) {
            currentPosition = Math.max(0, currentPosition - itemCount);
        }
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // Clamps into 0..count-1; with count 0 this gives -1, the value of NO_POSITION.
        currentPosition = Math.min(Math.max(0, currentPosition), getItemCount() - 1);
    }

    /**
     * 处理手指滑动时的位移
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = 0;
        if (getChildCount() != 0) {
            // A dx of 0 counts as backward, since getDirection treats every value that is not
            // positive that way.
            int direction = getDirection(dx);
            int available = computeRemainingDistance(direction);
            if (available > 0) {
                // Scrolling is cut to what remains; returning less than dx tells RecyclerView the
                // rest was not consumed.
                scrolled = Math.min(available, Math.abs(dx)) * direction;

                totalScroll += scrolled;
                // Counted down only while a settle runs, so it reaches zero as that scroll
                // completes.
                if (pendingScroll != 0) {
                    pendingScroll -= scrolled;
                }

                offsetChildrenHorizontal(-scrolled);

                View firstView = getFirstView();
                View lastView = getLastView();
                boolean hasNewViewOnLeft = getDecoratedLeft(firstView) > 0 && getPosition(firstView) > 0;
                boolean hasNewViewOnRight = getDecoratedRight(lastView) < getWidth() && getPosition(lastView) < getItemCount() - 1;

                // fillLayout re-fills from the cache so that a gap opening at either edge gets the
                // next adapter item.
                if (hasNewViewOnLeft || hasNewViewOnRight) {
                    fillLayout(recycler);
                }
                notifyScrollProgress();
                updateTransformations();
            }
        }
        return scrolled;
    }

    private void updateTransformations(){
        if (itemTransformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                itemTransformer.transformItem(view, computeTransformFraction(view));
            }
        }
    }

    /**
     * Returns (getDecoratedLeft(view) + halfItemWidth - centerX) / itemSize clamped to [-1, 1]. For example, (150
     * + 150 - 540) / 300 gives -0.8.
     */
    private float computeTransformFraction(View view){
        int pos = getDecoratedLeft(view) + halfItemWidth;
        float transformCenter = centerX;
        float distance = pos - transformCenter;
        float direction = distance / itemSize;
        return Math.min(Math.max(-1f, direction), 1f);
    }

    @Override
    public void scrollToPosition(int pos) {
        // Jumps without animation on the next layout pass; totalScroll is not changed here, so a
        // partial offset stays applied to the new item.
        if(currentPosition != pos) {
            currentPosition = pos;
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (currentPosition != position) {
            // Signed item difference times itemSize, minus the offset already scrolled: from
            // position 2 with totalScroll 50 to position 5 with itemSize 300 gives -50 + 900 =
            // 850.
            pendingScroll = -totalScroll;
            pendingScroll += (Math.abs(position - currentPosition) * getDirection(position - currentPosition)) * itemSize;
            pendingPosition = position;
            startSettleScroll();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        // Returning false blocks horizontal drags, and onScrollStateChanged then ignores state
        // changes too.
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean isScrollEnabled(){
        return scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (scrollEnabled) {
            // onScrollStart fires only when leaving idle, so going from dragging to settling does
            // not repeat it.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && scrollState != state) {
                notifyStart();
            }
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                if(trySettle()){
                    notifyIdle();
                } else {
                    // Returning before scrollState is updated keeps it non-idle while the settle
                    // scroll runs, so that scroll neither fires onScrollStart again nor leads to
                    // onScrollIdle until trySettle finds nothing left.
                    return;
                }
            } else if (state == RecyclerView.SCROLL_STATE_DRAGGING){
                // A new drag during a settle folds the partial progress into currentPosition
                // first.
                onDragSettle();
            }
            this.scrollState = state;
        }
    }

    private boolean trySettle(){
        boolean settle;
        if (pendingPosition != NO_POSITION) {
            // A finished smoothScrollToPosition lands exactly on its target, so the offset is
            // reset along with it.
            currentPosition = pendingPosition;
            pendingPosition = NO_POSITION;
            totalScroll = 0;
        }

        int direction = getDirection(totalScroll);
        // A move of exactly one item means the neighbor is centered: currentPosition steps and the
        // offset returns to 0.
        if (Math.abs(totalScroll) == itemSize) {
            currentPosition += direction;
            totalScroll = 0;
        }

        // With itemSize 300, totalScroll 200 passes the 180 threshold and pendingScroll becomes
        // 100 to finish the move; 150 does not, and pendingScroll becomes -150 to go back. After
        // the forward settle, totalScroll is 300 and the next idle call takes the full-item branch
        // above.
        if (isPastThreshold()) {
            pendingScroll = computeSettleOffset(totalScroll);
        } else {
            pendingScroll = -totalScroll;
        }

        if (pendingScroll == 0) {
            // true means nothing was left to scroll; false means a settle scroll was started, and
            // onScrollStateChanged calls this again at the next idle.
            settle = true;
        } else {
            settle = false;
            startSettleScroll();
        }
        return  settle;
    }

    private void onDragSettle(){

        // Whole items beyond one are folded into currentPosition first: totalScroll 850 with
        // itemSize 300 gives 2 more positions and 250 left; 250 is past the threshold, so the
        // position steps once more and totalScroll becomes -50, measured from the new item.
        if (Math.abs(totalScroll) > itemSize) {
            int dpos = totalScroll / itemSize;
            currentPosition += dpos;
            totalScroll -= dpos * itemSize;
        }

        if (isPastThreshold()) {
            currentPosition += getDirection(totalScroll);
            totalScroll = -computeSettleOffset(totalScroll);
        }

        // The drag takes over, so any pending target or settle distance is dropped.
        pendingPosition = NO_POSITION;
        pendingScroll = 0;
    }

    public void scrollByItems(int n){
        // Only the sign of n is used, so any call moves at most one item, and n of 0 counts as
        // backward; at the first or last item the move is refused and the row returns to the
        // current item.
        int target = currentPosition + getDirection(n);
        boolean valid = target >= 0 && target < getItemCount();
        if (valid) {
            // With totalScroll 0 this is a full itemSize in n's direction.
            pendingScroll = computeSettleOffset(n);
            if (pendingScroll != 0) {
                startSettleScroll();
            }
        } else {
            realignToCurrent();
        }
    }

    public void realignToCurrent() {
        // Scrolls back by the current offset so currentPosition is centered again; nothing starts
        // if it already is.
        pendingScroll = -totalScroll;
        if (pendingScroll != 0) {
            startSettleScroll();
        }
    }

    private int computeSettleOffset(int n){
        // With itemSize 300, totalScroll 200 and n positive this gives 100; it uses the absolute
        // offset, so it counts toward the neighbor only when totalScroll already points in n's
        // direction.
        return (itemSize - Math.abs(totalScroll)) * getDirection(n);
    }

    private boolean isPastThreshold(){
        // With itemSize 300 this means 180 px or more.
        return Math.abs(totalScroll) >= (float) itemSize * 0.6f;
    }

    private int getDirection(int value){
        return value > 0 ? FORWARD : BACKWARD;
    }

    /**
     * 计算剩余可滚动的距离。
     * @param direction 滚动方向（由 getDirection() 方法计算，值可能为 1 或 -1）
     * @return 剩余可滚动的距离（像素值）
     */
    private int computeRemainingDistance(int direction) {
        int available;

        /**情况1：如果 pendingScroll（预设滚动值）不为0，直接返回其绝对值*/
        if (pendingScroll != 0) {
            // During a settle, either direction may use the whole remaining distance.
            available = Math.abs(pendingScroll);
        } else {
            /**情况2：pendingScroll == 0 时的处理逻辑*/
            boolean forward = totalScroll * direction > 0;


            boolean isEdge;

            //计算可滚动的剩余距离
            if (direction == BACKWARD && currentPosition == 0 ) {
                //到达左边界
                isEdge = totalScroll == 0;
                /**已经在最左端*/
                available = isEdge ? 0 : Math.abs(totalScroll);

            } else if (direction == FORWARD && currentPosition == getItemCount() - 1) {
                //到达右侧边界
                isEdge = totalScroll == 0;
                available = isEdge ? 0 : Math.abs(totalScroll);

            } else {
                isEdge = false;
                //不是边界
                available = forward ? itemSize - Math.abs(totalScroll) : itemSize + Math.abs(totalScroll);
            }
            // Reported on each call without a pending settle, whether or not the value changed.
            notifyBoundary(isEdge);

        }
        return available;
    }

    private void startSettleScroll(){
        LinearSmoothScroller scroller = new SettleSmoothScroller(context);
        // The target only gives the scroller a view to find; the distance comes from
        // pendingScroll.
        scroller.setTargetPosition(currentPosition);
        startSmoothScroll(scroller);
    }

    private class SettleSmoothScroller extends LinearSmoothScroller {

        public SettleSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            // LinearSmoothScroller scrolls by the negative of this value once the target view is
            // found, so the row moves by exactly pendingScroll.
            return -pendingScroll;
        }

        @Override
        @Nullable
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return new PointF(-pendingScroll, 0);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Time scales with the share of one item, capped at one item and floored at 1%: with
            // scrollDuration 150 and itemSize 300, dx 150 takes 75 ms, dx 900 takes 150 ms and dx
            // 0 takes 1 ms.
            final float distanceRatio = (float) Math.min(Math.abs(dx), itemSize) / itemSize;
            return (int) (Math.max(0.01f, distanceRatio) * scrollDuration);
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // State is reset only for a non-empty new adapter; an empty one keeps the old positions
        // until onLayoutChildren clears them.
        int count = newAdapter == null ? 0 : newAdapter.getItemCount();
        if (count > 0) {
            pendingPosition = NO_POSITION;
            pendingScroll = 0;
            totalScroll = 0;
            currentPosition = 0;
        }
        removeAllViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // A running smoothScrollToPosition is saved as its target, and currentPosition is
        // overwritten with it here too; totalScroll is not saved.
        if (pendingPosition != NO_POSITION) {
            currentPosition = pendingPosition;
        }
        bundle.putInt(EXTRA_POSITION, currentPosition);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle) state;
        currentPosition = bundle.getInt(EXTRA_POSITION);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        if (getChildCount() > 0) {
            AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
            record.setFromIndex(getPosition(getFirstView()));
            record.setToIndex(getPosition(getLastView()));
        }
    }

    private View getFirstView() {
        return getChildAt(0);
    }

    private View getLastView() {
        return getChildAt(getChildCount() - 1);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setScrollListener(DiscreteScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    private void notifyIdle(){
        if (scrollListener != null) {
            scrollListener.onScrollIdle();
        }
    }

    private void notifyStart(){
        if (scrollListener != null) {
            scrollListener.onScrollStart();
        }
    }

    private void notifyBoundary(boolean atBoundary){
        if (scrollListener != null) {
            scrollListener.onBoundaryChanged(atBoundary);
        }
    }

    private void notifyScrollProgress(){
        if (scrollListener != null) {
            // The offset in items, clamped and negated: totalScroll 150 with itemSize 300 reports
            // -0.5, so moving toward later items gives negative values.
            float progress = -Math.min(Math.max(-1f, (float) totalScroll / itemSize), 1f);
            scrollListener.onScrollProgress(progress);
        }
    }

    private void notifySettled(){
        if (scrollListener != null) {
            scrollListener.onSettled();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public interface DiscreteScrollListener {
        void onScrollStart();
        void onScrollProgress(float progress);
        void onBoundaryChanged(boolean reachedEdge);
        void onScrollIdle();
        void onSettled();
    }
}
