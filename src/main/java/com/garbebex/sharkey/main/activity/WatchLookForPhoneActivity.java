/*
 * Shows a full-screen alert when the watch asks to find the phone. On create, it registers with
 * EventBus. It lifts the keyguard if the screen is locked and raises music volume to the maximum.
 * It then loops a ringtone with vibration and schedules a 20-second timeout. Any of these stops
 * the alert: user interaction, back, the cancel button, the timeout, a cancel from the watch, or
 * an incoming call. stopRinging does its work once, guarded by active, and sets notifyPending.
 * sendStopToPhone then calls refreshData once and clears the flag.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import com.garbebex.sharkey.event.service.FindPhoneCancelEvent;
import com.garbebex.sharkey.event.service.IncomingCallEvent;
import com.garbebex.sharkey.mvp.biz.impl.AppInitBizImpl;
import com.garbebex.sharkey.mvp.presenter.RefreshPresenter;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchLookForPhoneActivity extends Activity implements View.OnClickListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(WatchLookForPhoneActivity.class.getSimpleName());
    private Timer timer = new Timer();
    private MediaPlayer ringPlayer;
    private Vibrator vibrator;
    private KeyguardManager.KeyguardLock keyguardLock;
    private AudioManager audioManager;
    /**
     * Set only by stopRinging and cleared by sendStopToPhone, so each stop triggers at most one
     * refreshData.
     */
    private boolean notifyPending = false;
    private boolean active = true;
    /**
     * The volume before the alert, restored by stopRinging.
     */
    private int originalVolume;
    private RefreshPresenter presenter;
    private Button cancelButton;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_look_for_phone);
        EventBus.getDefault().register(this);
        initPresenter();
        initViews();
        // Must be set before startRinging, which starts the vibration.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        startRinging();
        scheduleTimeout();
    }

    // stops the ringing on its own after 20 seconds
    private void scheduleTimeout() {
        // The task runs on the Timer's own background thread, not the UI thread.
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            } else {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        WatchLookForPhoneActivity.this.stopRinging();
                        WatchLookForPhoneActivity.this.sendStopToPhone();
                        WatchLookForPhoneActivity.this.finish();
                    }
                };
            }
            // Fires after 20 * 1000 ms, that is 20 seconds.
            timer.schedule(timerTask, 20 * 1000);
        }
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.cancle_look_for_phone);
        cancelButton.setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new RefreshPresenter(new AppInitBizImpl());
    }

    private void sendStopToPhone() {
        if (notifyPending) {
            notifyPending = false;
            LOGGER.debug("发送到p层执行");
            presenter.refreshData();
        }
    }

    private void startRinging() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            keyguardLock = keyguardManager.newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();
        }
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Despite its name, this holds the stream's maximum volume, and the next lines raise the
        // volume to it.
        int currentSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentSystemVolume, AudioManager.FLAG_PLAY_SOUND);
        ringPlayer = MediaPlayer.create(this, R.raw.watch_look_for_phone_ring);
        if (ringPlayer != null) {
            // Vibrates with no delay, for 1000 ms on and 1000 ms off. A repeat index of 0 loops
            // the pattern until vibrator.cancel. Vibration starts only when the ringtone player
            // was created.
            long[] pattern = {0, 1000, 1000};
            vibrator.vibrate(pattern, 0);
            ringPlayer.setLooping(true);
            ringPlayer.start();
        }
    }

    public void stopRinging() {
        // Because of this guard, later calls do nothing, so each stop path can call stopRinging
        // without undoing a finished stop.
        if (active) {
            active = false;
            notifyPending = true;
            if (keyguardLock != null)
                keyguardLock.reenableKeyguard();
            if (ringPlayer != null)
                ringPlayer.stop();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, AudioManager.FLAG_PLAY_SOUND);
            vibrator.cancel();
            this.finish();
        }
    }

    @Override
    public void onUserInteraction() {
        // Any touch or key press on the screen ends the alert and notifies once.
        super.onUserInteraction();
        stopRinging();
        sendStopToPhone();
    }

    @Override
    public void onBackPressed() {
        stopRinging();
        sendStopToPhone();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers onEventAsync on a background thread. Because the cancel came from the
     * watch, only the ringing stops, and sendStopToPhone is not called here.
     */
    public void onEventAsync(FindPhoneCancelEvent cancelEvent) {
        LOGGER.debug("findphone 手表端主动停止找手机，手机找手机页面退出。响铃和震动停止");
        stopRinging();
    }

    public void onEventAsync(IncomingCallEvent incomingCallEvent) {
        LOGGER.debug("findphone 当来电话的时候停止找手机");
        stopRinging();
        sendStopToPhone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_look_for_phone:
                stopRinging();
                sendStopToPhone();
                // Cancels the pending timeout so that it does not run again after a manual cancel.
                timerTask.cancel();
                break;
            default:
                break;
        }

    }
}
