/*
 * Shows a step ranking list whose header holds the top user's card and the current user's own
 * entry, acting as the RankView for a GroupRankPresenter. onCreate builds the views, asks for the
 * avatar and reads the launch extras. onResume then loads either one group's ranking for a given
 * date or the general ranking, chosen by the isFromGroup extra. The presenter answers through the
 * RankView callbacks, which fill the list adapter, the header texts and colors, and the dialogs.
 * showRankList creates the adapter and updateRankList reuses it, so the first must run before the
 * second.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SportRankAdapter;
import com.garbebex.sharkey.main.custom.listener.RankTopClickListener;
import com.garbebex.sharkey.main.custom.view.image.SmartImageView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.presenter.GroupRankPresenter;
import com.garbebex.sharkey.mvp.biz.impl.RankImpl;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.view.RankView;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运动排行榜界面
 */
public class SportsRankingActivity extends BaseActivity implements View.OnClickListener, RankView {
    /**
     * Compared with the isFromGroup extra, which defaults to 0, so an intent without that extra
     * takes the general ranking path.
     */
    public static final int FROM_GROUP = 1;
    private static final Logger LOG = LoggerFactory.getLogger(SportsRankingActivity.class.getSimpleName());
    private int fromGroup;
    private String groupId;
    /**
     * A date string compared in onResume with today formatted as yyyy.MM.dd; only an exact match
     * keeps the share button visible.
     */
    private String time;
    private GroupRankPresenter presenter;
    private SportRankAdapter adapter;

