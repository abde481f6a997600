/*
 * Reads a traffic card from the connected device and shows its details. The constructor picks the
 * card to look up, by type when no card number is given and by name otherwise. queryCardInfo does
 * the work on the background thread: it enters fast mode, checks the connection, opens a channel,
 * merges the result with any stored record, saves what it gets from the ConfigSource and posts
 * each result to the view, ending with an error exit when nothing was found. The channel is closed
 * in every case, including early returns.
 */
package com.garbebex.sharkey.mvp.recharge;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.api.IDeviceCardInfoRepository;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.repository.DeviceCardInfoRepository;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.mvp.biz.ConfigSource;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCard;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.card.BankCardView;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficPresenter extends BasePresenter {
    private static final Logger LOG = LoggerFactory.getLogger(TrafficPresenter.class
            .getSimpleName());
    
    private BankCardView view;
    private ConfigSource biz;
    private String cardNo;
    /** 当前需要配置的卡信息 */
    private TrafficCard cardInfo;
    /**
     * Set only when a card number is passed; otherwise stays 0.
     */
    private int queryType = 0;
    
    /**
     * A null or empty cardNo selects the card by cardType with findById; any other value selects
     * it by name with findByName and keeps querytype.
     */
    public TrafficPresenter(BankCardView view, ConfigSource biz, int cardType, String cardNo,
            int querytype) {
        this.view = view;
        this.biz = biz;
        this.cardNo = cardNo;
        if (cardNo == null || cardNo.length() <= 0) {
            this.cardInfo = biz.findById(cardType);
        } else {
            this.queryType = querytype;
            this.cardInfo = biz.findByName(cardNo);
        }
    }
    
    /**
     * Reads the looked-up card, so a null result from the constructor's lookup makes this throw
     * NullPointerException.
     */
    public String getName() {
        return cardInfo.getCardNo();
    }
    
    /**
     * 获取卡面信息
     */
    public void queryCardInfo() {
        view.showProgress(R.string.traffic_searching);
        // All device and repository work runs on backgroundExecutor; every view call is posted
        // back through uiExecutor.
        backgroundExecutor.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    // 通讯前总是需要进入到fast模式
                    boolean res = ApduUtil.enterFastMode();
                    // The fast-mode result is only logged; the connection check below decides
                    // whether to go on.
                    LOG.info("turnToFast res：" + res);
                    
                    DeviceInfo info = DeviceManager.getDeviceInfo();
                    // Only a connection status of 1 lets the query go on; otherwise the error is
                    // shown, and the return still passes through finally, which closes the
                    // channel.
                    if (info == null || info.getConnStatus() != 1) {
                        LOG.warn("SharkeyDevice not conntected after turnToFast, show fail ui!");
                        uiExecutor.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                view.dismissDialogs();
                                view.showErrorAndExit(R.string.traffic_search_fail);
                            }
                        });
                        return;
                    }
                    LOG.info("SharkeyDevice conntected after turnToFast!");
                    
                    // A failed channel open ends the query with the channel-fail message.
                    boolean channelOK = ApduUtil.openChannel();
                    if (!channelOK) {
                        LOG.info("openChannel false, show channel fail ui!");
                        uiExecutor.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                view.dismissDialogs();
                                view.showErrorAndExit(R.string.traffic_bluetooth_channel_fail);
                            }
                        });
                        return;
                    }
                    
                    String deviceNo = DeviceManager.getDeviceInfo().getDeviceId();
                    // Default record for a card with no stored history; card type 1 matches the
                    // type the history lookup below searches for.
                    TrafficRecord cardRecord = new TrafficRecord();
                    
                    cardRecord.setDeviceId(deviceNo);
                    cardRecord.setCardName(cardInfo.getCardNo());
                    cardRecord.setCardType(1);
                    cardRecord.setAid(ByteUtils.toHexString(cardInfo.getStatus()));
                    cardRecord.setStatus(Integer.valueOf(1));
                    
                    IDeviceCardInfoRepository cardRepo = new DeviceCardInfoRepository();

                    // 从历史记录中加载
                    if (StringUtils.isBlank(cardNo)) {
                        // With no card number the stored record is found by device and type 1,
                        // otherwise by device and cardNo; a found record replaces the default
                        // whole, so the fields set above are dropped.
                        TrafficRecord historyCardRecord = cardRepo.findByCardNoAndType(deviceNo, 1);
                        if (historyCardRecord != null) {
                            cardRecord = historyCardRecord;
                        }
                    } else {
                        TrafficRecord historyCardRecord = cardRepo.findByCardNoAndAid(deviceNo, cardNo);
                        if (historyCardRecord != null) {
                            cardRecord = historyCardRecord;
                        }
                    }
                    
                    // 查询卡面信息
                    String locale = biz.getLocale();
                    // The biz locale value becomes the record's card number and is saved only when
                    // non-empty, yet it is posted to showCardNumber either way, even as null.
                    if (locale != null && locale.length() > 0) {
                        cardRecord.setCardNo(locale);
                        cardRepo.saveCard(cardRecord);
                    }
                    uiExecutor.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            view.showCardNumber(locale);
                        }
                    });
                    
                    String url = biz.getServerUrl();
                    // The server URL value is stored as the balance and the record saved a second
                    // time; an empty or null value shows an empty balance and is not saved.
                    if (url != null && url.length() != 0) {
                        cardRecord.setBalance(url);
                        cardRepo.saveCard(cardRecord);
                        uiExecutor.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                view.showBalance(url);
                            }
                        });
                    } else {
                        uiExecutor.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                view.showBalance("");
                            }
                        });
                    }
                    
                    // Records are listed from the same two values; the list is shown and the
                    // progress dialog dismissed before the result check below.
                    List resultList = biz.queryList(locale, url);
                    
                    uiExecutor.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            view.showRecords(resultList);
                            view.dismissDialogs();
                        }
                    });
                    
                    // 是否有搜索到结果
                    boolean hasResult = true;
                    
                    // isBlank also treats whitespace-only text as blank, so a whitespace-only
                    // locale or URL is saved above yet counts as no result here; all three must be
                    // empty for the error exit.
                    if (StringUtils.isBlank(url) && StringUtils.isBlank(locale)
                            && (null == resultList || resultList.size() == 0)) {
                        hasResult = false;
                    }
            
                    if (!hasResult) {
                        uiExecutor.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                view.dismissDialogs();
                                view.showErrorAndExit(R.string.traffic_search_fail);
                            }
                        });
                    }
                    
                } catch (Exception e) {
                    // Any Exception, such as a NullPointerException from a null card or device
                    // info, ends with the channel-fail message; Errors are not caught here.
                    e.printStackTrace();
                    LOG.error("queryCardInfo bank got exception!! " + e);
                    uiExecutor.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            view.dismissDialogs();
                            view.showErrorAndExit(R.string.traffic_bluetooth_channel_fail);
                        }
                    });
                    
                } finally {
                    // Runs after success, early returns and exceptions alike, even when
                    // openChannel failed or was never reached.
                    ApduUtil.closeChannel();
                    
                }
            }
        });
        
    }
    
    
}
