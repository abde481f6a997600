/*
 * Lists a group's members in a load-more list, driven by a NoticePresenter through the
 * GroupMainView callbacks. The fragment builds the views and forwards user actions. The presenter
 * answers by showing a list, appending a page, or switching to the no-data, no-network or error
 * states. The group id comes from the host, which must be a GroupMainActivity. Tapping the footer
 * text and the list's own load-more callback both call loadMore, which shows the progress bar
 * until appendList, showNoMoreData or showNetworkError restores the footer.
 */
package com.garbebex.sharkey.main.activity.group.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.net.bean.group.response.GroupMainData;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.activity.group.GroupMainActivity;
import com.garbebex.sharkey.main.custom.adapter.GroupMainNoticeAdapter;
import com.garbebex.sharkey.main.custom.view.WDLoadMoreListView;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.mvp.biz.gson.groupMain.JsonLike;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.presenter.group.NoticePresenter;
import com.garbebex.sharkey.mvp.view.group.GroupMainView;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class NoticeFragment extends Fragment implements GroupMainView {
	private WDLoadMoreListView listView;
	private GroupMainNoticeAdapter adapter;
	private TextView moreText; // 加载更多列表
	private ProgressBar loadProgressBar;
	private GroupMainActivity groupMainActivity;
	private String groupId;
	private NoticePresenter presenter;
	private RelativeLayout noDataView; //无数据时显示
	private RelativeLayout emptyView; //清空数据时显示
	private RelativeLayout noNetworkView; //无网络时显示


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticeFragment");
	}
	
	@Override
   	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeFragment");
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_groupmain, null);
		// The cast makes GroupMainActivity the only supported host; any other activity throws a
		// ClassCastException here.
		groupMainActivity= (GroupMainActivity) getActivity();
		groupId=groupMainActivity.getGroupId();
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		emptyView = (RelativeLayout) view.findViewById(R.id.rl_emptyView);
		listView = (WDLoadMoreListView) view.findViewById(R.id.listView);
		// The list shows emptyView whenever it has no items, which covers the time before the
		// first result arrives.
		listView.setEmptyView(emptyView);;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The footer holds the "more" text and the progress bar; loadMore and the presenter
        // callbacks swap their visibility.
        View footerView = inflater.inflate(R.layout.listviewfooter, null);
        moreText = (TextView) footerView.findViewById(R.id.text_more);
        loadProgressBar = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);
        moreText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	loadMore();
            }
        });
        listView.setFooterView(footerView);  //添加脚布局
        listView.setOnloadListener(new WDLoadMoreListView.OnLoadMoreListener() {
			public void onLoadMore() {
				NoticeFragment.this.loadMore();
			}
		});
        noDataView = (RelativeLayout) view.findViewById(R.id.rl_noDataView);
		noNetworkView = (RelativeLayout) view.findViewById(R.id.rl_noNetWorkView);
        // Tapping the no-network view retries: it goes back to the empty state and reloads the
        // first page.
        noNetworkView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				noNetworkView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				presenter.loadData(groupId);
			}
		});
        // The presenter is created only after every view exists, because loadData can call back
        // into any of them.
        GroupMainBiz  biz = new GroupMainBiz();
        presenter = new NoticePresenter(this,biz);
        presenter.loadData(groupId);
	}
	
	protected void loadMore() {
		// The footer text stays hidden, with the progress bar showing, until a presenter callback
		// restores it.
		moreText.setVisibility(View.GONE);
    	loadProgressBar.setVisibility(View.VISIBLE);
    	presenter.loadMore(groupId);
	}
	
	/**
	 * 隐藏所有状态显示View
	 */
	private void hideAllStateViews(){
		// The three state views are shown one at a time, so each show* method hides all of them
		// first.
		emptyView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.GONE);
	}


	@Override
	public void showNoData() {
		hideAllStateViews();
		noDataView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showToast(int type) {
		GroupMainActivity activity= (GroupMainActivity) getActivity();
		// type is a string resource id, and the text is shown through the activity's exit dialog
		// rather than a toast.
		activity.showExitDialog(getString(type));
	}

	@Override
	public void showNoNetwork() {
		hideAllStateViews();
		noNetworkView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showList(List<GroupMainData.GroupMember> list) {
		hideAllStateViews();
		// Each full load builds a new adapter, dropping earlier pages; appendList adds to
		// whichever adapter was set here.
		adapter=new GroupMainNoticeAdapter(getActivity(),list);
		listView.setAdapter(adapter);
	}

	@Override
	public void showNoMoreData() {
		loadProgressBar.setVisibility(View.GONE);
    	listView.setLoading(false);
    	// Stops the list from paging, and the disabled footer text ignores taps.
    	listView.setCanLoadMore(false); //不能加载更多
    	moreText.setVisibility(View.VISIBLE);
    	moreText.setText(AppContext.getContext().getString(R.string.groupmain_nomoredata));
    	moreText.setEnabled(false);
		
	}

	@Override
	public void appendList(List<GroupMainData.GroupMember> list) {
		adapter.addData(list);
		loadProgressBar.setVisibility(View.GONE);
		listView.setLoading(false);
		listView.setCanLoadMore(true); //可以加载更多
		moreText.setVisibility(View.VISIBLE);
		moreText.setText(AppContext.getContext().getString(R.string.all_more));
		
	}

	@Override
	public void showNetworkError() {
		// A failed page load leaves paging enabled, so the user can retry from the footer.
		Toast.makeText(AppContext.getContext(), R.string.all_network_is_not_available, Toast.LENGTH_SHORT).show();
		loadProgressBar.setVisibility(View.GONE);
   	 	listView.setLoading(false);
   	 	listView.setCanLoadMore(true); //可以加载更多
   	 	moreText.setVisibility(View.VISIBLE);
   	 	moreText.setText(AppContext.getContext().getString(R.string.all_more));
		
	}

	@Override
	public void showLoading() {
		// getActivity is null once the fragment is detached, so the progress dialog is skipped
		// then.
		if (getActivity()!=null) {
			ActivityProgressUtils.showProgress(getActivity());
		}
		
	}

	@Override
	public void showEmptyAdapter() {
		
	}

	/**
	 * This list has no like header, so the like callbacks do nothing.
	 */
	@Override
	public void hideLikeHeader() {
	}

	@Override
	public void showLikeInfo(JsonLike data) {

	}

	@Override
	public void setLikeInfo(String like) {

	}

}
