/*
 * Runs the home tab: a pull-to-refresh scroll area with step, sleep, heart rate and blood oxygen
 * tiles, a horizontal card carousel with page indicators, an ad banner and a connection status
 * bar. MainTabPresenter loads data and hands it back through this fragment's view callbacks
 * (showStepInfo, showSleep, showItems, showHeartRate, stopRefreshing and others), while
 * BluetoothStatusPresenter drives the status bar, account sync and Bluetooth enabling. EventBus
 * handlers for Bluetooth, network, red-dot and connection events update the status bar, the shared
 * MainActivity.isRunning flag and the saved heart/oxygen visibility setting. Tile taps open detail
 * screens only while DeviceManager reports a current device. The fragment registers on the bus in
 * onCreate and unregisters in onDestroy, builds every view in createContentView, and the later
 * lifecycle methods use those views.
 */
package com.garbebex.sharkey.main.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.confmanager.login.ActivityShowConf;
import com.garbebex.sharkey.confmanager.login.MaintabShowHeartbloodConf;
import com.garbebex.sharkey.db.entity.AccountRecord;
import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.events.ble.BleEvent;
import com.garbebex.sharkey.event.ble.BluetoothOffEvent;
import com.garbebex.sharkey.event.device.ConnStatusEvent;
import com.garbebex.sharkey.event.ui.RedDotHideEvent;
import com.garbebex.sharkey.event.ui.RedDotRefreshEvent;
import com.garbebex.sharkey.event.ui.RedDotShowEvent;
import com.garbebex.sharkey.event.net.NetworkErrorEvent;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkey.util.config.ConfigHolder;
import com.garbebex.sharkey.util.config.ServerConfig;
import com.garbebex.sharkey.main.bean.CardItem;
import com.garbebex.sharkey.main.activity.ActivityListActivity;
import com.garbebex.sharkey.main.activity.bloodoxygen.BloodoxygenActivity;
import com.garbebex.sharkey.main.activity.card.BankCardActivity;
import com.garbebex.sharkey.main.activity.card.TrafficCardActivity;
import com.garbebex.sharkey.main.activity.cardmanager.BankCardApplyActivity;
import com.garbebex.sharkey.main.activity.device.DeviceInfoRevActivity;
import com.garbebex.sharkey.main.activity.heartrate.HeartrateActivity;
import com.garbebex.sharkey.main.activity.sleep.SleepVpActivity;
import com.garbebex.sharkey.main.activity.sport.SportActivity;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.adapter.CityCardAdapter;
import com.garbebex.sharkey.main.custom.dialog.BottomDialog;
import com.garbebex.sharkey.main.custom.view.SportsGradientView;
import com.garbebex.sharkey.main.custom.view.cardView.CardScaleHelper;
import com.garbebex.sharkey.main.custom.view.cardView.SpeedRecyclerView;
import com.garbebex.sharkey.main.custom.view.statusView.ConnectionStatusView;
import com.garbebex.sharkey.main.custom.view.statusView.StatusType;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.impl.MainBizImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.BluetoothStatusPresenter;
import com.garbebex.sharkey.mvp.presenter.MainTabPresenter;
import com.garbebex.sharkey.mvp.view.ListDataView;
import com.garbebex.sharkey.mvp.view.SettingsView;
import com.garbebex.sharkey.mvp.view.StatusView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 首页tabFragment
 */
