/*
 * Builds the Discover tab, choosing its layout by whether the user's country code is "65". For
 * "65" only the activity-list row is wired, and it opens the activity list directly. Otherwise
 * four rows share onClick, which routes by view id to the activity list, sports ranking, groups or
 * a store web page. On each start the badge is hidden, and for non-"65" users a "NEW" badge is
 * attached to the activity-list row when an unread ad message exists. That badge path depends on
 * createContentView having run bindClickListeners first, which stores activityListLayout.
 */
package com.garbebex.sharkey.main.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garbebex.sharkey.db.repository.AdMessageRepository;
import com.garbebex.sharkey.main.activity.ActivityListActivity;
import com.garbebex.sharkey.main.activity.SportsRankingActivity;
import com.garbebex.sharkey.main.activity.WebViewShareActivity;
import com.garbebex.sharkey.main.activity.group.MyGroupActivity;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.BadgeView;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发现页面的进入类
 */
public class DiscoverTabFragment extends BaseFragment implements View.OnClickListener{
    private static final Logger logger = LoggerFactory.getLogger(DiscoverTabFragment.class.getSimpleName());
    /**
     * Assigned only by bindClickListeners, so it stays null under the "65" layout. updateNewBadge
     * returns before using it in that case.
     */
    private RelativeLayout activityListLayout;
    /**
     * Created in createContentView for both layouts, so onStart relies on the content view having
     * been built before it runs.
     */
    private BadgeView badgeView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // The equals call is made on the literal, so a null country code safely selects the
        // default layout.
        if("65".equals(UserManager.getCountryCode())){
            view = inflater.inflate(R.layout.activity_discover_singapore, container, false);
            bindActivityListClick(view);
        }else{
            view = inflater.inflate(R.layout.activity_discover, container, false);
            bindClickListeners(view);
        }
        badgeView  = new BadgeView(getActivity());
        return view;
    }

    /**
     * 新加坡布局只绑定活动列表的点击
     */
    private void bindActivityListClick(View view) {
        // A local variable rather than the field, so the badge code never sees this row.
        RelativeLayout activityListLayout = (RelativeLayout) view.findViewById(R.id.rl_activitylist);
        activityListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DiscoverTabFragment.this.getActivity(), ActivityListActivity.class);
                // Passes the Discover title as the back title, the same extra that onClick sends
                // for the default layout.
                intent.putExtra("activityBackTitle", DiscoverTabFragment.this.getString(R.string.main_discovery_title));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The badge is hidden on every start before the unread check, so a previous "NEW" state
        // does not carry over.
        badgeView.setVisibility(View.INVISIBLE);
        updateNewBadge();
    }

    private void updateNewBadge() {
        if ("65".equals(UserManager.getCountryCode())){
            return;
        }
        // A fresh repository is queried on each start. Target, gravity, margin and text are set
        // only when an unread message is found.
        if (new AdMessageRepository().getFirstUnread() != null){
            badgeView.setTargetView(activityListLayout);
            badgeView.setBadgeGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            // Only the right margin is set, 30, which keeps the badge in from the row's right
            // edge.
            badgeView.setBadgeMargin(0,0,30,0);
            badgeView.setText("NEW");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("discover 调用了OnResume");
        if ("65".equals(UserManager.getCountryCode())) {
        }
    }

    /**
     * 初始化控件和绑定点击事件
     */
    private void bindClickListeners(View view){
        RelativeLayout sportsRankingLayout = (RelativeLayout) view.findViewById(R.id.rl_sportsranking);
        RelativeLayout groupLayout = (RelativeLayout) view.findViewById(R.id.rl_group);
        // Kept in the field, unlike the other rows, because updateNewBadge attaches the badge to
        // it later.
        activityListLayout = (RelativeLayout) view.findViewById(R.id.rl_activitylist);
        RelativeLayout storeLayout = (RelativeLayout) view.findViewById(R.id.rl_store);

        sportsRankingLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        activityListLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All four default-layout rows use this listener, and any other id falls through to
        // default and does nothing.
        switch (view.getId()){
            case R.id.rl_activitylist:
                Intent intent = new Intent(getActivity(), ActivityListActivity.class);
                intent.putExtra("activityBackTitle", getString(R.string.main_discovery_title));
                startActivity(intent);
                break;
            case R.id.rl_sportsranking:
                startActivity(new Intent(getActivity(), SportsRankingActivity.class));
                break;
            case R.id.rl_group:
                startActivity(new Intent(getActivity(), MyGroupActivity.class));
                break;
            case R.id.rl_store:
                // Opens the web-view activity with a title and a fixed page address as extras. It
                // is started through the host activity rather than the fragment.
                Intent shareIntent = new Intent(getActivity(), WebViewShareActivity.class);
                shareIntent.putExtra("titleName", getString(R.string.main_shop_title));
                shareIntent.putExtra("jumpAddress", "https://wap.koudaitong.com/v2/showcase/feature?alias=rojgeyht");
                getActivity().startActivity(shareIntent);
                break;
            default:
                break;
        }
    }
}
