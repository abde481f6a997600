/*
 * Shows one day of stored heart-rate readings on a HeartrateView, as a pager of up to three day
 * pages. loadEarliestDate fetches the first bound date on a background thread and then shows
 * today; onDateSelected and selectItem show another day. showDate sets the title and queries the
 * local repository for that day. If the day has no samples and is not listed in
 * HeartrateReqdateConf, it fetches the surrounding week through loadWeek before calling
 * refreshView; otherwise it calls refreshView at once. refreshView rebuilds dataList and fills the
 * header texts. The shared calendar, selectedDate and bindDate fields are read and written across
 * these steps, and bindDate is written from the background thread.
 */
package com.garbebex.sharkey.mvp.heartrate;

import android.os.Bundle;
import android.util.Log;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.confmanager.login.HeartrateReqdateConf;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.db.repository.HeartRateRepository;
import com.garbebex.sharkey.network.bean.health.request.BloodoxygenRequest;
import com.garbebex.sharkey.network.bean.health.response.ApiResponse;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkey.main.activity.heartrate.HeartrateBean;
import com.garbebex.sharkey.mvp.biz.bloodoxygen.BloodoxygenBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.heartrate.HeartrateView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.DateUtils;

public class HeartratePresenter extends BasePresenter {
    // 日志标签
    private final String TAG = "HeartratePresenter";
    // 心率界面
    private HeartrateView view;
    // 日期对象
    private Date nowDate = new Date();
    /**
     * Starts as the construction time, so until a successful response replaces it, refreshView
     * treats today as the bind day and shows a single page.
     */
    private Date bindDate = new Date();
    /**
     * Changed in place by showDate through setTime, and replaced by a new parsed object in
     * onDateSelected.
     */
    private Date selectedDate = new Date();
    // 日历对象
    private Calendar calendar = Calendar.getInstance();
    // 数据库对象
    private HeartRateRepository heartrateDao = new HeartRateRepository();
    /**
     * The pages handed to the view: refreshView clears and refills it with one to three entries,
     * with today at index viewPointto. selectItem indexes into it, and an out-of-range position
     * throws from get.
     */
    private List<HeartrateBean> dataList = new LinkedList<>();
    // 日期格式化对象
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 构造方法
    public HeartratePresenter(HeartrateView heartrateView) {
        this.view = heartrateView;
    }



