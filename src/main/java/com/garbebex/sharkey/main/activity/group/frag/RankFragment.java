/*
 * Shows a group's ranking list, driven by a RankPresenter through the GroupMainView callbacks.
 * onCreateView builds the views and then loads the first page. The footer and the list's load-more
 * callback page through loadMore, and the no-network view retries the load. A like header is built
 * up front with today's date, but it is only added to the list when showLikeInfo arrives, and
 * hideLikeHeader hides it instead. Tapping the header opens SportsRankingActivity for this group
 * and date. showEmptyAdapter installs an adapter with no list and removes the list's empty view.
 */
package com.garbebex.sharkey.main.activity.group.frag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.garbebex.sharkey.main.activity.SportsRankingActivity;
import com.garbebex.sharkey.main.activity.group.GroupMainActivity;
import com.garbebex.sharkey.main.custom.adapter.GroupMainRankFragAdapter;
import com.garbebex.sharkey.main.custom.view.WDLoadMoreListView;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.mvp.biz.gson.groupMain.JsonLike;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.presenter.group.RankPresenter;
import com.garbebex.sharkey.mvp.view.group.GroupMainView;
import com.garbebex.sharkeyII.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RankFragment extends Fragment implements GroupMainView {
	private static final Logger LOG = LoggerFactory.getLogger(RankFragment.class.getSimpleName());

	private WDLoadMoreListView listView;
	private GroupMainRankFragAdapter adapter;
	private RelativeLayout noNetworkView; //无网络时显示
	private TextView moreText; // 加载更多列表
	private ProgressBar loadProgressBar;
	private GroupMainActivity groupMainActivity;
	private String groupId;
	private RankPresenter presenter;
	private RelativeLayout noDataView; //无数据时显示
	private RelativeLayout emptyView; //清空数据时显示
	private TextView likeInfoText;
	private TextView likeDateText;
	private View likeHeaderView;//头视图
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RankFragment");
	}
	
	@Override
   	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RankFragment");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_groupmain, null);
		
		groupMainActivity= (GroupMainActivity) getActivity();
		// The cast requires GroupMainActivity as host; any other activity throws a
		// ClassCastException here.
		groupId=groupMainActivity.getGroupId();

		//初始化界面
        initViews(view);
        //设置数据
        GroupMainBiz  biz = new GroupMainBiz();
        // The presenter is created after initViews, because its callbacks touch the views built
        // there.
        presenter = new RankPresenter(this,biz);
        presenter.loadData(groupId);
        
		return view;
	}
	
    /**
     * 初始化界面
     * @param view
     */
	private void initViews(View view) {
		listView = (WDLoadMoreListView) view.findViewById(R.id.listView);
		 //当无数据时第一次显示情况
        emptyView=(RelativeLayout) view.findViewById(R.id.rl_emptyView);
		// The empty view is what shows during the first load, before the presenter answers.
		listView.setEmptyView(emptyView);
		
		// The header is inflated but not attached; only showLikeInfo adds it to the list.
		likeHeaderView = groupMainActivity.getLayoutInflater()
				.inflate(R.layout.like_head_view, null);
		likeInfoText = (TextView) likeHeaderView
				.findViewById(R.id.tv_like_info);
		likeDateText = (TextView) likeHeaderView
				.findViewById(R.id.tv_like_date);
		
		// Today's date as a four-digit year, month and day joined by dots; showLikeInfo replaces
		// it with the vote date.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
		Date date =new Date();
		String today=sdf2.format(date);
		likeDateText.setText(today);
		
		RelativeLayout rl_headerView = (RelativeLayout) likeHeaderView
				.findViewById(R.id.rl_like);
		rl_headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(groupMainActivity, SportsRankingActivity.class);
				// The extras mark the launch as coming from a group like: flag 1, the current
				// user, this group and the date.
				intent.putExtra("isFromGroup", 1);
				intent.putExtra("userId", UserManager.getUserId());//用户ID
				intent.putExtra("groupId", groupId);//群ID
				// The date is recomputed at tap time, so it is the day of the tap, not the vote
				// date that showLikeInfo may have put in the header.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				String time = sdf.format(new Date());//日期
				intent.putExtra("time", time);//yyyy.MM.dd
				intent.putExtra("isFromLike", true);
				startActivity(intent);
			}
		});
        //加载更多监听
        LayoutInflater inflater = getActivity().getLayoutInflater();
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
				RankFragment.this.loadMore();
			}
		});
        noDataView = (RelativeLayout) view.findViewById(R.id.rl_noDataView);
		noNetworkView = (RelativeLayout) view.findViewById(R.id.rl_noNetWorkView);
        // Retry: goes back to the empty state and reloads the first page.
        noNetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noNetworkView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				presenter.loadData(groupId);
			}
		});
	}
	
	protected void loadMore() {
		// The footer text stays hidden, with the progress bar showing, until appendList,
		// showNoMoreData or showNetworkError restores it.
		moreText.setVisibility(View.GONE);
    	loadProgressBar.setVisibility(View.VISIBLE);
    	presenter.loadMore(groupId);
	}

	/**
	 * 隐藏所有状态显示View
	 */
	private void hideAllStateViews(){
		// Only one state view shows at a time, so each show* method hides all three first.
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
		// type is a string resource id, and the text appears in the activity's exit dialog.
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
		// A full load replaces the adapter, dropping earlier pages; appendList adds to this
		// adapter.
		adapter=new GroupMainRankFragAdapter(getActivity(),list);
		listView.setAdapter(adapter);
		
	}

	@Override
	public void showNoMoreData() {
		loadProgressBar.setVisibility(View.GONE);
    	listView.setLoading(false);
    	// Stops list paging, and the disabled footer text ignores taps.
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
	public void hideLikeHeader() {
		// Only hides the header; it is never added or removed here.
		likeHeaderView.setVisibility(View.GONE);
		
	}

	@Override
	public void setLikeInfo(String userName) {
		// Sets the given name followed by the group_like_you suffix, without the coloured span or
		// date change that showLikeInfo applies.
		likeInfoText.setText(userName+getString(R.string.group_like_you));
		
	}

	@Override
	public void showLikeInfo(JsonLike data) {
		try {
			// The vote date arrives as eight digits, yyyyMMdd, and is shown with dots. A parse
			// failure only prints the stack trace and keeps the previous date; the text and header
			// steps still run.
			SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
			Date date=sdf.parse(data.getVoteDate());
			String time=sdf2.format(date);
			likeDateText.setText(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		likeInfoText.setText(data.getContent()+getString(R.string.group_like_you));
		// Colours only the trailing suffix. With content "abc" and a suffix of length 9, the text
		// length is 12, so the span covers 3 to 12.
		SpannableStringBuilder style=new SpannableStringBuilder(likeInfoText.getText().toString());
		ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#329efa"));
		int length=getString(R.string.group_like_you).length();
		style.setSpan(foregroundColorSpan, likeInfoText.length()-length, likeInfoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		likeInfoText.setText(style);
		// The header is attached to the list only here.
		listView.addHeaderView(likeHeaderView);
		LOG.debug("rank 设置HeaderView ");

		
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
		LOG.debug("rank 设置Adapter ");
		// Clears the empty view and every state view, then sets an adapter built without a list.
		listView.setEmptyView(null);
		hideAllStateViews();
		GroupMainRankFragAdapter  adapter=new GroupMainRankFragAdapter(getActivity());
		listView.setAdapter(adapter);
	}


}
