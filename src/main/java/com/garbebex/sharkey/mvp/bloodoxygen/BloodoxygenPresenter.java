/*
 * Drives a one-day blood oxygen screen: it works out a day's bounds, reads that day's stored
 * readings, and pushes a paged list plus max, min, average and the last two readings to the view.
 * loadData asks the server for the earliest date in the background and then shows today. loadDate
 * decides whether the day can be drawn from local rows or must first be fetched for its whole
 * Monday-to-Sunday week by loadWeek, and showDay builds the pages. selectedDate, calendar, records
 * and earliestDate are shared by these methods, and earliestDate is written on the background
 * thread.
 */
package com.garbebex.sharkey.mvp.bloodoxygen;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.confmanager.login.BloodoxygenReqdateConf;
import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.repository.BloodOxygenRepository;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.network.bean.health.request.BloodoxygenRequest;
import com.garbebex.sharkey.network.bean.health.response.ApiResponse;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkey.main.activity.bloodoxygen.BloodoxygenRecord;
import com.garbebex.sharkey.mvp.biz.bloodoxygen.BloodoxygenBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.bloodoxygen.BloodoxygenView;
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

public class BloodoxygenPresenter extends BasePresenter {

    private final String TAG = "BloodoxygenPresenter";

    private BloodoxygenView view;

    /**
     * Fixed at construction, so the presenter's idea of today does not advance; Today and
     * Yesterday titles and the last page are judged against this instant.
     */
    private Date now = new Date();
    /**
     * Starts as the construction time, so until the server reply replaces it, today counts as the
     * earliest day and showDay offers no previous page.
     */
    private Date earliestDate = new Date();
    /**
     * Updated in place with setTime by loadDate and showDay and replaced by onDateSelected;
     * sendBindArgs reports it as the calendar's selected day.
     */
    private Date selectedDate = new Date();
    /**
     * One Calendar reused by loadDate, loadWeek and showDay for midnight and week arithmetic; each
     * use resets it with setTime first.
     */
    private Calendar calendar = Calendar.getInstance();


    private BloodOxygenRepository bloodoxygenDao = new BloodOxygenRepository();

