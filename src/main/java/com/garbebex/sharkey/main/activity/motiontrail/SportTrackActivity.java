/*
 * Shows a list of sport tracks and opens a chosen one on a map with a circular reveal animation,
 * from where it can be deleted or shared as a composed screenshot. Requests go to
 * SportTrackPresenter (load, load more, remove, share), and results come back through the
 * SportTrackView methods implemented here, such as showTrackList, showTrackDetail and shareImage.
 * The touch point stored in dispatchTouchEvent is the centre of both the opening and closing
 * animations, and mapVisible decides whether that point may be refreshed. Sharing is a chain: map
 * screenshot callback, snapshot of the data view, presenter, then shareImage. The MapView gets
 * every lifecycle callback forwarded to it.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.PolylineOptions;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.WDLoadMoreListView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.SlideListener;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.sporttrack.SportTrackPresenter;
import com.garbebex.sharkey.mvp.view.sporttrack.SportTrackView;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 设备端运动轨迹Activity.
 * 
 */
public class SportTrackActivity extends BaseActivity implements AMap.OnMapScreenShotListener, OnTrackClickListener, SlideListener, SportTrackView {

    /**
     * 日志打印tag. 
     */
    private final String             logTag       = SportTrackActivity.class.getSimpleName();
    /**
     * 记录是否处于打开地图状态. 
     */
    private boolean              mapVisible;
    
    /**
     * Created in initViews, so it stays null until initViews has run.
     */
    private SportTrackPresenter  presenter;

    /* UI相关对象 */
    private Dialog               progressDialog;
    private CircularRevealLayout revealLayout; // 揭露动画布局
    private MapView              mapView;
    private View                 mapContainer;

    private WDLoadMoreListView   historyList;
    private ImageView            shareButton, trashButton;
    private AMap                 aMap;

    private View                 mapBackground; // 背景，以调节地图前景亮度
    private TextView             mapTimeText;   // 左上角时间文本框
    private TextView             mapTitleText;  // 中间标题文本框
    private TextView             mapDistanceText, mapDurationText, mapSpeedText; // 5个数据文本框
    private TextView             mapKcalText, mapHeartText;
    private View                 footerView;    // 列表底部视图
    private TextView             moreText;      // 显示”查看更多“等
    private ProgressBar          loadProgressBar; // 显示正在加载
    private View                 headerView;    // 地图头部，显示当前地图的数据
    private TrailListAdapter     adapter;

    private List<TrackRecord>    trackList    = new LinkedList<TrackRecord>(); // 轨迹列表
    /**
     * Set by onOpenMap and used by the trash button. It stays 0 until a map has been opened.
     */
    private int                  selectedIndex; // 当前点击的list position