    /**
     * position is read against dataList as it is when the item is selected; the day is shown by
     * the delayed task 300 ms later.
     */
    public void selectItem(final int position) {
        final Date date = dataList.get(position).getDate();
        uiExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDate(date);
            }
        },300);
    }



    /**
     * Description: 获取最先绑定的时间
     */
    public void loadEarliestDate() {
        final DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
        if(deviceInfo != null){
            deviceInfo.getDeviceId();
            backgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The earliest date is read only when the result code is "0000". A null
                        // response or result code throws, and the catch block below handles it.
                        ApiResponse apiResponse = BloodoxygenRequest.send(
                                UserManager.getUserId(),
                                UserManager.getToken(),
                                "03",
                                deviceInfo.getDeviceId(),
                                deviceInfo.getDeviceVersion());
                        String resultCode = apiResponse.getResultCode();
                        if (resultCode.equals("0000")) {
                            String data = apiResponse.getBody().getData().getEarliestDate();
                            SharkeyApplication.appLogger.debug("reqEarliestDate 请求成功"+data);
                            // Written on the background thread and read later on the UI thread by
                            // refreshView and saveState.
                            bindDate = TimeUtils.parseDate(data);
                        } else {
                            SharkeyApplication.appLogger.debug("reqEarliestDate 请求失败"+resultCode);
                        }
                        // Today is shown whether the request succeeded or not; on failure bindDate
                        // keeps its earlier value.
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                showDate(nowDate);
                            }
                        });
                    } catch (Throwable t) {
                        t.printStackTrace();
                        SharkeyApplication.appLogger.error(t.toString());
                        // On any throwable, today is still shown, followed by an error toast.
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                showDate(nowDate);
                                view.showToast(R.string.account_prompt_info22);
                            }
                        });
                    }
                }
            });
            // Runs right after the task is posted, so it can print bindDate from before the
            // response arrives.
            Log.i(TAG, "bindTime" + dateFormat.format(bindDate));
        }
    }







    /**
     * 保存状态
     */
    public void saveState(){
        Bundle bundle;
        bundle = new Bundle();
        // Only the yyyy-MM-dd part of each date is saved; the time of day is dropped.
        bundle.putString("binddate", dateFormat.format(bindDate));
        bundle.putString("nowdate", dateFormat.format(nowDate));
        bundle.putString("selectdate", dateFormat.format(selectedDate));
        view.saveState(bundle);
    }








    /**
     * Description: 日期选择后回调 需要去掉日期中间的空格
     */
    public void onDateSelected(String date) {
        // 判空处理
        if (date == null) {
            Log.e(TAG, "select date is null!");
        } else {
            try {
                // Spaces are stripped first, so input with spaces between the fields still parses,
                // to midnight of that day in the default time zone.
                selectedDate = dateFormat.parse(date.replace(" ", ""));
                showDate(selectedDate);
            } catch (ParseException e) {
                Log.e(TAG, "解析选择日期时出错" + e.toString());
                e.printStackTrace();
            }
        }
    }




    /**
     * Description: 获取某一天的历史数据
     *
     * @param startTimeint 开始时间int
     * @param endTimeInt   结束时间int
     * @return HeartrateBean
     */
    private HeartrateBean queryHeartrate(long startTimeint, long endTimeInt) {
        // Both bounds are minutes since the epoch, as computed by showDate and refreshView
        // dividing milliseconds by 60000.
        SharkeyApplication.appLogger.debug("heart 从数据库中取数据"+startTimeint+"日期"+endTimeInt);
        SharkeyApplication.appLogger.debug("heart 从数据库中取数据"+TimeUtils.formatTime((int)startTimeint)+"日期"+TimeUtils.formatTime((int)endTimeInt));
        HeartrateBean single = new HeartrateBean();
        // Converts minutes back to milliseconds for the page date.
        single.setDate(new Date(startTimeint * 1000 * 60));
        List<HeartRate> list = heartrateDao.findInRange("" + startTimeint, "" +
                endTimeInt);
        // An empty day gets an empty sample map and placeholder texts; high and low keep the
        // bean's initial values, which refreshView treats as no data when zero.
        if (list == null || list.size() == 0) {
            single.setSamples(new HashMap<Float, Integer>());
            single.setTheLastOneTime("--.-- --:--");
            single.setTheLastOneValue("--");
            single.setLastButOneTime("--.-- --:--");
            single.setLastButOneValue("--");

        } else {
            // 有数据
            Map<Float, Integer> samplesMap = new HashMap<>();
            float secondsF;
            int value;
            for (int i = 0; i < list.size(); i++) {

                // Offset from the day start in hours, used as the chart key; a reading stored at
                // start + 90 minutes gives key 1.5.
                secondsF = (list.get(i).getTime() - startTimeint) / 60.0f;
                value = Integer.parseInt(list.get(i).getValue());
                SharkeyApplication.appLogger.debug("heart 从数据库中取出的时间 - 小时"+secondsF);
                // put returns the value it replaced. The average field holds a running sum, so for
                // a repeated key the old value is subtracted: values 70 then 80 at key 1.5 leave
                // the sum at 70, then 70 + 80 - 70 = 80.
                Integer replaced = samplesMap.put(secondsF, value);

                single.setAverage(single.getAverage() + value - (replaced == null ? 0 : replaced));
                single.setHigh(value > single.getHigh() ? value : single.getHigh());
                // Zero counts as unset, so the first reading always becomes the low.
                single.setLow(single.getLow() > value || single.getLow() == 0 ? value : single.getLow());
            }
            single.setSamples(samplesMap);

            SimpleDateFormat sd = new SimpleDateFormat("MM.dd HH:mm");

            // The last two entries, in the order the repository returned them, fill the "latest"
            // and "previous" fields. Their minute timestamps are converted to milliseconds and
            // formatted as MM.dd HH:mm.
            if (list != null && list.size() >= 2) {
                single.setTheLastOneTime(sd.format(new Date(list.get(list.size() - 1).getTime() * 60 * 1000)));
                single.setTheLastOneValue(list.get(list.size() - 1).getValue());
                single.setLastButOneTime(sd.format(new Date(list.get(list.size() - 2).getTime() * 60 * 1000)));
                single.setLastButOneValue(list.get(list.size() - 2).getValue());
            } else if (list != null && list.size() == 1) {
                single.setTheLastOneTime(sd.format(new Date(list.get(list.size() - 1).getTime() * 60 * 1000)));
                single.setTheLastOneValue(list.get(list.size() - 1).getValue());
                single.setLastButOneTime("--.-- --:--");
                single.setLastButOneValue("--");

            } else {
                single.setTheLastOneTime("--.-- --:--");
                single.setTheLastOneValue("--");
                single.setLastButOneTime("--.-- --:--");
                single.setLastButOneValue("--");

            }
        }
        return single;
    }


    /**
     * Description: 请求接口 获取一周的数据 本周
     *
     * @param date 这周的某一天
     */
    private void loadWeek(final Date date) {
        // Only a message is shown; the fetch below still runs.
        if (!NetworkUtils.isNetworkAvailable()) {
            view.showMessage(AppContext.getContext().getString(R.string.no_network_to_open));
        }
        calendar.setTime(date);
        // Calendar numbers Sunday 1 and Monday 2. The offset moves back to Monday: Wednesday (4)
        // gives 2 - 4 = -2, and Sunday gives -6, so Sunday counts as the last day of the week that
        // began the Monday before.
        int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int i = 0;

        if (1 == dayForWeek) {
            i = -6;
        } else {
            i = 2 - dayForWeek;
        }

        // 周一的时间
        calendar.add(Calendar.DAY_OF_WEEK, i);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Only the date part is formatted, so the time fields set here and below do not affect the
        // strings.
        final String startDate = dateFormat.format(calendar.getTime());

        // 周日的时间
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        final String endDate = dateFormat.format(calendar.getTime());
        // 启动线程 请求接口
        backgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                final boolean result = new BloodoxygenBiz().fetchData(startDate, endDate);
                // The view is refreshed from the local repository and loading is hidden whether
                // the fetch returned true or false, which closes the loading shown by showDate.
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result){}
                        refreshView(date);
                        view.hideLoading();
                    }
                });
            }
        });
    }


    /**
     * Description: 通知View显示某个选择的日期的数据
     *
     * @param date 想要查看的日期
     */
    private void showDate(final Date date) {
        // 更新选择的日期
        selectedDate.setTime(date.getTime());
        // 时间对比，是否是当前的日期
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long dayStart = calendar.getTime().getTime();
        // The day is taken as exactly 24 hours from the local midnight computed above.
        long dayEnd = dayStart + 24 * 60 * 60 * 1000;
        // The title is "today" when now falls inside the day, "yesterday" when now falls in the
        // following 24 hours, and otherwise the yyyy-MM-dd date.
        if (nowDate.getTime() >= dayStart && nowDate.getTime() < dayEnd) {
            view.setTitleText(AppContext.getContext().getString(R.string.heart_rate_today));
        } else if (nowDate.getTime() >= dayEnd && nowDate.getTime() < dayEnd + 24 * 60 * 60 * 1000) {
            view.setTitleText(AppContext.getContext().getString(R.string.heart_rate_yesterday));
        } else {
            view.setTitleText(dateFormat.format(date));
        }

        // Milliseconds are divided down to minutes to match the repository's time unit.
        HeartrateBean query = queryHeartrate(dayStart / 1000 / 60, dayEnd / 1000 / 60);
        HeartrateReqdateConf heartrateReqdateConf = new HeartrateReqdateConf();
        heartrateReqdateConf.load();
        // 如果SP中没有该日期且数据库中无数据，则从网络获取，否则直接刷新界面
        Set<String>  getSPConf =(Set) heartrateReqdateConf.getValue();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SharkeyApplication.appLogger.debug("判断SP"+simpleDateFormat.format(date)+getSPConf.contains(simpleDateFormat.format(date)));
        // 查询数据
        if (!getSPConf.contains(simpleDateFormat.format(date)) && (query == null || query.getSamples().size() == 0)) {
            view.showLoading();
            loadWeek(date);
        } else {
            refreshView(date);
        }
    }



    /**
     * Description: 刷新界面的数据，包括View的更新
     */
    private void refreshView(Date date) {

        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long dayStartTime = calendar.getTime().getTime();
        long dayEndTime = dayStartTime + 24 * 60 * 60 * 1000;
        int viewPointto = 0;
        dataList.clear();
        // Only the shown day is queried; the neighbour pages below are built from a date alone.
        HeartrateBean today = queryHeartrate(dayStartTime / 1000 / 60, dayEndTime / 1000 / 60);
        // The neighbour dates are 6 hours before the day start and 6 hours after the day end,
        // which places them inside the previous and next day.
        HeartrateBean yesterday = new HeartrateBean(new Date(dayStartTime - 6 * 60 * 60 * 1000));
        HeartrateBean tomorrow = new HeartrateBean(new Date(dayEndTime + 6 * 60 * 60 * 1000));
        // 更新的日期是否是绑定日期
        if (DateUtils.isSameDay(date, bindDate) && DateUtils.isSameDay(date, nowDate)) {
            // 设定列表 判断设定viewPointTo
            dataList.add(today);
            viewPointto = 0;
            // 左右箭头控制
            view.setLeftArrowVisible(false);
            view.setRightArrowVisible(false);
        } else if (!DateUtils.isSameDay(date, bindDate) && DateUtils.isSameDay(date, nowDate)) {
            dataList.add(yesterday);
            dataList.add(today);
            // 左移控制
            viewPointto = 1;
            view.setLeftArrowVisible(true);
            view.setRightArrowVisible(false);
        } else if (DateUtils.isSameDay(date, bindDate) && !DateUtils.isSameDay(date, nowDate)) {
            // 直接展示本页面
            dataList.add(today);
            dataList.add(tomorrow);
            viewPointto = 0;
            view.setLeftArrowVisible(false);
            view.setRightArrowVisible(true);
        } else {
            dataList.add(yesterday);
            dataList.add(today);
            dataList.add(tomorrow);
            viewPointto = 1;
            view.setLeftArrowVisible(true);
            view.setRightArrowVisible(true);
        }
        // 通知View更新数据
        view.setDataList(dataList);
        view.setCurrentPage(viewPointto);
        // 设置header部分的数据
        if (today.getHigh() != 0) {
            view.setHighText(today.getHigh() + " BPM");
        } else {
            view.setHighText("-- BPM");
        }
        if (today.getLow() != 0) {
            view.setLowText(today.getLow() + " BPM");
        } else {
            view.setLowText("-- BPM");
        }
        if (today.getSamples().size() > 0) {
            // Divides the summed values by the number of distinct time keys; for example, a sum of
            // 150 over 2 keys shows 75.
            view.setAverageText((today.getAverage() / today.getSamples().size()) + " BPM");
        } else {
            view.setAverageText("-- BPM");
        }
        view.setLastButOneTime(today.getLastButOneTime());
        view.setLastButOneValue(today.getLastButOneValue());
        view.setTheLastOneTime(today.getTheLastOneTime());
        view.setTheLastOneValue(today.getTheLastOneValue());
    }
}
