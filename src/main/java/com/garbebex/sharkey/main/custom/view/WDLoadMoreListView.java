package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more rows when it is scrolled to its end, once per load:
 * the caller ends the load with setLoading(false) and says with setCanLoadMore whether more rows
 * exist. The footer view shows while more can be loaded.
 */
public class WDLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private View footerView;
    private boolean canLoadMore = true;
    private boolean loading;

    public WDLoadMoreListView(Context context) {
        this(context, null);
    }

    public WDLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnloadListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setFooterView(View footerView) {
        if (this.footerView != null) {
            removeFooterView(this.footerView);
        }
        this.footerView = footerView;
        addFooterView(footerView, null, false);
        footerView.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (footerView != null) {
            footerView.setVisibility(canLoadMore ? VISIBLE : GONE);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMoreIfPossible();
        }
    }

    void loadMoreIfPossible() {
        if (canLoadMore && !loading && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
