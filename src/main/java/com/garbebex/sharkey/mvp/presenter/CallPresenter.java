/*
 * Presents the pairing and call screen by driving a PairCheckView and a DeviceBinder. It schedules
 * up to four wake-up alarms through AlarmManager and disables stored alarms when told one changed.
 * It also downloads, verifies and installs an update APK. Database and network work runs on
 * backgroundExecutor, and toasts and notifications are posted through uiExecutor. Download state
 * is shared between downloadApp and its listener in two ways: the downloading map, guarded by its
 * own monitor, and downloadProgress with updateListener, guarded by updateLock, so a listener
 * attached mid-download can be shown the current progress.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.garbebex.sharkey.db.dao.AlarmDao2;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.repository.AlarmRepository;
import com.garbebex.sharkey.event.alarm.AlarmChangedEvent;
import com.garbebex.sharkey.event.refresh.AlarmRefreshEvent;
import com.garbebex.sharkey.net.download.FileDownloader;
import com.garbebex.sharkey.net.download.DownloadListener;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.activity.token.TokenErrorActivity;
import com.garbebex.sharkey.main.utils.CallUtils;
import com.garbebex.sharkey.mvp.biz.DeviceBinder;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;
import com.garbebex.sharkey.mvp.biz.model.UpdateListener;
import com.garbebex.sharkey.mvp.view.pair.PairCheckView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallPresenter extends BasePresenter {
    static final Logger logger = LoggerFactory.getLogger(CallPresenter.class.getSimpleName());

    private DeviceBinder binder;
    PairCheckView view;
    /**
     * Broadcast actions for alarm slots 1 to 4; scheduleAlarm picks entry alarmIndex-1.
     */
    private static String[] alarmActions = {"ALARMRTCINTENT1","ALARMRTCINTENT2","ALARMRTCINTENT3","ALARMRTCINTENT4"};
    private PendingIntent alarmIntent1 = null;
    private PendingIntent alarmIntent2 = null;
    private PendingIntent alarmIntent3 = null;
    private PendingIntent alarmIntent4 = null;

    /**
     * Current PendingIntent per alarm slot, kept so a reschedule can cancel the earlier one; every
     * entry starts null.
     */
    PendingIntent[] alarmIntents = {alarmIntent1,alarmIntent2,alarmIntent3,alarmIntent4};
    /**
     * Last reported download percent and update info, read by setUpdateListener and written by the
     * download thread, always under updateLock.
     */
    DownloadProgress downloadProgress = new DownloadProgress();
    // file key -> true while its download is running
    private HashMap<String, Boolean> downloading = new HashMap<String, Boolean>();

    /**
     * Receives progress, completion and failure for downloads that carry AppUpDateInfo; read and
     * written only under updateLock.
     */
    UpdateListener updateListener;
    /**
     * Monitor shared by setUpdateListener and the download thread for updateListener and
     * downloadProgress.
     */
    Object updateLock = new Object();

    public CallPresenter(DeviceBinder binder, PairCheckView view) {
        this.binder = binder;
        this.view = view;
    }

    /**
     * Brings the view forward and registers its receivers, unbinds the binder before enabling it,
     * then starts listening to phone state and SMS changes.
     */
    public void init() {
        view.showForeground();
        view.registerReceivers();
        binder.unbind();
        binder.enable();
        view.listenPhoneState();
        view.registerSmsObserver();
    }

    public void refresh() {
        view.showForeground();
    }

    public void bindDevice(String commonAddr, TelephonyManager telManager) {
        binder.bind(commonAddr, telManager);
    }

    /**
     * Runs on backgroundExecutor: takes the first alarm stored under index, sets its enabled flag
     * to 0 and saves it, then posts AlarmChangedEvent and AlarmRefreshEvent so alarm screens
     * reload. If no alarm has that index, nothing is written or posted.
     */
    public void onAlarmChanged(final int index) {
        logger.debug("更改第" + index + "个闹钟的数据库");
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("更改闹钟界面显示");
                AlarmDao2 alarmDao = new AlarmRepository();
                List<Alarm> alarms = alarmDao.listAlarmsByIndex(index);
                if (alarms != null && alarms.size() > 0) {
                    Alarm alarm = alarms.get(0);
                    alarm.setEnabled(0);
                    alarmDao.updateAlarm(alarm);
                    logger.debug("eventbus发送回闹钟界面用于闹钟改变数据");
                    EventBus.getDefault().post(new AlarmChangedEvent());
                    EventBus.getDefault().post(new AlarmRefreshEvent());
                }
            }
        });
    }

    /**
     * alarmIndex is 1-based and must be 1 to 4, since it indexes the four-slot arrays as
     * alarmIndex-1; other values throw ArrayIndexOutOfBoundsException. The broadcast carries the
     * 0-based index, so alarmIndex 3 fires action ALARMRTCINTENT3 with a Bundle under ALARM
     * holding alarmIndex 2. RTC_WAKEUP makes triggerAtMillis a wall-clock time that wakes the
     * device.
     */
    public void scheduleAlarm(final int alarmIndex, final long triggerAtMillis) {
        logger.debug("第"+alarmIndex+"个闹钟开始计时");
        AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);

        // Cancelling the slot's earlier PendingIntent first makes a reschedule replace the old
        // alarm instead of adding a second one.
        if (alarmIntents[alarmIndex-1] != null) {
            alarmManager.cancel(alarmIntents[alarmIndex-1]);
            alarmIntents[alarmIndex-1] = null;
        }

        Intent intent1 = new Intent(alarmActions[alarmIndex-1]);
        Bundle arg1 = new Bundle();
        arg1.putInt("alarmIndex",alarmIndex - 1);
        intent1.putExtra("ALARM",arg1);
        alarmIntents[alarmIndex-1] = PendingIntent.getBroadcast(AppContext.getContext(), 0, intent1, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP,triggerAtMillis,alarmIntents[alarmIndex-1]);
        logger.debug("第"+alarmIndex+"个闹钟计时设置完毕");
    }

    /**
     * Drops every entry marked false, so finished or failed downloads do not pile up in the map;
     * entries still true stay.
     */
    private void removeInactiveDownloads() {
        synchronized (downloading) {
            Iterator<Map.Entry<String, Boolean>> iterator = downloading.entrySet().iterator();
            while (iterator.hasNext()) {
                Boolean status = iterator.next().getValue();
                if (!status) {
                    iterator.remove();
                }
            }
        }
    }

    private void setDownloading(String fileKey, boolean status) {
        synchronized (downloading) {
            downloading.put(fileKey, status);
        }
    }

    /**
     * Returns true when no expected hash is given. Otherwise it hashes the whole file in 8 KB
     * reads, renders the digest as lowercase hex and compares it with md5, ignoring case and
     * surrounding spaces. Any exception, such as a missing file, yields false, and the stream is
     * closed in every case.
     */
    private static boolean matchesMd5(File file, String md5) {
        if (StringUtils.isBlank(md5)) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff stops a negative byte from widening to a negative int, so each
                // byte prints as exactly two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            logger.error("apk md5 check exp", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A key never seen, or already purged, reads as false.
     */
    private boolean isDownloading(String fileKey) {
        boolean status = false;
        synchronized (downloading) {
            if (downloading.containsKey(fileKey)) {
                status = downloading.get(fileKey);
            }
        }
        return status;
    }

    /**
     * Snapshot of the running update download; info null means there is no download to report.
     */
    class DownloadProgress {
        private int progress;
        private AppUpDateInfo info;

        void update(int process, AppUpDateInfo info) {
            this.progress = process;
            this.info = info;
        }
    }

    /**
     * If a download with update info is underway, the new listener gets its current percent at
     * once; otherwise it is asked to check for a new version. Passing null only detaches the
     * current listener.
     */
    public void setUpdateListener(UpdateListener updateListener) {
        synchronized (updateLock) {
            this.updateListener = updateListener;

            if (downloadProgress.info != null && updateListener != null) {
                updateListener.onProgress(downloadProgress.info, downloadProgress.progress);
            } else {
                if (updateListener != null) {
                    updateListener.checkNewVersion();
                }
            }
        }
    }

    /**
     * On the UI executor, opens TokenErrorActivity only when none is on the ActivityStack and
     * CallUtils.isRecentCall(5000) is false, so a token screen already showing is not opened
     * again. FLAG_ACTIVITY_NEW_TASK lets the start work when ctx is not an Activity.
     */
    public void showTokenError(final Context ctx) {
        uiExecutor.execute(new Runnable() {
                          @Override
                          public void run() {
                              logger.debug("Token失效" + ActivityStack.getInstance().contains(TokenErrorActivity.class));
                              if (!ActivityStack.getInstance().contains(TokenErrorActivity.class)) {
                                      if (!CallUtils.isRecentCall(5000)) {
                                          Intent tokenErrorIntent = new Intent(ctx, TokenErrorActivity.class);
                                          tokenErrorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                          ctx.startActivity(tokenErrorIntent);
                                      }
                              }

                          }
                      }
        );
    }

    /**
     * Synchronized, and the only caller that marks a key true, so two callers cannot both pass the
     * isDownloading check for the same key. The cache key is CryptoUtils.digest of url plus md5,
     * or of url alone when md5 is blank, so a new hash for the same URL gets its own file. A
     * cached APK that matches md5 is installed at once; one that does not is deleted and fetched
     * again.
     */
    public synchronized void downloadApp(final String url, String md5, final String versionName, final AppUpDateInfo info) {
        String fileSuffix = "";
        if (StringUtils.isNotBlank(md5)) {
            fileSuffix += md5;
        }

        final String fileKey = CryptoUtils.digest(StringUtils.isNotBlank(fileSuffix) ? (url + fileSuffix) : url);
        final File file = new File(Environment.getExternalStorageDirectory() + "/watchdata/" + fileKey + ".apk");
        final String expectedMd5 = md5;
        if (file.exists()) {
            if (matchesMd5(file, expectedMd5)) {
                view.installApk(file);
                return;
            }
            file.delete();
        }

        // A download already running for this key only gets a toast; no second download starts.
        boolean downloadingBefore = isDownloading(fileKey);
        if (downloadingBefore) {
            logger.debug("下载已经开始了");
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.showToast(AppContext.getContext().getString(R.string.traffic_begin_update));
                }
            });
            return;
        }


        // Purges finished entries before this key is added.
        removeInactiveDownloads();
        // With no connection a toast is shown and the key stays unmarked, so a later call can try
        // again.
        if (!NetworkUtils.isConnected()) {
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.showToast(AppContext.getContext().getString(R.string.no_network_to_open));
                }
            });
            return;
        }

        // Marked before the background task starts, so calls arriving during the download hit the
        // check above. Seeding progress at 0 lets a listener attached now see the download right
        // away.
        setDownloading(fileKey, true);
        if (null != info) {
            synchronized (updateLock) {
                this.downloadProgress.update(0, info);
            }
        }
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each download gets its own notification id, used to show, update and cancel its
                // notification.
                final int notifyId = SharkService.nextNotifyId();
                FileDownloader downloader = new FileDownloader(url, file, new DownloadListener() {
                    int lastPercent = 0;
                    int percent = 0;

                    @Override
                    public void onStart() {
                        logger.debug("开始下载");
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.showToast(AppContext.getContext().getString(R.string.traffic_begin_update));
                                view.showProgressNotification(notifyId, versionName);
                            }
                        });

                    }

                    @Override
                    public void onProgress(long total, long completed) {
                        // Integer percent of bytes done; for example, completed 512 of total 2048
                        // gives 25. The multiply is done in long before the cast, so large files
                        // do not overflow int.
                        percent = (int) (completed * 100 / total);
                        // Only a change of percent updates the notification and the listener, so
                        // many small chunks within one percent cost a single update.
                        if (lastPercent != percent) {
                            logger.debug("已经下载了" + percent+"%");
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.updateProgressNotification(notifyId, percent, versionName);
                                }
                            });
                            if (info != null) {//有升级内容显示升级过程
                                synchronized (updateLock) {
                                    downloadProgress.update(percent, info);
                                    if (null != updateListener) {
                                        updateListener.onProgress(info, percent);
                                    }
                                }
                            }
                        }
                        lastPercent = percent;
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The finished file is checked against md5 before install; a mismatch
                        // deletes it and takes the failure path, which also clears the downloading
                        // flag.
                        if (!matchesMd5(file, expectedMd5)) {
                            file.delete();
                            onFailure(new IOException("md5 mismatch"));
                            return;
                        }
                        logger.debug("下载成功");
                        // Cleared before install, so a new call for the same key is not refused as
                        // already running.
                        setDownloading(fileKey, false);
                        view.installApk(file);

                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.cancelNotification(notifyId);
                            }
                        });
                        if (info != null) {
                            synchronized (updateLock) {
                                // Resetting info to null makes a listener attached later check for
                                // a new version instead of replaying old progress.
                                downloadProgress.update(0, null);
                                if (null != updateListener) {
                                    updateListener.onNewVersion(info);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception err) {
                        logger.error("down app exp", err);
                        // Clearing the flag lets a later downloadApp call retry, and
                        // removeInactiveDownloads then purges the entry.
                        setDownloading(fileKey, false);
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.cancelNotification(notifyId);
                            }
                        });
                        if (info != null) {
                            synchronized (updateLock) {
                                downloadProgress.update(0, null);
                                if (null != updateListener) {
                                    // The listener gets the last percent reached before the
                                    // failure.
                                    updateListener.onStatusChanged(info, percent, "xxxxxx");
                                }
                            }
                        }
                    }
                });
                downloader.execute();
            }
        });

    }

    /**
     * Turns the device binder off, the counterpart of enable in init.
     */
    public void disable() {
        binder.disable();
    }
}