    /**
     * Raw screen coordinates of the last accepted touch-down; (0,0) counts as "not set" in
     * dispatchTouchEvent.
     */
    private Point                touchPoint   = new Point(); // 设置揭露动画中心

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sporttrack);

        mapView = (MapView) findViewById(R.id.motiontrail_mv_mapview);
        // AMap's MapView needs the saved state here and the other lifecycle calls below in order
        // to manage its map.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        /* 先初始化控件，再调用presenter获取数据 */
        initViews();
        // Must come after initViews, because the presenter, adapter and footer views only exist
        // after it.
        presenter.loadMockTracks();

    }

    private void initViews() {
        presenter = new SportTrackPresenter(this);
        revealLayout = (CircularRevealLayout) findViewById(R.id.motiontrail_crl_map);
        mapContainer = findViewById(R.id.motiontrail_rl_map);
        historyList = (WDLoadMoreListView) findViewById(R.id.motiontrail_wdmlv_history);
        shareButton = (ImageView) findViewById(R.id.motiontrail_iv_title_share);
        trashButton = (ImageView) findViewById(R.id.motiontrail_iv_title_trash);
        mapBackground = findViewById(R.id.motiontrail_view_map_bg);
        mapTimeText = (TextView) findViewById(R.id.motiontrail_tv_map_time);
        mapTitleText = (TextView) findViewById(R.id.motiontrail_tv_map_title_text);
        mapSpeedText = (TextView) findViewById(R.id.motiontrail_tv_map_speed);
        mapKcalText = (TextView) findViewById(R.id.motiontrail_tv_map_kcal);
        mapHeartText = (TextView) findViewById(R.id.motiontrail_tv_map_heart);
        mapDistanceText = (TextView) findViewById(R.id.motiontrail_tv_map_distance);
        mapDurationText = (TextView) findViewById(R.id.motiontrail_tv_map_duration);

        // The adapter keeps this same list instance, so showTrackList edits trackList in place
        // instead of assigning a new list.
        adapter = new TrailListAdapter(this, trackList);
        adapter.setDeleteListener(this);
        adapter.setTrackClickListener(this);
        historyList.setAdapter(adapter);

        footerView = getLayoutInflater().inflate(R.layout.listviewfooter, null);
        moreText = (TextView) footerView.findViewById(R.id.text_more);
        loadProgressBar = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);
        
        // Tapping the footer text and the list's own load-more trigger both lead to loadMore.
        moreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
        historyList.setFooterView(footerView);
        historyList.setOnloadListener(new WDLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
    }

    @Override
    public void showTrackList(List<TrackRecord> newTracks) {
        // Replaces the whole contents rather than appending, then puts the footer back to its idle
        // "more" state and allows loading again.
        trackList.clear();
        trackList.addAll(newTracks);
        adapter.notifyDataSetChanged();

        //TODO 此处仅仅做了界面上的修改
        loadProgressBar.setVisibility(View.GONE);
        historyList.setLoading(false);
        historyList.setCanLoadMore(true);
        moreText.setVisibility(View.VISIBLE);
        moreText.setText(AppContext.getContext().getString(R.string.all_more));
    }

    @Override
    public void showTrackHeader(String title, TrackRecord track) {
        // The header is inflated and added only when none is attached; later calls reuse
        // headerView and just refill its fields.
        if (historyList.getHeaderViewsCount() < 1) {
            headerView = getLayoutInflater().inflate(R.layout.item_motiontrail_sporting_list_header, null);
            historyList.addHeaderView(headerView);
        }

        TextView headerTitle, headerDistance, headerDuration, headerSpeed, headerKcal, headerHeart;
        headerTitle = (TextView) headerView.findViewById(R.id.motiontrail_tv_sporting_title);
        headerDistance = (TextView) headerView.findViewById(R.id.motiontrail_tv_sporting_distance);
        headerDuration = (TextView) headerView.findViewById(R.id.motiontrail_tv_sporting_duration);
        headerSpeed = (TextView) headerView.findViewById(R.id.motiontrail_tv_sporting_speed);
        headerKcal = (TextView) headerView.findViewById(R.id.motiontrail_tv_sporting_kcal);
        headerHeart = (TextView) headerView.findViewById(R.id.motiontrail_tv_sporting_hreat);

        headerTitle.setText(title);
        headerDistance.setText(track.getDistance());
        headerDuration.setText(track.getDuration());
        headerSpeed.setText(track.getSpeed());
        // The int is turned into a String first; passing a bare int to setText would be read as a
        // string resource id.
        headerKcal.setText("" + track.getKcal());
        headerHeart.setText("" + track.getHeartRate());
    }

    @Override
    public void removeTrackHeader() {
        // Only removes when a header is attached, so calling this twice does no harm.
        if (historyList.getHeaderViewsCount() > 0) {
            historyList.removeHeaderView(headerView);
        }
    }

    @Override
    public void setMapVisible(boolean visible) {
        mapVisible = visible;
        if (visible) {
            revealLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layout measured, so getHeight() in the
            // animation methods still returns its size.
            revealLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载更多事件发生时，调用presenter加载更多数据
     */
    protected void loadMore() {
        // The text stays hidden and the spinner shown until showTrackList restores them.
        moreText.setVisibility(View.GONE);
        loadProgressBar.setVisibility(View.VISIBLE);
        presenter.loadMockTracksDelayed();
    }

    /**
     * 统一处理所有点击事件
     */
    public void click(View view) {
        switch (view.getId()) {
        case R.id.motiontrail_iv_title_back:
            finish();
            break;
        case R.id.motiontrail_iv_sporting_openmap: // 打开地图
            // showMapAnimation also sets mapVisible through setMapVisible(true).
            mapVisible = true;
            showMapAnimation();
            break;
        case R.id.motiontrail_iv_title_share: // 分享地图截屏
            // The screenshot arrives asynchronously in onMapScreenShot(Bitmap), which continues
            // the share; the loading dialog covers the wait until dismissLoading.
            aMap.getMapScreenShot(this);
            showLoading("正在绘制并保存分享图片");
            break;
        case R.id.motiontrail_iv_title_trash: // 点击删除地图轨迹
            // Deletes the row whose map was opened last.
            confirmDelete(selectedIndex);
            break;
        case R.id.motiontrail_rl_map_close: // 关闭地图
            // Buttons hide at once, but revealLayout stays visible until the closing animation
            // ends.
            mapVisible = false;
            setShareVisible(false);
            setTrashVisible(false);
            hideMapAnimation();
            break;
        }
    }

    /**
     * 显示底图过度动画
     */
    private void showMapAnimation() {
        // The circle grows from radius 0 to the layout height around the stored touch point; for a
        // 1200-pixel-high layout it ends at radius 1200.
        int height = revealLayout.getHeight();
        revealLayout.setCenterX(touchPoint.x); // 设置揭露中心X
        revealLayout.setCenterY(touchPoint.y); // 设置揭露中心Y
        revealLayout.setStartRadius(0);
        revealLayout.setEndRadius(height);
        revealLayout.setChildRevealView(mapContainer);

        ObjectAnimator oa = (ObjectAnimator) revealLayout.getAnimator();
        // The layout is made visible before start so the growing circle can be seen from its first
        // frame.
        setMapVisible(true);
        oa.start();
    }

    /**
     * 隐藏底图关闭过度动画
     */
    private void hideMapAnimation() {
        int height = revealLayout.getHeight();
        revealLayout.setCenterX(touchPoint.x); // 设置揭露中心X
        revealLayout.setCenterY(touchPoint.y); // 设置揭露中心Y
        // The reverse of showMapAnimation: the radius shrinks from the height to 0 around the same
        // centre.
        revealLayout.setStartRadius(height);
        revealLayout.setEndRadius(0);
        revealLayout.setChildRevealView(mapContainer);

        ObjectAnimator oa = (ObjectAnimator) revealLayout.getAnimator();
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding waits until the end so the shrinking circle stays visible while it plays.
                setMapVisible(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        oa.start();
    }

    /**
     * implement SlideListener, called then item clicks delTextView.
     */
    @Override
    public void onSlideTo(int position) {
        // Reached from a row's swipe delete button.
        confirmDelete(position);
    }

    /**
     * 删除前确认
     */
    private void confirmDelete(final int position) {
        // Confirm closes the map and its buttons before asking the presenter to remove the row;
        // cancel only dismisses the dialog.
        new AlertDialog.Builder(this, android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert).setTitle(R.string.trail_delete).setMessage(R.string.cannot_recover_sure).setPositiveButton(R.string.all_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setMapVisible(false);
                setShareVisible(false);
                setTrashVisible(false);
                presenter.removeTrack(position);
            }
        }).setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * implement OnTrackClickListener, called then item clicks openmapImg
     */
    @Override
    public void onOpenMap(int position) {
        // Stores the position for the trash button, starts the reveal, fills the map with this
        // record, and shows the time, buttons and darker mask.
        selectedIndex = position;
        showMapAnimation();
        showTrackDetail("运动结束", trackList.get(position));

        setTimeVisible(true);
        setShareVisible(true);
        setTrashVisible(true);
        setMaskVisible(true);

    }

    /**
     * 设置手指在屏幕上按下时位置，便于底图打开关闭过渡动画
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Any touch-down first closes rows that were swiped open.
            adapter.closeOpenSlides();
            // While the map is shown, the point is kept so the closing animation shrinks toward
            // where it opened. Example: open tapped at (300, 800), close tapped at (50, 100); the
            // point stays (300, 800).
            if (mapVisible == false || ((touchPoint.x == 0) && (touchPoint.y == 0))) { // 地图为不可显示状态或者上次输入点不合法时，更新位置点
                touchPoint.x = (int) ev.getRawX();
                touchPoint.y = (int) ev.getRawY();
            }
        }

        // The event is always passed on, so normal touch handling continues.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void shareImage(String bitmapPath) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The one-key share UI is given the path of the saved image file rather than a bitmap.
        oks.setImagePath(bitmapPath);
        Log.i(logTag, "saveBitmapPath=" + bitmapPath);

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void showTrackDetail(String title, TrackRecord track) {
        mapTitleText.setText(title);
        mapTimeText.setText(track.getTime());
        mapDistanceText.setText(track.getDistance());
        mapDurationText.setText(track.getDuration());
        mapSpeedText.setText(track.getSpeed());
        mapKcalText.setText("" + track.getKcal());
        mapHeartText.setText("" + track.getHeartRate());
        // Clearing first removes the previous track's line, so only the selected track is drawn,
        // as a 10-pixel opaque near-black polyline.
        aMap.clear();
        aMap.addPolyline(new PolylineOptions().addAll(track.getPoints()).width(10).color(Color.argb(255, 1, 1, 1)));
    }

    @Override
    public void setMaskVisible(boolean visible) {
        if (visible) {
            // The mask is black at alpha 0x99 (about 60%) when shown and at 0x1F (about 12%)
            // otherwise, so the map is dimmed to two different levels.
            mapBackground.setBackgroundColor(Color.parseColor("#99000000"));
        } else {
            mapBackground.setBackgroundColor(Color.parseColor("#1F000000"));
        }
    }

    private void setTimeVisible(boolean visible) {
        if (visible) {
            mapTimeText.setVisibility(View.VISIBLE);
        } else {
            mapTimeText.setVisibility(View.GONE);
        }
    }

    private void setShareVisible(boolean visible) {
        if (visible) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    private void setTrashVisible(boolean visible) {
        if (visible) {
            trashButton.setVisibility(View.VISIBLE);
        } else {
            trashButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(String content) {
        // Only the most recent dialog is kept, and dismissLoading closes that one.
        progressDialog = DialogUtils.showLoadingDialog(this, content);
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 对地图截屏回调
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Only this overload continues the share; the two-argument one does nothing.
        saveScreenshot(bitmap);
    }

    @Override
    public void onMapScreenShot(Bitmap arg0, int arg1) {

    }

    /**
     * 对title和数据部分布局截屏，并与传入的地图截图绘制成分享图片
     * @param mapScreenshot
     */
    private void saveScreenshot(Bitmap mapScreenshot) {
        View rootView = findViewById(R.id.motiontrail_rl_map_screenshot);
        // The drawing cache is turned on just long enough to read the title and data area as a
        // bitmap.
        rootView.setDrawingCacheEnabled(true);// 可以获取cache
        Bitmap screenshotBitmap = Bitmap.createBitmap(rootView.getDrawingCache()); // 获取当前地图数据部分的view
        rootView.setDrawingCacheEnabled(false);

        // Passes both the map shot and the snapshot of the data area to the presenter.
        presenter.shareTrack(mapScreenshot, screenshotBitmap);
    }

    @Override
    public void dismissLoading() {
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is forwarded to the MapView after the super call, as AMap's
        // MapView requires.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
