/*
 * Discovery menu screen: a title bar with a back row, and rows that each open another screen
 * through an explicit Intent, namely sports ranking, my groups, activity list and store. One
 * section of the layout is shown or hidden depending on the stored country calling code.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.activity.group.MyGroupActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkeyII.R;

/**
 * 发现
 *
 */
public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        initViews();
    }

    private void initViews() {
        TextView titleText = (TextView) this.findViewById(R.id.tv_title_name);
        titleText.setText(R.string.main_discovery_title);

        LinearLayout backLayout = (LinearLayout) this.findViewById(R.id.ll_title_back);
        backLayout.setOnClickListener(this);

        // 运动排行
        RelativeLayout sportsrankingLayout = (RelativeLayout) this.findViewById(R.id.rl_sportsranking);
        // 我的群组
        RelativeLayout groupLayout = (RelativeLayout) this.findViewById(R.id.rl_group);
        // 活动列表
        RelativeLayout activityListLayout = (RelativeLayout) this.findViewById(R.id.rl_activitylist);

        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        sportsrankingLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        activityListLayout.setOnClickListener(this);
        // 商城
        ((RelativeLayout) this.findViewById(R.id.rl_store)).setOnClickListener(this);

        // 獲取国家区号，如果是新加坡则隐藏该区域
        LinearLayout ll_not_Singapore = (LinearLayout) this.findViewById(R.id.ll_not_singapore);
        String countryTel = UserManager.getCountryCode();
        // 区号新加坡65
        if ("65".equals(countryTel)) {
            ll_not_Singapore.setVisibility(View.GONE);
        } else {
            ll_not_Singapore.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        // Each case builds its own explicit Intent and pushes the target screen on top; this
        // activity stays in the stack except for the back row, which finishes it.
        Intent intent;
        switch (v.getId()) {
        case R.id.ll_title_back:
            this.finish();
            break;
        case R.id.rl_sportsranking:// 运动排行
            intent = new Intent(DiscoveryActivity.this, SportsRankingActivity.class);
            this.startActivity(intent);
            break;
        case R.id.rl_group:// 群组
            intent = new Intent(DiscoveryActivity.this, MyGroupActivity.class);
            this.startActivity(intent);
            break;
        case R.id.rl_activitylist:// 活动列表
            intent = new Intent(DiscoveryActivity.this, ActivityListActivity.class);
            this.startActivity(intent);
            break;
        case R.id.rl_store:// 商城
            this.startActivity(new Intent(DiscoveryActivity.this, StoreActivity.class));
            break;
        default:
            break;
        }
    }
}