    private TextView cityAreaText;
    private ListView rankListView;
    private SmartImageView topBgImage;
    private SmartImageView topPicImage;
    private TextView topNickText;
    private LinearLayout topRankLayout;
    private RelativeLayout itemLayout;
    private TextView rankNumText;
    private SmartImageView picImage;
    private TextView nickNameText;
    private TextView walkNumText;
    /**
     * These two are public, unlike the other header views, and hold the like count and heart of
     * the current user's own entry.
     */
    public TextView zanNumText;
    public ImageView likeHeartImage;
    private RelativeLayout shareLayout;
    /**
     * historyRank and fromLike come from extras and are passed on to the adapter and the click
     * targets; fromLike also makes showRankList scroll to the given position.
     */
    private boolean historyRank;
    private boolean fromLike;
    private Dialog finishDialog;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_ranking);
        // Created before initViews and showAvatar, because showAvatar calls back into setAvatar,
        // which needs picImage to be found already.
        presenter = new GroupRankPresenter(new RankImpl(), this);
        initViews();
        presenter.showAvatar();
        Intent intent = getIntent();
        // Extras are read after showAvatar but before onResume, which is the first place that uses
        // fromGroup, groupId and time.
        fromGroup = intent.getIntExtra("isFromGroup", 0);
        groupId = intent.getStringExtra("groupId");
        time = intent.getStringExtra("time");
        historyRank = intent.getBooleanExtra("isHistoryRank", false);
        fromLike= intent.getBooleanExtra("isFromLike", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ranking is reloaded on every resume, so coming back from another screen refreshes
        // it.
        if (fromGroup == FROM_GROUP) {
            presenter.loadRankByDate(groupId, time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            String today = sdf.format(new Date());
            // Today is formatted in the same pattern as time, so a time that holds an earlier day
            // never matches, and sharing is hidden for that past ranking.
            if (!today.equals(time)) {
                shareLayout.setVisibility(View.INVISIBLE);
            }
            RelativeLayout relativeLayoutDate = (RelativeLayout) findViewById(R.id.rl_date);
            // The date row is shown only for group rankings.
            relativeLayoutDate.setVisibility(View.VISIBLE);
            TextView dateText = (TextView) findViewById(R.id.tv_group_date);
            dateText.setText(time);
        } else {
            presenter.loadGroupRank();
        }
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        cityAreaText = (TextView) findViewById(R.id.tv_cityArea);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SportsRankingActivity.this, ShareActivity.class);
                // Passes the current texts of the user's own step count and rank, which
                // ShareActivity reads back as its step and rank extras.
                intent.putExtra("step", walkNumText.getText());
                intent.putExtra("rank", rankNumText.getText());
                startActivity(intent);
            }
        });

        // 设置表头
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the ListView attaches it as a header view further
        // down.
        View header = inflater.inflate(R.layout.item_sports_rank_header, null);

        // 运动排行榜头部信息
        topBgImage = (SmartImageView) header.findViewById(R.id.iv_rank_top_bg);
        topPicImage = (SmartImageView) header.findViewById(R.id.iv_rank_top_pic);
        topPicImage.setCircle(true);
        topNickText = (TextView) header.findViewById(R.id.tv_rank_top_nick);
        topRankLayout = (LinearLayout) header.findViewById(R.id.ll_rank_top);

        // 排行榜当前登录用户项
        itemLayout = (RelativeLayout) header.findViewById(R.id.rl_item);
        rankNumText = (TextView) header.findViewById(R.id.tv_rank_num);
        picImage = (SmartImageView) header.findViewById(R.id.iv_pic);
        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current user's homepage with the same whereFrom value, group and
                // history flag this screen received, plus the name the presenter reports for the
                // current rank entry.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("whereFrom", fromGroup);
                bundle.putString("groupId", groupId);
                bundle.putString("queryUserId", UserManager.getUserId());
                bundle.putString("nickName", presenter.getCurrentRankName());
                bundle.putBoolean("isHistoryRank", historyRank);
                intent.putExtras(bundle);
                startActivity(intent.setClass(SportsRankingActivity.this, PersonalHomepageActivity.class));
            }
        });

        nickNameText = (TextView) header.findViewById(R.id.tv_nick_name);
        walkNumText = (TextView) header.findViewById(R.id.tv_walk_num);
        likeHeartImage = (ImageView) header.findViewById(R.id.iv_zan_heart);
        zanNumText = (TextView) header.findViewById(R.id.tv_zan_num);
        // The heart of the user's own entry is always drawn as on and has its click listener
        // cleared.
        likeHeartImage.setBackgroundResource(R.drawable.heart_on);
        likeHeartImage.setOnClickListener(null);
        // The own-rank row stays hidden until the presenter calls showOwnRank.
        itemLayout.setVisibility(View.GONE);

        rankListView = (ListView) findViewById(R.id.lv_sports_rank);
        // The header is added here, before showRankList sets any adapter.
        rankListView.addHeaderView(header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child that returns RESULT_OK has its data passed
        // to the presenter.
        switch (resultCode) {
        case RESULT_OK:
            presenter.updateRankItem(data);
            break;
        default:
            break;
        }
    }

    @Override
    public void setAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            picImage.setImageBitmap(bitmap);
        } else {
            // Falls back to the bundled default head image when the presenter supplies no bitmap.
            picImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
        }
    }

    @Override
    public RelativeLayout.LayoutParams getRankLayoutParams() {
        // Returns new parameters on each call, full width and content height.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void hideOwnRank() {
        itemLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOwnRank() {
        itemLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getVisibleItemCount() {
        // 可见列表项数：(屏幕高度 - 79 * 屏幕密度) / (列表项高度70 * 屏幕密度)
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a screen 1920 pixels high at density 3.0 gives x = 1920 - 237 = 1683, and
        // 1683 / 210 truncates to 8 visible items.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        float x = screenHeight - 79 * dm.density;
        LOG.info("=====height:" + screenHeight);
        LOG.info("=====scale:" + dm.density);
        return (int) (x / (70 * dm.density));
    }

    @Override
    public void showLoadingDialog(int value) {
        loadingDialog = DialogUtils.showLoadingDialog(this, value);
    }

    @Override
    public void showClosingMessage(int value) {
        finishDialog = DialogUtils.showMessageDialog(this, value, false, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	if(dialog != null){
            		dialog.dismiss();
            	}
                finish();
            }
        });
    }

    @Override
    public void dismissDialogs() {
        DialogUtils.dismissDialog(loadingDialog);
        DialogUtils.dismissDialog(finishDialog);
    }

    @Override
    public void showRankList(List<UserRankInfo> users, int rank, Bitmap image, int position) {
        // A new adapter is built for each full list, and the own rank, image and launch flags are
        // fixed into it at this point.
        adapter = new SportRankAdapter(this, users, rank, image, fromGroup, groupId, historyRank, fromLike);
        rankListView.setAdapter(adapter);
        if(fromLike){
            // When the screen was opened from a like, it jumps to the given position so that entry
            // is on screen.
            rankListView.setSelection(position);
            adapter.notifyDataSetChanged();
        }
        // users.get(0) is taken as the top user, so the list must hold at least one entry or this
        // throws IndexOutOfBoundsException.
        topRankLayout.setOnClickListener(new RankTopClickListener(this, users.get(0), fromGroup, groupId, historyRank));
    }

    @Override
    public void updateRankList(List<UserRankInfo> users) {
        // Needs the adapter from an earlier showRankList call; only the user list is swapped, and
        // the other adapter arguments stay as they were.
        adapter.setRankInfos(users);
        adapter.notifyDataSetChanged();
        // Rebinds the top card's click to the new first entry, which may differ after the update.
        topRankLayout.setOnClickListener(new RankTopClickListener(this, users.get(0), fromGroup, groupId, historyRank));
    }

    @Override
    public void colorAsFirst() {
        // Each of the first, second, third and other styles gives both the rank number and the
        // step count of the own entry one fixed color.
        rankNumText.setTextColor(0xff0f92ff);
        walkNumText.setTextColor(0xff0f92ff);
    }

    @Override
    public void colorAsSecond() {
        rankNumText.setTextColor(0xfff65f69);
        walkNumText.setTextColor(0xfff65f69);
    }

    @Override
    public void colorAsThird() {
        rankNumText.setTextColor(0xfffaa346);
        walkNumText.setTextColor(0xfffaa346);
    }

    @Override
    public void colorAsOther() {
        rankNumText.setTextColor(0xff000000);
        walkNumText.setTextColor(0xff000000);
    }

    @Override
    public void setOwnRank(String rankText, String nickText, String walkText, String zanNum) {
        rankNumText.setText(rankText);
        nickNameText.setText(nickText);
        walkNumText.setText(walkText);
        zanNumText.setText(zanNum);
    }

    @Override
    public void showTopUser(UserRankInfo userRankInfo) {
        LOG.info("=====rankTopUserInfo:" + userRankInfo.getNickName());
        String bgUrl = userRankInfo.getBgUrl();
        // The background is replaced only for a non-empty URL; otherwise the header keeps what it
        // already shows.
        if (bgUrl != null && bgUrl.length() > 0) {
            topBgImage.setImageUrl(userRankInfo.getBgUrl());
        }
        topPicImage.setImageUrl(userRankInfo.getHeadUrl());
        topNickText.setText(userRankInfo.getNickName());
    }

    @Override
    public void showToast(int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setAreaName(String cityAreaName) {
        // Shows the area name after it passes through StringUtils2.truncate with a limit of 10.
        cityAreaText.setText(StringUtils2.truncate(cityAreaName, 10));
    }

}