    /**
     * Pager contents rebuilt by showDay: one to three entries, the shown day plus placeholder
     * neighbours; selectItem reads dates from it.
     */
    private List<BloodoxygenRecord> records = new LinkedList<>();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    public BloodoxygenPresenter(BloodoxygenView view) {
        this.view = view;
    }
    /**
     * position is read against records as they are when the item is selected; the day is loaded
     * by the delayed task 300 ms later.
     */
    public void selectItem(final int position){
        final Date date = records.get(position).getDate();
        uiExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on uiExecutor; for a placeholder neighbour the date lies six hours into the
                // adjacent day, and loadDate truncates it to that day's midnight.
                loadDate(date);
            }
        }, 300L);

    }

    /**
     * Does nothing when there is no device info. Otherwise today is drawn twice: once right away
     * from local data, and again after the earliest-date request ends, whether it succeeded,
     * returned another code or threw, so the pages can reflect the new earliestDate.
     */
    public void loadData() {
        final DeviceInfo deviceInfo = DeviceManager.getDeviceInfo();
        if (deviceInfo != null) {
            DeviceRepository deviceRepository = new DeviceRepository();
            String deviceID = deviceInfo.getDeviceId();

            //请求最早时间
            backgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ApiResponse res = BloodoxygenRequest.send(UserManager.getUserId(), UserManager.getToken(), "04", deviceInfo.getDeviceId(), deviceInfo.getSerialNo());
                        String resultcode = res.getResultCode();
                        // Only the result code 0000 updates earliestDate; any other code keeps the
                        // previous value but still redraws today.
                        if (resultcode.equals("0000")) {
                            String earliestTime = res.getBody().getData().getEarliestDate();
                            SharkeyApplication.appLogger.debug("reqEarliestDate 请求成功" + earliestTime);
                            earliestDate = TimeUtils.parseDate(earliestTime);
                        } else {
                            SharkeyApplication.appLogger.debug("reqEarliestDate 请求失败" + resultcode);
                        }
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                loadDate(now);
                            }
                        });
                    } catch (Throwable e) {
                        // Throwable is caught, so even an Error in the request still leads to a
                        // redraw of today and a toast.
                        e.printStackTrace();
                        SharkeyApplication.appLogger.error("无法请求最早的血氧日期"+e.toString());
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                loadDate(now);
                                view.showToast(R.string.account_prompt_info22);
                            }
                        });
                    }
                }
            });


            // The request was only posted, not awaited, so this log and the draw below use
            // earliestDate as it stands before any reply.
            Log.i(TAG, "bindTime" + dateFormat.format(earliestDate));
            loadDate(now);
        }
    }



    /**
     * Hands the calendar its bounds as yyyy-MM-dd strings: binddate from earliestDate, nowdate
     * from now and selectdate from selectedDate, plus a ring colour.
     */
    public void sendBindArgs(){
        Bundle b = new Bundle();
        b.putString("binddate", dateFormat.format(earliestDate));
        b.putInt("circlecolor", Color.parseColor("#FB972D"));

        b.putString("nowdate", dateFormat.format(now));//设置当前时间
        b.putString("selectdate", dateFormat.format(selectedDate));//设置默认选中时间
        view.showCalendar(b);
    }


    /**
     * Spaces are stripped before parsing, so a string with spaces around its dashes still parses;
     * a null or unparseable string is only logged and nothing is reloaded.
     */
    public void onDateSelected(String date){
        if (date == null){
            Log.e(TAG, "select date is null!");
        }else {
            try {
                selectedDate = dateFormat.parse(date.replace(" ", ""));
                loadDate(selectedDate);
            } catch (ParseException e) {
                Log.e(TAG, "解析选择日期时出错" + e.toString());
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the whole Monday-to-Sunday week containing date through BloodoxygenBiz on the
     * background thread, then draws the day and hides the spinner on the UI thread whatever
     * loadRange returned. A missing network only shows a message; the fetch is still attempted.
     */
    private void loadWeek(final Date date){
        if(!NetworkUtils.isNetworkAvailable()){
            view.showMessage(AppContext.getContext().getString(R.string.no_network_to_open));
        }

        final String startDate, endDate;
        calendar.setTime(date);
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        int count;
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so MONDAY minus the day steps back to
        // Monday, e.g. Wednesday (4) gives 2-4=-2; Sunday needs -6 to reach the Monday before it
        // instead of the following day.
        if (Calendar.SUNDAY == i){
            count = -6;
        }else {
            count = Calendar.MONDAY - i;
        }

        // Adding to DAY_OF_WEEK moves by whole days. The clock fields set here and below never
        // reach the strings, since yyyy-MM-dd keeps only the day: startDate is that Monday and
        // endDate the Sunday six days on.
        calendar.add(Calendar.DAY_OF_WEEK,count);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = dateFormat.format(calendar.getTime());
        Log.i(TAG, "startDate=" + startDate + ",endDate=" + endDate);

        backgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                BloodoxygenBiz bloodoxygenBiz = new BloodoxygenBiz();
                // loadRange blocks this background thread; its result does not change what
                // follows, because showDay reads whatever rows are stored by then.
                boolean result = bloodoxygenBiz.loadRange(startDate, endDate);
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result){
                        }
                        showDay(date);
                        view.hideLoading();
                    }
                });
            }
        });

    }




    /**
     * start and end are minutes since the epoch, the bounds of one day as loadDate and showDay
     * pass them. The rows between them fill a map keyed by hours into the day, plus the record's
     * sum, max and min; the last two rows of the returned list give the latest and previous time
     * and value. With no rows only an empty map is set.
     */
    private BloodoxygenRecord queryRecord(long start, long end) {
        BloodoxygenRecord r = new BloodoxygenRecord();
        // Minutes back to milliseconds: start times 60 000 gives the day's midnight as a Date.
        r.setDate(new Date(start * 1000 * 60));
        List<BloodOxygen> listBO = bloodoxygenDao.listBetween(start + "", end + "");
        if (listBO == null || listBO.size() == 0) {
            r.setData(new HashMap<Float, Integer>());
        } else {
            Map<Float, Integer> data = new HashMap<>();
            for (int i = 0; i < listBO.size(); ++i) {
                // The key is hours into the day as a fraction; a reading 90 minutes after start
                // maps to 1.5. Rows at the same minute keep only the last value, and so does sum.
                float fnum = (listBO.get(i).getTime() - start) / 60f;
                // A value that is not a plain integer throws NumberFormatException, which nothing
                // in this class catches.
                int val = Integer.parseInt(listBO.get(i).getValue());
                Integer replaced = data.put(fnum, val);
                //累计总和，找出最大最小值
                r.setSum(r.getSum() + val - (replaced == null ? 0 : replaced));
                r.setMax(val > r.getMax() ? val : r.getMax());
                // A min of 0 counts as unset, so the first positive value takes its place;
                // starting from 0, values 97, 95, 98 give 97, then 95, then 95 kept.
                r.setMin(val > r.getMin() ? (r.getMin()==0?val:r.getMin()): val);
            }
            r.setData(data);

            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");

            if (listBO.size() >= 2){//至少2个数据
                // Row times are minutes, multiplied by 60 000 to milliseconds before formatting as
                // month.day hours:minutes.
                r.setLatestTime(sdf.format(new Date(listBO.get(listBO.size() - 1).getTime() * 60 * 1000)));//时间
                r.setLatestValue(listBO.get(listBO.size() - 1).getValue());//数据
                r.setPreviousTime(sdf.format(new Date(listBO.get(listBO.size() - 2).getTime() * 60 * 1000)));//时间
                r.setPreviousValue(listBO.get(listBO.size() - 2).getValue());//数据
            }else if (listBO.size() == 1){//只有1个数据
                r.setLatestTime(sdf.format(new Date(listBO.get(listBO.size() - 1).getTime() * 60 * 1000)));//时间
                r.setLatestValue(listBO.get(listBO.size() - 1).getValue());//数据
                // With a single row the previous slot gets the placeholder text the view shows for
                // no reading.
                r.setPreviousTime("--.-- --:--");//时间
                r.setPreviousValue("-- %");//数据
            }else {
                r.setLatestTime("--.-- --:--");//时间
                r.setLatestValue("-- %");//数据
                r.setPreviousTime("--.-- --:--");//时间
                r.setPreviousValue("-- %");//数据
            }
        }
        return r;
    }

   /**
     * 加载指定时间所在的天或周
     */
    private void loadDate(Date date) {
        // Copies the millis into selectedDate rather than assigning, so selectedDate does not
        // become the same object as now or a record's date.
        this.selectedDate.setTime(date.getTime());//记录当前请求日期
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long begin = calendar.getTime().getTime();
        // end is 24 hours after local midnight and is the exclusive end of the day.
        long end = begin + 24 * 60 * 60 * 1000;//当天00:00点和次日00:00点
        Date today = now;
        // now inside [begin, end) means the date is today; now inside the following 24 hours means
        // it is yesterday; anything else shows the date as yyyy-MM-dd.
        if (today.getTime() >= begin && today.getTime() < end) {
            view.setDateTitle(AppContext.getContext().getString(R.string.sao2_today));
        } else if(today.getTime() >= end && today.getTime() < end + 24*60*60*1000){
            view.setDateTitle(AppContext.getContext().getString(R.string.sao2_yesterday));
        }else{
            view.setDateTitle( dateFormat.format(date));
        }

        // Divided down to minute counts, the unit queryRecord and the stored rows use.
        BloodoxygenRecord record = queryRecord(begin / 1000 / 60, end / 1000 / 60);

        // Days already fetched are kept in this config set; the day is matched as a yyyy-MM-dd
        // string, so entries must use that form to count.
        BloodoxygenReqdateConf earliestConf = new BloodoxygenReqdateConf();
        earliestConf.load();
        Set<String> reqDate = earliestConf.getValue();
        String selectString = new SimpleDateFormat("yyyy-MM-dd").format(date);

        // A day is drawn straight from the database if it was fetched before or already has rows;
        // otherwise the spinner is shown and the whole week is fetched, with loadWeek drawing the
        // day when done.
        if (reqDate.contains(selectString) || (record != null && record.getData().size() > 0)) {
            showDay(date);
        } else {//请求数据
            view.showLoading();//显示转圈
            loadWeek(date);
        }
    }

    /**
     * Recomputes the day's bounds, rebuilds records and selects the page for date. Neighbours are
     * placeholder records holding only a date six hours before begin or after end, which lands
     * inside the previous or next day, e.g. 18:00 the day before; they are added only where date
     * is not earliestDate's day or not now's day.
     */
    private void showDay(Date date) {
        this.selectedDate.setTime(date.getTime());//记录当前请求日期
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long begin = calendar.getTime().getTime();
        long end = begin + 24 * 60 * 60 * 1000;//当天00:00点和次日00:00点
        records.clear();
        BloodoxygenRecord current = queryRecord(begin / 1000 / 60, end / 1000 / 60);
        BloodoxygenRecord lastBR = new BloodoxygenRecord(new Date(begin  -  6 * 60 * 60 * 1000));
        BloodoxygenRecord nextBR = new BloodoxygenRecord(new Date(end + 6 * 60 * 60 * 1000));

        int pos = 0;
        // The page list is clipped at earliestDate's day on the left and now's day on the right; a
        // date outside that span falls to the last branch and gets both neighbours.
        if (DateUtils.isSameDay(date, earliestDate)
             && DateUtils.isSameDay(date, now)) {

            records.add(current);
            pos = 0;
            view.setPrevVisible(false);
            view.setNextVisible(false);
        } else if (!DateUtils.isSameDay(date, earliestDate)
                && DateUtils.isSameDay(date, now)) {

            // One entry precedes current here, so pos is 1.
            records.add(lastBR);
            records.add(current);
            pos = 1;
            view.setPrevVisible(true);
            view.setNextVisible(false);
        } else if (DateUtils.isSameDay(date, earliestDate)
                && !DateUtils.isSameDay(date, now)) {

            records.add(current);
            records.add(nextBR);
            pos = 0;
            view.setPrevVisible(false);
            view.setNextVisible(true);
        } else {
            records.add(lastBR);
            records.add(current);
            records.add(nextBR);
            pos = 1;
            view.setPrevVisible(true);
            view.setNextVisible(true);
        }
        view.setRecords(records);
        view.setCurrentItem(pos);

        //设置页面顶部的最大、最小和平均值信息
        if (current.getMax() != 0) {//最大值
            // A max or min of zero is read as no data and shown as the placeholder instead.
            view.setMaxValue(current.getMax() + " %");
        } else {
            view.setMaxValue("-- %");
        }

        if (current.getMin() != 0) {//最小值
            view.setMinValue(current.getMin() + " %");
        } else {
            view.setMinValue("-- %");
        }

        // The average divides the sum by the number of distinct minute keys, matching the sum that
        // queryRecord already corrected for repeated minutes.
        if (current.getData().size() > 0) {//平均值
            view.setAverageValue(current.getSum()/current.getData().size() + " %");//平均值
        } else {
            view.setAverageValue("-- %");
        }

        // These come straight from queryRecord, including its placeholder text when the day has
        // only one row.
        view.setLatestTime(current.getLatestTime());//最近两次监测结果
        view.setLatestValue(current.getLatestValue());
        view.setPreviousTime(current.getPreviousTime());
        view.setPreviousValue(current.getPreviousValue());

    }

}
