/*
 * Lists activities page by page, with a presenter fetching the data and calling back into the view
 * methods here. onCreate wires the back row, the footer and the load-more listener, keeps
 * load-more off, and only then asks the presenter for the first page. showList turns load-more on
 * and shows the list; appendList refills it; the other callbacks clear the loading state and
 * either show the empty text or stop further loads. The activities list is the adapter's only data
 * and is shared by setActivities and ActivityAdapter.
 */
package com.garbebex.sharkey.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.WDLoadMoreListView;
import com.garbebex.sharkey.mvp.biz.impl.ActivityListBizImpl;
import com.garbebex.sharkey.mvp.presenter.ActivityListPresenter;
import com.garbebex.sharkey.mvp.view.SedentaryListView;
import com.garbebex.sharkey.net.api.record.bean.RecordList;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表。返回按钮上显示来源页的标题（extra "activityBackTitle"）
 */
public class ActivityListActivity extends BaseActivity implements SedentaryListView {

    private ActivityListPresenter presenter;
    private WDLoadMoreListView listView;
    private TextView emptyView;
    /**
     * The adapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged, as setActivities does.
     */
    private final List<RecordList.Entry> activities = new ArrayList<RecordList.Entry>();
    private final ActivityAdapter adapter = new ActivityAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list);

        TextView backTitle = (TextView) findViewById(R.id.tv_back_title);
        String title = getIntent().getStringExtra("activityBackTitle");
        // Without the extra, the back title keeps whatever text the layout gives it.
        if (title != null) {
            backTitle.setText(title);
        }
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_activity_empty);
        listView = (WDLoadMoreListView) findViewById(R.id.lv_activity);
        listView.setFooterView(LayoutInflater.from(this).inflate(R.layout.listviewfooter, null));
        // 第一页到来之前不取更多
        listView.setCanLoadMore(false);
        listView.setAdapter(adapter);
        // The listener reads presenter when it runs, not when it is set, so assigning presenter a
        // few lines below is enough.
        listView.setOnloadListener(new WDLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMoreActivities();
            }
        });

        // Created after the list and its listeners exist, so a result handed back through the view
        // methods finds every view ready.
        presenter = new ActivityListPresenter(this, new ActivityListBizImpl());
        presenter.loadActivities();
    }

    @Override
    public void showList(List<RecordList.Entry> list) {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Load-more is enabled only once a first page has arrived.
        listView.setCanLoadMore(true);
        setActivities(list);
    }

    @Override
    public void appendList(List<RecordList.Entry> list) {
        // Goes through the same replace path as showList, so afterwards the adapter shows exactly
        // the list passed in.
        setActivities(list);
    }

    /** 取更多时没有返回活动 */
    @Override
    public void stopLoadingMore() {
        // Only clears the loading state; load-more stays enabled, so scrolling can ask again.
        listView.setLoading(false);
    }

    @Override
    public void hideRefreshing() {
        listView.setLoading(false);
    }

    @Override
    public void showEmptyList() {
        // Leaves the load-more flag as it was; it only hides the list and shows the empty text.
        listView.setLoading(false);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /** 已全部取完 */
    @Override
    public void showAllLoaded() {
        listView.setLoading(false);
        // Turning load-more off stops the listener from asking for pages that no longer exist.
        listView.setCanLoadMore(false);
    }

    private void setActivities(List<RecordList.Entry> list) {
        // If the caller passes this same list object, clearing it first would empty the source
        // before addAll copies it, and every entry would be lost. The identity check skips the
        // copy in that case and only refreshes.
        if (list != activities) {
            activities.clear();
            activities.addAll(list);
        }
        // Makes the adapter redraw from the list just filled, then clears the footer's loading
        // state.
        adapter.notifyDataSetChanged();
        listView.setLoading(false);
    }

    private class ActivityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return activities.size();
        }

        @Override
        public RecordList.Entry getItem(int position) {
            return activities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids do not follow an entry when the list is
            // refilled.
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // A recycled row is reused as it is; a new one is inflated with parent for its layout
            // params but not attached, since the list attaches rows itself.
            if (row == null) {
                row = LayoutInflater.from(ActivityListActivity.this).inflate(R.layout.item_activity_list, parent, false);
            }
            // All three texts are set on every call, so a recycled row never keeps text from the
            // entry it showed before.
            RecordList.Entry entry = getItem(position);
            ((TextView) row.findViewById(R.id.tv_activity_name)).setText(entry.getName());
            ((TextView) row.findViewById(R.id.tv_activity_content)).setText(entry.getContent());
            ((TextView) row.findViewById(R.id.tv_activity_date)).setText(entry.getDate());
            return row;
        }
    }
}