public class MainTabFragment extends BaseFragment implements OnClickListener,
        StatusView,ListDataView,SettingsView {
    private static final Logger logger = LoggerFactory
            .getLogger(MainTabFragment.class.getSimpleName());
    private CityCardAdapter cardAdapter;
    private SpeedRecyclerView cardRecyclerView;
    private CardScaleHelper cardScaleHelper;
    /**
     * Starts at -1 so the first comparison in initCardScroll differs from any non-negative
     * position the scale helper reports, which forces one initial indicator draw.
     */
    private int selectedPosition = -1;
    /**
     * Rebuilt from scratch on every updateIndicators call with one image per card; it stays null
     * until a list with more than one card has been shown.
     */
    private ImageView[] turnIndicators;
    /**
     * heartOxygenLayout is shown or hidden from the saved MaintabShowHeartbloodConf value in
     * onResume, and from the device type when a connected event arrives.
     */
    private LinearLayout indicatorGroup, heartOxygenLayout;
    /**
     * Hidden on every onStart and made visible only by showAd.
     */
    private RelativeLayout adLayout;
    private TextView adContentView, distanceView, sleepHourView, sleepMinuteView, stepsView, calorieView,
            sleepDetailView, heartrateDateView, heartrateValueView, bloodOxygenDateView, bloodOxygenValueView;

    /**
     * Seeded with one placeholder card in initCardList and replaced as a whole by showItems; the
     * indicator count always follows this list's size.
     */
    List<CardItem> cards = new ArrayList<>();
    /**
     * Created in createContentView. The fragment receives its data through the view interfaces it
     * implements.
     */
    private MainTabPresenter mainPresenter;
    private BluetoothStatusPresenter connectionPresenter;
    private ConnectionStatusView statusView;

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Taken from the refresh header's image background; started when a pull begins and stopped in
     * stopRefreshing.
     */
    private AnimationDrawable refreshAnimation;


    /**
     * Order matters here: both presenters must exist before the init methods run, because
     * initCardList hands mainPresenter to the adapter and calls it, and the refresh handler calls
     * it later.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        // The fragment is passed twice, serving as both view callbacks the presenter takes.
        mainPresenter = new MainTabPresenter(new MainBizImpl(), this, this);
        connectionPresenter = new BluetoothStatusPresenter(new MainBizImpl(), this);
        mainPresenter.registerEventBus();
        initTopViews(view); //下拉刷新，SCrollView
        initCardList(view); // 城市翻转牌模块
        initStatusView(view); // 头部的状态条，无设备情况等
        // The show and hide red-dot events are posted back to back on the default bus, in this
        // order.
        EventBus.getDefault().post(new RedDotShowEvent());
        EventBus.getDefault().post(new RedDotHideEvent());
        // A missing extra defaults to false, so only an intent that explicitly sets
        // firstToMainActivity triggers this extra sync when the view is first built.
        if(getActivity().getIntent().getBooleanExtra("firstToMainActivity",false)){
            logger.debug("maintab first open MainActivity");
            mainPresenter.syncDeviceData();
        }
        return view;
    }

    @Override
    public void onResume() {
        // Each resume refreshes the connection status, the heart/oxygen tile visibility, steps,
        // sync date, cards and device data.
        connectionPresenter.refreshStatus();
        MaintabShowHeartbloodConf heartbloodConf = new MaintabShowHeartbloodConf();
        heartbloodConf.load();
        // The stored setting is read back and unboxed here; it is written true or false by the
        // ConnStatusEvent handler depending on the device type.
        boolean showHeartOxygen = (Boolean) heartbloodConf.getValue();
        if(showHeartOxygen){
            heartOxygenLayout.setVisibility(View.VISIBLE);
        }else {
            heartOxygenLayout.setVisibility(View.GONE);
        }
        mainPresenter.refreshStepInfo();
        mainPresenter.refreshSyncDate();
        // isRunning is cleared by the Bluetooth-off event and by the connecting and disconnected
        // statuses, so after any of these the city/bank card info is requested again on resume.
        if(!MainActivity.isRunning) {
            mainPresenter.setCityBankInfo(false);
        }
        DeviceRepository deviceRepository = new DeviceRepository();
        // With no stored devices, the carousel is reset to a single card built from
        // MainActivity.isStarted. Since only one card is shown, updateIndicators hides the
        // indicator row.
        if(deviceRepository.findAll().size()==0){
            List<CardItem> cards =  new ArrayList<>();
            CardItem cityCard = new CardItem(MainActivity.isStarted, 103, 0);
            cards.add(cityCard);
            showItems(cards);
        }
        // Runs on every resume, on top of the pull-to-refresh and first-open syncs.
        mainPresenter.syncDeviceData();
        super.onResume();
    }

    /**
     * ItemInfo's generic fields are mapped onto the step tile: key holds distance, value holds
     * steps, unit holds calories and type holds a whole-number percentage. For example, type 75
     * sets the gradient to 0.75 and the label to "75%".
     */
    @Override
    public void showStepInfo(MainBizImpl.ItemInfo itemInfo) {
        distanceView.setText(itemInfo.key);
        stepsView.setText(itemInfo.value);
        calorieView.setText(itemInfo.unit);
        gradientView.setPercentage(itemInfo.type / 100.0f);
        percentageView.setText(itemInfo.type + "%");
    }

    /**
     * Each of the three status-bar actions first resets the bar to IDLE so the banner disappears.
     * It then opens the system settings, the device screen or the Bluetooth prompt.
     */
    private void initStatusView(View view) {
        statusView = (ConnectionStatusView) view.findViewById(R.id.status_view);
        statusView.setOnNetworkErrorClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                statusView.setStatus(StatusType.IDLE);
                // 打开系统设置
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        statusView.setOnDeviceDisConnectClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                statusView.setStatus(StatusType.IDLE);
                // 打开设备连接
                startActivity(new Intent(getActivity(), DeviceInfoRevActivity.class));
            }
        });
        statusView.setOnBleCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                statusView.setStatus(StatusType.IDLE);
                // 打开蓝牙
                showBluetoothOffDialog();
            }
        });
    }

    /**
     * Registers before super.onCreate, so the fragment is already a subscriber before its views
     * exist. The matching unregister is in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires the header title, the tile click handlers, the ad banner, the pull-to-refresh header
     * and the step views, and stores the views that the presenter callbacks write to later.
     */
    private void initTopViews(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_maintab_title);
        ServerConfig info = ConfigHolder.getConfig();
        // Only the test exec type gets its label appended; all others keep the layout's default title.
        if (info.getExecType() == 1001) {
            tvTitle.setText(getString(R.string.main_main_title) + info.getLabel());
        }
        LinearLayout ll_main_sport = (LinearLayout) view.findViewById(R.id.ll_main_sport);
        ll_main_sport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sport, sleep, heart rate and blood oxygen tiles all use the same gate: with
                // no current device they show a toast instead of opening the detail screen.
                if(DeviceManager.getCurrentDevice() == null) {
                    ToastUtil.showToast(R.string.sedentary_when_disconn);
                }else {
                    startActivity(new Intent(getActivity(), SportActivity.class));
                }
            }
        });
        View rl_sleep = view.findViewById(R.id.rl_sleep);
        rl_sleep.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DeviceManager.getCurrentDevice() == null){
                    ToastUtil.showToast(R.string.sedentary_when_disconn);
                }
                else {
                    startActivity(new Intent(getActivity(), SleepVpActivity.class));
                }
            }
        });
        sleepHourView = (TextView) view.findViewById(R.id.tv_sleep_hour);
        sleepMinuteView = (TextView) view.findViewById(R.id.tv_sleep_minute);

        heartOxygenLayout = (LinearLayout) view.findViewById(R.id.ll_heartoxygen_support);
        heartrateDateView = (TextView) view.findViewById(R.id.tv_main_heartrate_date);
        heartrateValueView = (TextView) view.findViewById(R.id.tv_heartrate_value);
        View rl_heartrate = view.findViewById(R.id.rl_heartrate);
        rl_heartrate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DeviceManager.getCurrentDevice() == null){
                    ToastUtil.showToast(R.string.sedentary_when_disconn);
                }
                else {
                    startActivity(new Intent(getActivity(), HeartrateActivity.class));
                }

            }
        });

        bloodOxygenDateView = (TextView) view.findViewById(R.id.tv_main_bloodoxygen_date);
        bloodOxygenValueView = (TextView) view.findViewById(R.id.tv_bloodoxygen_value);
        View rl_bloodoxygen = view.findViewById(R.id.rl_bloodoxygen);
        rl_bloodoxygen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DeviceManager.getCurrentDevice() == null){
                    ToastUtil.showToast(R.string.sedentary_when_disconn);
                }
                else {
                    startActivity(new Intent(getActivity(), BloodoxygenActivity.class));
                }
            }
        });

        RelativeLayout rl_device =
                (RelativeLayout) view.findViewById(R.id.rl_main_device);
        rl_device.setOnClickListener(this);
        View rl_service = view.findViewById(R.id.rl_main_service);
        rl_service.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });

        adLayout = (RelativeLayout) view.findViewById(R.id.rl_main_ad);
        adContentView = (TextView) view.findViewById(R.id.tv_ad_content);
        view.findViewById(R.id.rl_ad_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(View.GONE);
                // Closing the ad hides it and saves the ActivityShowConf flag as false; this class
                // only writes that flag.
                ActivityShowConf activityShowConf = new ActivityShowConf();
                activityShowConf.setValue(false);
                activityShowConf.save();
            }
        });
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.main_scrollView);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh_layout);
        // The custom header replaces the library's classic header. Its image gets the pull
        // animation as its background so that it can be cast to AnimationDrawable on the next
        // lines.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.refresh_head, null);
        ImageView imageView = (ImageView) headView.findViewById(R.id.imv_loading);
        imageView.setBackgroundResource(R.drawable.animation_pull);
        refreshAnimation = (AnimationDrawable) imageView.getBackground();
        refreshLayout.setHeaderView(headView);
        // Ties the header's last-update-time bookkeeping to this fragment.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SharkeyApplication.appLogger.debug("mainTab 主界面开始刷新");
                refreshAnimation.start();
                // A pull starts the header animation and a device sync. The header stays in its
                // refreshing state until stopRefreshing calls refreshComplete.
                mainPresenter.syncDeviceData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // canChildScrollUp reports whether the ScrollView can still scroll toward its top,
                // so a pull starts a refresh only when the content is scrolled all the way up.
                return !canChildScrollUp(scrollView);
            }
        });
        // After 500 ms the refresh is started programmatically, which runs onRefreshBegin above
        // and so performs another syncDeviceData.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 500L);
        sleepDetailView = (TextView) view.findViewById(R.id.tv_main_sleep_detail);
        calorieView = (TextView) view.findViewById(R.id.tv_mian_pedo_calorie);
        distanceView = (TextView) view.findViewById(R.id.tv_mian_pedo_distance);
        stepsView = (TextView) view.findViewById(R.id.tv_mian_pedo_steps);

        // gradientView and percentageView are declared near the end of the class; showStepInfo
        // needs both.
        gradientView = (SportsGradientView) view.findViewById(R.id.sports_gradient_view);
        percentageView = (TextView) view.findViewById(R.id.tv_percentage);
    }

    /**
     * Ends the pull-to-refresh state. The animation is stopped only if it has been created; onStop
     * also calls this so that no refresh stays active in the background.
     */
    @Override
    public void stopRefreshing() {
        refreshLayout.refreshComplete();
        if(refreshAnimation != null)
            refreshAnimation.stop();
    }

    /**
     * The stored time is multiplied by 60 before TimeUtils converts it, so a stored value of 10 is
     * passed as 600. The result is shown as a four-digit year, month and day separated by dots.
     */
    @Override
    public void showHeartRate(HeartRate heartRate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date d = TimeUtils.toDate(heartRate.getTime() * 60);
        heartrateDateView.setText(simpleDateFormat.format(d));
        heartrateValueView.setText(heartRate.getValue());
    }

    /**
     * Uses the same conversion and date pattern as showHeartRate, this time for the blood oxygen
     * tile.
     */
    @Override
    public void showBloodOxygen(BloodOxygen bloodOxygen) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date d = TimeUtils.toDate(bloodOxygen.getTime() * 60);
        bloodOxygenDateView.setText(simpleDateFormat.format(d));
        bloodOxygenValueView.setText(bloodOxygen.getValue());
    }


    @Override
    public void openBankCardApply() {
        startActivity(new Intent(getActivity(), BankCardApplyActivity.class));
    }


    /**
     * Seeds the carousel with one placeholder card so the adapter has something to show.
     * setCityBankInfo(false) then asks the presenter for the real cards, which come back through
     * showItems.
     */
    private void initCardList(View view) {
        // 显示指示器
        indicatorGroup = (LinearLayout) view.findViewById(R.id.ll_imageGroup);
        // 显示卡片
        cards.add(new CardItem(false, 103, 0));
        cardRecyclerView = (SpeedRecyclerView) view.findViewById(R.id.recyclerView_city_and_bank);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the presenter and the current cards list; showItems later gives it a
        // new list through setCards.
        cardAdapter = new CityCardAdapter(getActivity(), cards, mainPresenter);
        cardRecyclerView.setAdapter(cardAdapter);
        cardScaleHelper = new CardScaleHelper();
        cardScaleHelper.attachToRecyclerView(cardRecyclerView);
        // Setting the helper to position 0 before initCardScroll means the comparison with
        // selectedPosition (-1) differs, so indicators are drawn at once.
        cardScaleHelper.setCurrentPosition(0);

        initCardScroll();
        mainPresenter.setCityBankInfo(false);
    }


    /**
     * The scroll listener rebuilds the indicators only when scrolling has settled (IDLE) and the
     * helper's position has moved. Intermediate drag and settle states, and a swipe back to the
     * same card, cause no redraw.
     */
    private void initCardScroll() {
        // 主要作用是：在卡片滑动时显示指示器的变化状态，其他地方不会有影响的。
        cardRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && selectedPosition != cardScaleHelper.getCurrentPosition()) {
                    selectedPosition = cardScaleHelper.getCurrentPosition();
                    updateIndicators();
                }
            }
        });
        if (selectedPosition != cardScaleHelper.getCurrentPosition()) {
            selectedPosition = cardScaleHelper.getCurrentPosition();
            updateIndicators();
        }
    }

    /**
     * 指示器状态
     */
    private void updateIndicators() {
        // Every call clears and recreates the whole indicator row. With zero or one card the row
        // is made INVISIBLE, so it keeps its space in the layout. For example, 3 cards give three
        // 30x7 px images, each with a 30 px left margin; the first starts blue, the others grey,
        // and the block below then moves the blue one to selectedPosition.
        indicatorGroup.removeAllViews();
        if(cards.size()>1) {
            turnIndicators = new ImageView[cards.size()];
            for (int i = 0; i < cards.size(); i++) {
                LayoutParams layoutParams = new LayoutParams(30, 7);
                layoutParams.setMargins(30, 0, 0, 0);
                // The indicator images are created with the application context from AppContext
                // rather than the hosting activity.
                turnIndicators[i] = new ImageView(AppContext.getContext());
                if (i == 0) {
                    turnIndicators[i].setBackgroundResource(R.drawable.icon_turn_blue);
                } else {
                    turnIndicators[i].setBackgroundResource(R.drawable.icon_turn_grey);
                }
                indicatorGroup.addView(turnIndicators[i], layoutParams);
            }
            indicatorGroup.setVisibility(View.VISIBLE);
        }else{
            indicatorGroup.setVisibility(View.INVISIBLE);
        }

        // The highlight moves to selectedPosition only when it is a valid index into the array just built.
        if(cards.size()>1 && selectedPosition < turnIndicators.length) {
            for (int i = 0; i < turnIndicators.length; i++) {
                turnIndicators[selectedPosition].setBackgroundResource(R.drawable.icon_turn_blue);
                if (selectedPosition != i) {
                    turnIndicators[i].setBackgroundResource(R.drawable.icon_turn_grey);
                }
            }
        }

    }

    /**
     * Of all BleEvents, only a Bluetooth-off event does anything here. It clears
     * MainActivity.isRunning, so the next onResume requests the city/bank card info again.
     */
    public void onEventMainThread(BleEvent event) {
        logger.debug("MainActivity get BleEvnent: {}", event.getClass().getSimpleName());
        if (event instanceof BluetoothOffEvent) { // 蓝牙已关闭
            logger.debug("EventBus --> 接收到蓝牙关闭的事件通知");
            MainActivity.isRunning = false;
        }
    }

    /**
     * The network-error banner is shown only if NetworkUtils confirms there is no network at the
     * moment the event arrives.
     */
    public void onEventMainThread(NetworkErrorEvent event) {
        if (!NetworkUtils.isNetworkAvailable()) {
            statusView.setStatus(StatusType.NETWORK_ERROR);
        }
    }

    /**
     * A red-dot refresh re-syncs the account through the connection presenter, the same call that
     * onStart makes.
     */
    public void onEventMainThread(RedDotRefreshEvent event) {
        SharkeyApplication.appLogger.debug("接收到显示广告Event");
        connectionPresenter.syncAccount();
    }

    /**
     * 接收到的 0 1 2 Event
     * @param event
     */
    public void onEventMainThread(ConnStatusEvent event) { //接收到 ConnStatusEvent
        showStatus(StatusType.IDLE);
        int connectStatus = event.getStatus();
        logger.debug("MainActivity get ConnStatusEvent: {}", event.getStatus());
        logger.debug("EventBus --> 接收到设备连接状态的事件通知" + connectStatus);
        DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
        if (deviceInfo != null && deviceInfo.isValid()) {
            if (1 == connectStatus) {// 设备已连接
                showStatus(StatusType.DEVICE_CONNECTED);
                logger.debug("maintab cardxxx 设备已连接");
                mainPresenter.syncDeviceData();
                // The delayed autoRefresh runs onRefreshBegin, so a connect event triggers a
                // second syncDeviceData after the direct call above.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                }, 500L);
                // Device type 8 is the only type for which the heart rate and blood oxygen tiles
                // are saved as visible; every other type saves false and hides them.
                if (deviceInfo.getDeviceType() == 8) {
                    // 显示健康测量
                    MaintabShowHeartbloodConf heartbloodConf = new MaintabShowHeartbloodConf();
                    heartbloodConf.setValue(true);
                    heartbloodConf.save();
                    heartOxygenLayout.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏健康测量
                    MaintabShowHeartbloodConf heartbloodConf = new MaintabShowHeartbloodConf();
                    heartbloodConf.setValue(false);
                    heartbloodConf.save();
                    heartOxygenLayout.setVisibility(View.GONE);
                }

            } else if (2 == connectStatus) { // 设备连接中
                MainActivity.isRunning = false;
                logger.debug("maintab - 设备连接中");
            } else if (0 == connectStatus) { // 设备未连接
                MainActivity.isRunning = false;
                logger.debug("maintab - cardxxx - 设备未连接");
                mainPresenter.setCityBankInfo(false);
            }
        } else {
            logger.info("MainActivity no need handle ConnStatusEvent");
        }
    }

    /**
     * The ad banner is hidden on each start and comes back only if the account sync below leads to
     * showAd being called.
     */
    @Override
    public void onStart() {
        super.onStart();
        logger.debug("maintab --> 主界面Tab执行了onStart()方法");
        adLayout.setVisibility(View.GONE);
        connectionPresenter.syncAccount();
    }

    @Override
    public void onPause() {
        // Clears any status banner when the tab leaves the foreground, so stale connection or
        // network messages are not shown on return.
        showStatus(StatusType.IDLE);
        super.onPause();
    }

    /**
     * 首页Tab页隐藏或者退出时调用
     */
    @Override
    public void onStop() {
        // The card helper is reset to the first card on stop, and any refresh in progress is
        // finished before super.onStop runs.
        cardScaleHelper.setCurrentPosition(0);  //退出到后台后，回复到第一个位置
        stopRefreshing();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, then
        // mainPresenter.onFailure is called before super.onDestroy.
        EventBus.getDefault().unregister(this);
        mainPresenter.onFailure();
        super.onDestroy();
    }

    @Override
    public void showItems(List<CardItem> list) {
        SharkeyApplication.appLogger.debug("更新主界面卡片"+list.toString());
        // The adapter gets the new list first, then the field is replaced. updateIndicators reads
        // cards.size(), so the field must be assigned before it runs.
        cardAdapter.setCards(list);
        cards = list;
        updateIndicators();
    }

    @Override
    public void openTrafficCard(int cityCode) { // 查看城市卡
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.setClass(getActivity(), TrafficCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void openBankCard(int cityCode) {
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.setClass(getActivity(), BankCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void openBankCard(int cityCode, String aid, int position) { //银行卡跳转
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("aid", aid);
        intent.putExtra("position", position);
        intent.setClass(getActivity(), BankCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only rl_main_device uses this fragment as its click listener; every other view has its
        // own anonymous listener, so any other id falls through to the default case. The device
        // screen opens with a slide-in-from-left transition.
        switch (v.getId()) {
            case R.id.rl_main_device: // 设备
                Intent intent = new Intent();
                intent.setClass(getActivity(), DeviceInfoRevActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_left_slide_in, R.anim.activit_stay);
                break;
            default:
                break;
        }

    }

    private SportsGradientView gradientView;
    private TextView percentageView;
    /**
     * A bottom sheet dimmed to 70% offers two actions. ACTION_DIAL opens the dialer with the
     * number already filled in, without placing the call, and then closes the sheet; cancel just
     * closes it.
     */
    private void showServiceDialog() {
        final BottomDialog dialog = BottomDialog.create(getFragmentManager());
        dialog.setDimAmount(0.7f);
        dialog.setViewListener(new BottomDialog.BottomDialogCallback() {
            @Override
            public void bindView(View v) {
                ((TextView) v.findViewById(R.id.tv_call_service)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                v.findViewById(R.id.tv_service_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setLayoutRes(R.layout.dialog_service).show();
    }

    @Override
    public void showAd(AccountRecord recordBean) {
        adLayout.setVisibility(View.VISIBLE);
        adContentView.setText(recordBean.getContent());
        adLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityListActivity.class);
                intent.putExtra("activityBackTitle", getString(R.string.main_home));
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the user to turn Bluetooth on. Cancel only dismisses the dialog; confirm asks the
     * connection presenter to enable Bluetooth, then dismisses.
     */
    public void showBluetoothOffDialog() {
        DialogUtils.showConfirmDialog(getActivity(), R.string.bluetoothconnect_turn_on_bluetooth, R.string.all_cancel,
                R.string.all_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        connectionPresenter.enableBluetooth();
                        dialogInterface.dismiss();
                    }
                }, true);
    }

    /**
     *rl_main_device 右上角 设备断开. Error 网络
     * @param result
     */
    @Override
    public void showStatus(StatusType result) {
        // The single entry point for status-bar changes, used by the presenters, the connection
        // event handler and onPause.
        statusView.setStatus(result);
    }

    @Override
    public void showSettingSave() {

    }

    @Override
    public void showSettingReset() {

    }

    @Override
    public void setSettingName(String value) {

    }

    @Override
    public void showSettingDone() {

    }

    @Override
    public void setSettingHint(String hint) {

    }

    @Override
    public void setSettingTitle(String title) {

    }

    @Override
    public void setSettingIndex(int index) {

    }

    @Override
    public void hideSettingItem() {

    }

    @Override
    public void setSettingEnabled(boolean isEnable) {

    }

    @Override
    public boolean isSettingEnabled() {
        return false;
    }

    @Override
    public boolean isSettingVisible() {
        return false;
    }

    @Override
    public void setSettingVisible(boolean isVisible) {

    }

    @Override
    public void setSettingColor(int resId) {

    }

    @Override
    public void showMessageDialog(int msgId) {
        DialogUtils.showMessageDialog(getActivity(), msgId);
    }

    @Override
    public void showSleep(String date, String hours, String minutes) {
        sleepDetailView.setText(date);
        sleepHourView.setText(hours);
        sleepMinuteView.setText(minutes);
    }

    @Override
    public void showStatusBar() {
        statusView.setVisibility(View.VISIBLE);
    }
}
