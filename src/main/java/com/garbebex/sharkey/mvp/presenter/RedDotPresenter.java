/*
 * Handles daily housekeeping for the red-dot badges. It uploads crash logs, and once per calendar
 * day fetches the latest promotional activity and the city code list from the server into local
 * storage. checkPromo compares today's date with the date saved in PromoLastUpdateTimeConf and
 * calls updatePromoDate only when they differ; updatePromoDate saves the new date and starts both
 * fetches on backgroundExecutor. Results reach the UI through EventBus events and the
 * ActivityShowConf flag. Each step returns early when there is no network, and errors in the
 * fetches are only logged.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.confmanager.login.ActivityShowConf;
import com.garbebex.sharkey.confmanager.login.PromoLastUpdateTimeConf;
import com.garbebex.sharkey.db.dao.AccountDao2;
import com.garbebex.sharkey.db.dao.CityCodeRepository;
import com.garbebex.sharkey.db.entity.AccountRecord;
import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;
import com.garbebex.sharkey.db.repository.AdMessageRepository;
import com.garbebex.sharkey.db.repository.BankMultiAppCityCodeRepository;
import com.garbebex.sharkey.event.ui.RedDotRefreshEvent;
import com.garbebex.sharkey.event.refresh.ActivityUpdatedEvent;
import com.garbebex.sharkey.net.http.server.api.ActivityApi;
import com.garbebex.sharkey.net.http.server.api.CityCodeApi;
import com.garbebex.sharkey.net.http.server.model.ActivityListResponse;
import com.garbebex.sharkey.net.http.server.model.ApiResponse;
import com.garbebex.sharkey.net.http.server.model.CityCodeResponse;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkeyII.CrashHandler;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedDotPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(RedDotPresenter.class.getSimpleName());
    /**
     * Today's date as a yyyyMMdd number, set by checkPromo and saved by updatePromoDate, which
     * relies on checkPromo having set it first.
     */
    private long today;

    public RedDotPresenter() {
    }

    /**
     * Crash logs are only uploaded while connected; otherwise nothing happens.
     */
    public void uploadLogs() {
        if (NetworkUtils.isConnected())
            CrashHandler.uploadCrashLogs();
    }

    /**
     * Dates are compared as eight-digit yyyyMMdd numbers, so any difference, forward or back,
     * counts as a new day, while two checks on the same day give 0 and skip the refresh. With no
     * saved date, as on first install, the refresh always runs.
     */
    public void checkPromo() {
        if (!NetworkUtils.isConnected())
            return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        today = Long.parseLong(sdf.format(new Date()));

        PromoLastUpdateTimeConf lastUpdateTimeConf = new PromoLastUpdateTimeConf();
        lastUpdateTimeConf.load();
        Long lastDate = (Long)lastUpdateTimeConf.getValue();
        if (lastDate != null) {
            if ((today - lastDate) == 0) {
                logger.debug("promo 距离上次更新时间没有超过一天");
            } else {
                logger.debug("promo 距离上次更新时间已经过了一天");
                updatePromoDate();
            }
        } else {
            updatePromoDate();
            logger.debug("promo 新用户第一次安装");
        }

    }

    /**
     * The date is saved before the requests start, so a failed fetch is not retried until the date
     * changes.
     */
    private void updatePromoDate() {
        // 记住今天的日期
        PromoLastUpdateTimeConf lastUpdateTimeConf = new PromoLastUpdateTimeConf();
        lastUpdateTimeConf.setValue(today);
        lastUpdateTimeConf.save();

        // 请求服务器
        fetchActivities();
        downloadCityCodes();
    }

    /**
     * Old city codes are cleared only after a non-empty list arrives, so an empty reply or an
     * error keeps the existing ones. Each row is stored with city type 1.
     */
    private void downloadCityCodes() {
        if (!NetworkUtils.isConnected())
            return;

        backgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    List<CityCodeResponse.Item> items = CityCodeApi.getCityCodes();
                    if (items != null && items.size() > 0) {
                        logger.info("everyday downloadMultiAppCityCode succ");
                        CityCodeRepository cityCodeRepository = new BankMultiAppCityCodeRepository();
                        cityCodeRepository.clearBankCityCodes();

                        BankMultiAppCityCode bankCityCode = null;
                        for (int i = 0; i < items.size(); i++) {
                            CityCodeResponse.Item item = items.get(i);

                            bankCityCode = new BankMultiAppCityCode();
                            bankCityCode.setCityCode(item.getCode());
                            bankCityCode.setCityName(item.getName());
                            bankCityCode.setRegionCode(item.getRegionCode());
                            bankCityCode.setCityType(1);

                            cityCodeRepository.addBankCityCode(bankCityCode);
                        }
                    }
                } catch (final Throwable t) {
                    logger.debug("downloadMultiAppCityCode exp!" + t.toString());
                    t.printStackTrace();
                }

            }
        });
    }

    /**
     * Only the first activity in the reply is used. It is stored when no message exists, and it
     * replaces all stored messages when its id differs from the first stored one. The same id
     * keeps the stored record, status included, untouched. Whenever the list is non-empty, the
     * update and red-dot events are posted and ActivityShowConf is set true.
     */
    private void fetchActivities() {
        if (NetworkUtils.isConnected()) {
            backgroundExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        ApiResponse response = ActivityApi.fetchActivities("");
                        if (response != null && response.getData() != null) {
                            List<ActivityListResponse.Activity> items = ((ActivityListResponse) response.getData()).getActivities();
                            if (items != null && items.size() > 0) {
                                logger.info("req 请求运营活动信息成功");
                                ActivityListResponse.Activity item = items.get(0);
                                AccountDao2 reposi = new AdMessageRepository();
                                AccountRecord msg = reposi.getFirstAdMessage();
                                if (msg == null) {
                                    msg = new AccountRecord();
                                    // New records start with status 0; a non-numeric id makes
                                    // parseLong throw, and the catch below logs it.
                                    msg.setId(Long.parseLong(item.getId()));
                                    msg.setName(item.getName());
                                    msg.setUrl(item.getUrl());
                                    msg.setContent(item.getContent());
                                    msg.setStatus(0);
                                    reposi.addAdMessage(msg);
                                } else if (msg.getId() != Long.parseLong(item.getId())) {
                                    reposi.clearAdMessages();
                                    msg = new AccountRecord();
                                    msg.setId(Long.parseLong(item.getId()));
                                    msg.setName(item.getName());
                                    msg.setUrl(item.getUrl());
                                    msg.setContent(item.getContent());
                                    msg.setStatus(0);
                                    reposi.addAdMessage(msg);
                                }

                                EventBus.getDefault().post(new ActivityUpdatedEvent());
                                EventBus.getDefault().post(new RedDotRefreshEvent());

                                ActivityShowConf conf = new ActivityShowConf();
                                conf.setValue(true);
                                conf.save();
                            }
                        }
                    } catch (final Throwable t) {
                        // Any failure, parse errors included, is logged and swallowed, and nothing
                        // is posted.
                        logger.debug(t.toString());
                        t.printStackTrace();
                    }

                }
            });
        }
    }
}
